// Stand-in for Google Play Games services (the game's server): the leaderboard calls.
// Games.Leaderboards holds the in-memory server.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Leaderboards {

	interface LoadPlayerScoreResult {
		/** null when the player has no score on the board. */
		LeaderboardScore getScore();
	}

	Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId);

	void submitScore(GoogleApiClient client, String leaderboardId, long score);

	PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int timeSpan, int collection);
}
