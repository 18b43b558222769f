/*
 * Loads the bundled asset wordlist/wordlist.txt into the HashWordList singleton one line at a
 * time, then logs how long the load took.
 */
package com.branero.wordentify.fileoperations;

import android.content.Context;
import android.content.res.AssetManager;

import com.branero.wordentify.corefunctions.HashWordList;
import com.branero.wordentify.utilities.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadFile {
	public static final String tag = "ReadFile";
	
	public static void PopulateWordlist(Context context) 
	{
		AssetManager mgr = context.getAssets();
		long startTime = System.currentTimeMillis();
		
		// The try-with-resources block closes the reader even when a read fails; an IOException is
		// printed, and any words added before it stay in the list.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(mgr.open("wordlist/wordlist.txt"))))
		{
			boolean first = true; 
			HashWordList wordlist = HashWordList.getInstance(context);
			String line = null;
			
			while ((line = br.readLine()) != null)
			{
				// Only the first line is logged, wrapped in bars so that leading or trailing
				// whitespace shows.
				if(first)
				{
					Log.i(true,tag,"|"+line+"|",0);
					first = false;
				}
				// Each line is passed exactly as read, with no trimming and no skipping of blank
				// lines.
				wordlist.addWordToTree(line);
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		
		long stopTime = System.currentTimeMillis();
		
		// Integer division by 1000 logs whole seconds only, so a 1999 ms load prints 1.
		Log.i(true,tag,"Time to complete adding word:"+(stopTime - startTime)/1000,0);
	}
}
