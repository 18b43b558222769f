/*
 * Maps a game-mode constant to its leaderboard ID, read from string resources through the given
 * context. Levels 1 to 4 are the quickfire difficulty boards, 8 is the overall quickfire board,
 * and 5 to 7 are the survival, know-it-all and total-words boards. Any other value matches no case
 * and yields null, so callers need to check the result before using it.
 */
package com.branero.wordentify.utilities;

import android.content.Context;

import com.branero.wordentify.R;

public class LeaderboardHelper {

	public static final String TAG="LeaderboardHelper";

	public static final int LEVEL_NOVICE=1;
	public static final int LEVEL_AMATUER=2;
	public static final int LEVEL_PROFESSIONAL=3;
	public static final int LEVEL_EXPERT=4;
	public static final int LEVEL_SURVIVAL=5;
	public static final int LEVEL_KNOW_IT_ALL=6;
	public static final int LEVEL_TOTAL_WORDS=7;
	public static final int LEVEL_QUICKFIRE=8;

	
	/**
	 * Example: LEVEL_EXPERT (4) returns the leaderboard_id_quickfire_expert string, while 0 or 9
	 * returns null.
	 */
	public static String getLeaderboardId(int level,Context context)
	{

		String leaderBoardId=null;
		switch (level) {
        case LEVEL_QUICKFIRE:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_quickfire);	
        	break;
        	
        case LEVEL_NOVICE:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_quickfire_novice);	
        	break;
    
        case LEVEL_AMATUER:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_quickfire_amateur);
        	break;
           
        case LEVEL_PROFESSIONAL:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_quickfire_professional);
        	break;
    
        case LEVEL_EXPERT:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_quickfire_expert);
        	break;
        
        
        case LEVEL_SURVIVAL:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_survival);
        	break;
        
        case LEVEL_KNOW_IT_ALL:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_know_it_all);
        	break;
        
        case LEVEL_TOTAL_WORDS:
        	leaderBoardId=context.getResources().getString(R.string.leaderboard_id_total_words_found);
        	break;
       
        }
		
	return leaderBoardId;
	}
	
}
