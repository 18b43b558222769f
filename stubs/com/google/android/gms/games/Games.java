// Stand-in for Google Play Games services (the game's server): keeps the signed-in player's best
// score per board in memory for the life of the process; the player is the only one, so ranked 1.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;

import java.util.HashMap;

public final class Games {

	public static final Object API = new Object();
	public static final Object SCOPE_GAMES = new Object();
	public static final Leaderboards Leaderboards = new Server();

	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}

	private static class Server implements Leaderboards {
		private final HashMap<String, Long> bestScores = new HashMap<String, Long>();

		@Override
		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
		}

		@Override
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}

		@Override
		public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
			// The timeSpan and collection arguments are ignored here, unlike the real service,
			// which returns the player's score for the requested time span and player collection.
			final LeaderboardScore score = bestScores.containsKey(leaderboardId) ? new LeaderboardScore() {
				@Override
				public long getRank() {
					return 1;
				}
			} : null;
			final LoadPlayerScoreResult result = new LoadPlayerScoreResult() {
				@Override
				public LeaderboardScore getScore() {
					return score;
				}
			};
			return new PendingResult<LoadPlayerScoreResult>() {
				@Override
				public void setResultCallback(final ResultCallback<LoadPlayerScoreResult> callback) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(result);
						}
					});
				}
			};
		}
	}
}
