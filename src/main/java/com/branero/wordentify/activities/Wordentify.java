package com.branero.wordentify.activities;

import android.app.Application;

/**
 * The application class, instantiated when the game launches.
 * 
 */
public class Wordentify extends Application {
	
	/**
	 * Adds nothing beyond the framework's own startup.
	 */
	@Override
	public void onCreate() {
	    super.onCreate();
	}
}
