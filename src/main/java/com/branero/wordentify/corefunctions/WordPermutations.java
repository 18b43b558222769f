/*
 * Counts how many distinct arrangements of a string's letters, 3 to 8 letters long, appear in the
 * shared HashWordList, and logs each match along with a total for each length. The public entry
 * point runs once per length. The two-argument permuteString picks each first letter, and the
 * three-argument overload adds one letter per call until level 8 completes the word. The counter
 * and the map that removes duplicates are static, shared by every call, and reset after each
 * length.
 */
package com.branero.wordentify.corefunctions;

import android.content.Context;

import com.branero.wordentify.utilities.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class WordPermutations 
{
	public static final String tag = "WordPermutation";
	public static int validWords;
	public static HashWordList wordList;

	public static ArrayList<String> possibleWords = new ArrayList<String>();
	/**
	 * Keys are the arrangements already tested at the current length, so repeated letters in the
	 * input never look up or count the same word twice; the map is cleared after each length.
	 */
	public static HashMap<String, String> mMap = new HashMap<String, String>();

	public static void getValidWordPermutations(String s, Context context)
	{
		validWords = 0;
		wordList = HashWordList.getInstance(context);
		int totalWords = 0;
		long startTime = System.currentTimeMillis();

		// A starting level of i yields words of 9 - i letters, so i = 6 down to 1 gives lengths 3
		// up to 8; e.g. i = 6 with "abcd" enters level 7 with "a" and "bcd" and at level 8 forms
		// "abc", "abd".
		for(int i = 6; i > 0; i--)
		{
			permuteString(s, i);
			Log.i(true, tag,"Word Length:" + (9 - i), 0);
			Log.i(true, tag,"Valid Words:" + validWords, 0);
			totalWords += validWords;
			validWords = 0;
			Log.i(true, tag,"-------------------------------------", 0);
			Log.i(true, tag, "Map Size:"+mMap.size(),0);
			mMap.clear();
		}
		
		long stopTime = System.currentTimeMillis();
		
		Log.i(true, tag, "Time take to compute:"+(stopTime - startTime),0);
		Log.i(true, tag, "Total Words:"+totalWords,0);
		
	}

	private static void permuteString(String str, int level)
	    {
			// Each letter position in turn becomes the first letter and the rest is passed one
			// level deeper, so no position is used twice in one word.
			for (int i = 0; i < str.length(); i++) 
			{
				permuteString("" + str.charAt(i), str.substring(0, i) + str.substring(i + 1, str.length()), level + 1);
			} 
		}
	
	// Recurses until level 8, then checks each completed word against the word list
	private static void permuteString(String beginningString, String endingString, int level)
	{
	    int endingStringLength = endingString.length();

	    if (level == 8) 
	    {
			for (int i = 0; i < endingStringLength; i++) 
			{
			    String formedWord = beginningString + endingString.charAt(i);
					
				try
				{
				// Only the first occurrence of a word at this length is looked up, so validWords
				// counts distinct words.
				if(mMap.get(formedWord) == null)
				{
					mMap.put(formedWord, formedWord);
					if(wordList.findWord(formedWord))
					{
						Log.i(true,tag,formedWord,0);
						validWords++;
					}
				}
				else
				{
					String mapValue = mMap.get(formedWord);
					if(mapValue.compareTo(formedWord)!= 0)
					{
						mMap.put(formedWord, formedWord);
					}
				}
				}
				catch(Exception e)
				{
					System.out.println(e.toString());
				}
			}
	    } 
	    else 
	    {
	    	// If the input is shorter than the target length, the remainder runs out before level
	    	// 8 and nothing is formed; e.g. "ab" at i = 6 reaches level 8 with an empty remainder.
	    	for (int i = 0; i < endingStringLength; i++) 
	    	{
	    		permuteString(beginningString + endingString.charAt(i), endingString.substring(
	    				0, i) + endingString.substring(i + 1, endingStringLength), level + 1);
	    	}
	    }
	}
}
