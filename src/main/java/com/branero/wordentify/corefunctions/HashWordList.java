/*
 * Keeps a single shared set of dictionary words in a HashMap, each word stored as both key and
 * value. findWord upper-cases its query before the lookup while addWordToTree stores words
 * unchanged, so only words added in upper case can be found.
 */
package com.branero.wordentify.corefunctions;

import android.content.Context;

import java.util.HashMap;

public class HashWordList {
	
	public static final String tag = "HashWordlist";
	public static HashWordList INSTANCE = null;
	private static HashMap <String, String> wordList;
	
	/**Returns an instance of the HashWordList list.**/
	public static HashWordList getInstance( Context context ){
		if( INSTANCE == null ){
			INSTANCE = new HashWordList( );
			return INSTANCE;
		}
		else {
			return INSTANCE;
		}
	}
	

	private HashWordList(  ){
		wordList = new HashMap<String, String>( );
	}
    
	public void addWordToTree( String word ){
		wordList.put( word, word);
	}

	public boolean findWord( String word ){
		String upperWord = word.toUpperCase( );
		return wordList.containsKey( upperWord );
	}
	
	public int size(){
		return wordList.size();
	}
}
