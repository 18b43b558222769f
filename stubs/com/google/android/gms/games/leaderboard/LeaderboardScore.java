package com.google.android.gms.games.leaderboard;

// Stand-in for Google Play Games services (the game's server): the player's entry on a board.
public interface LeaderboardScore {
	long getRank();
}
