// Stand-in for Google Play Games services (the game's server): the player's entry on a board.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
	long getRank();
}
