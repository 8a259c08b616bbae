// Stand-in for the Play games service's achievements and leaderboards (a device service, which no
// registry serves). Each call needs a connected client, and the service keeps what it is given.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Games {

    public static class Achievements {
        public static final Set<String> unlocked = new LinkedHashSet<String>();

        public static void unlock(GoogleApiClient client, String id) {
            connected(client);
            unlocked.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static class Leaderboards {
        public static final Map<String, Long> scores = new LinkedHashMap<String, Long>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            connected(client);
            scores.put(leaderboardId, score);
        }
    }

    private static void connected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
