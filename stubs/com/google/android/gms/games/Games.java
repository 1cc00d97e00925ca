// Stand-in for Google Play Games services (achievements and leaderboards). There is no games
// server here: what would be sent is recorded, in order, in Games.sent as "unlock <id>",
// "increment <id> <steps>" and "submitScore <leaderboard> <score>". The intents open the Play
// Games achievement and leaderboard screens, which nothing here answers.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {

    public static final List<String> sent = new ArrayList<String>();

    private Games() {
    }

    public static final class Achievements {

        private Achievements() {
        }

        public static void unlock(GoogleApiClient apiClient, String id) {
            sent.add("unlock " + id);
        }

        public static void increment(GoogleApiClient apiClient, String id, int numSteps) {
            sent.add("increment " + id + " " + numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            sent.add("submitScore " + leaderboardId + " " + score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}
