/*
 * Keeps one shared set of distinct words and persists it to "unique_words" in the app's files
 * directory, one word per line. The first getInstance call builds the set and loads the file;
 * addWord changes only memory until saveUniqueWords rewrites the file, and reset clears both.
 */
package com.branero.wordentify.corefunctions;

import android.content.Context;

import com.branero.wordentify.utilities.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public class UniqueWords {
	
	private static final String tag = "UniqueWords";
	static UniqueWords INSTANCE = null;
	Context context;
	HashMap<String,String> uniqueWords;
	
	/**
	 * The context given on the first call is kept and used for all later file access; contexts
	 * passed on later calls are ignored.
	 */
	public static UniqueWords getInstance( Context context ){
		if( INSTANCE == null ){
			INSTANCE = new UniqueWords( context );
			
		}
		return INSTANCE;
	}
	
	private UniqueWords ( Context c){
		context = c;
		uniqueWords = new HashMap<String, String>();
		loadUniqueWords();
	}
	
	/**
	 * Each line becomes a key, so repeated lines collapse into one entry. A missing file is
	 * created empty. Any exception is printed, and the set keeps whatever was read before it.
	 */
	private void loadUniqueWords () {
		 String line;
		    
 
		    try {
		      
		    	File file = new File( context.getFilesDir( ), "unique_words" );

		    	if( file.exists( ) ){
		        if( file != null){
		        	
		        	try (BufferedReader br = new BufferedReader( new FileReader( file ) )) {
		          
		            while ( (line = br.readLine()) != null)  {
		        	   uniqueWords.put(line, line);
		            }
		          }
		          	
		          return;
		        }
		      } 
		      else {
		      
		      	file.createNewFile();
		      	
		      }

		    }
		    catch(Exception e){
		    	e.printStackTrace();
		    }
	}
	
	/**
	 * Adding a word that is already present leaves the count unchanged.
	 */
	public void addWord (String word) {
		uniqueWords.put(word, word);	
	}
	
	public int getNumberOfUniqueWords () {
		
		return uniqueWords.size();
		
	}
	
	/**
	 * Rewrites the whole file from the set, in HashMap iteration order, which is unspecified. An
	 * IOException is printed and the old file is kept.
	 */
	public void saveUniqueWords() {
		try { 

			File file = new File(context.getFilesDir(),"unique_words");
			// Written to a temporary file that then replaces the old one, so a failed write keeps it
			File temp = new File(context.getFilesDir(),"unique_words.tmp");
			
			if(file != null){
	  			Log.i(true, tag, "Writing uniqie word data to file", 0);
	  			try (BufferedWriter br = new BufferedWriter( new FileWriter( temp ))) {
		  			for (String key : uniqueWords.keySet()) {
		  				br.write( key );
		  				br.write("\n" );
		        	}
	  			}
	  			temp.renameTo( file );
	  		}
		}
	  	catch(IOException e){
	  		e.printStackTrace( );
	  	}
		
	}
	
	
	
	/**
	 * Logs each word in the set's iteration order.
	 */
	public void listUniqueWords () {
		
		for (String key : uniqueWords.keySet()) {
			Log.i(true, tag, key, 0 );
        }
		
	}

	/**
	 * The set is cleared before saving, so the file is rewritten empty.
	 */
	public void reset () {
		
		Log.i(true,tag,"ResetCalled",0);
		uniqueWords.clear();
		saveUniqueWords();
		
	}
	
}
