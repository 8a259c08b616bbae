// Stand-in for Amazon GameCircle's achievements client: keeps each achievement's progress.
package com.amazon.ags.api.achievements;

import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient {

    public final Map<String, Float> progress = new LinkedHashMap<String, Float>();
    public int overlaysShown;

    public void updateProgress(String achievementId, float percentComplete) {
        progress.put(achievementId, percentComplete);
    }

    public void showAchievementsOverlay() {
        overlaysShown++;
    }
}
