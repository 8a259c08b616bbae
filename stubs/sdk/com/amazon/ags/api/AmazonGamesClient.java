// Stand-in for Amazon GameCircle's games client (a device service, which no registry serves). The
// service becomes ready at once for the features asked for.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;

import java.util.EnumSet;

public class AmazonGamesClient {

    /** Whether the service is up: from a successful initialize until release. */
    public static boolean initialized;

    public final EnumSet<AmazonGamesFeature> features;
    private final AchievementsClient mAchievements = new AchievementsClient();

    private AmazonGamesClient(EnumSet<AmazonGamesFeature> features) {
        this.features = features;
    }

    public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
        if (features.isEmpty()) {
            callback.onServiceNotReady(AmazonGamesStatus.CANNOT_INITIALIZE);
            return;
        }
        initialized = true;
        callback.onServiceReady(new AmazonGamesClient(features));
    }

    public static void release() {
        initialized = false;
    }

    public AchievementsClient getAchievementsClient() {
        return mAchievements;
    }
}
