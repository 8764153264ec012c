package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games' entry point: scores and achievements go to the client's memory, and
 * the leaderboard and achievement screens are GamesActivity.
 */
public final class Games {

	private Games() {
	}

	public static final class Leaderboards {

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			client.submitScore(leaderboardId, score);
		}

		/** Opens the board with the player's kept score, if any. */
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent(client.getContext(), GamesActivity.class);
			intent.putExtra(GamesActivity.EXTRA_LEADERBOARD, leaderboardId);
			Long score = client.getScore(leaderboardId);
			if (score != null) {
				intent.putExtra(GamesActivity.EXTRA_SCORE, score.longValue());
			}
			return intent;
		}
	}

	public static final class Achievements {

		public static void unlock(GoogleApiClient client, String achievementId) {
			client.unlock(achievementId);
		}

		public static void increment(GoogleApiClient client, String achievementId, int numSteps) {
			client.increment(achievementId, numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			Intent intent = new Intent(client.getContext(), GamesActivity.class);
			intent.putStringArrayListExtra(GamesActivity.EXTRA_ACHIEVEMENTS, client.getAchievementLines());
			return intent;
		}
	}
}
