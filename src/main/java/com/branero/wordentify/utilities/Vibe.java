package com.branero.wordentify.utilities;

import android.content.Context;
import android.os.Vibrator;

/*******************************************************
 * Vibe is fun. This is a singleton class that allows you
 * to vibrate your phone as many times as you want and
 * at the duration you want. All you have to do is call
 * the vibrate function within your app.
 *
 * Example:
 * Vibe.getInstance(context).vibrate();
 *******************************************************/

public class Vibe 
{	
	public static final int BUTTON_VIBRATE = 50;
	/**
	 * One shared instance holds the application context, so no activity is kept alive by it.
	 */
	public static Vibe INSTANCE = null;
	private Vibrator vibrator = null;
	private boolean vibrateEnabled = true;
	public Context context;
	
	private Vibe(Context baseContext)
	{
		this.context = baseContext;
		this.vibrateEnabled = true;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}//END Vibe constructor
	
	private Vibe(Context baseContext, boolean vibrateEnabled)
	{
		this.vibrateEnabled = vibrateEnabled;
		this.context = baseContext;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}//END Vibe constructor
	
	public static Vibe getInstance(Context context)
	{	
		// Only the first caller's context is used. Later contexts are ignored.
		if(INSTANCE == null)
			INSTANCE = new Vibe(context.getApplicationContext());
		
			return INSTANCE;
	}//END getInstance
	
	public static Vibe getInstance(Context context, boolean vibrateEnabled)
	{	
		if(INSTANCE == null)
			INSTANCE = new Vibe(context.getApplicationContext());
		
		// This changes the flag on the shared instance, so it affects every caller.
		INSTANCE.vibrateEnabled = vibrateEnabled;
		return INSTANCE;
	}//END getInstance
	
	/*******************************************************
	 * Description: Vibrate the device for the specified time
	 * in milliseconds
	 * @param time
	 *******************************************************/
	public void vibrate(int time)
	{
		// With no vibrator service or with vibration disabled, the call does nothing.
		if(vibrator != null && vibrateEnabled)
		{	
			vibrator.vibrate(time);
		}	
		
	}//END vibrate
	
	/*******************************************************
	 * Description: Vibrate the device for the default button
	 * duration (BUTTON_VIBRATE milliseconds)
	 *******************************************************/
	public void vibrate()
	{
		if(vibrator != null && vibrateEnabled)
		{	
			vibrator.vibrate(BUTTON_VIBRATE);
		}	
		
	}//END vibrate
	
}//END Vibe
