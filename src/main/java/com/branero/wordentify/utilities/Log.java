/*
 * Wraps android.util.Log behind a flag and a level filter that all five methods share through the
 * static highest. A call passes if its level is at least highest or is -1, and its level then
 * becomes the new highest. Text reaches android.util.Log only when the first argument is false.
 * Example: level 1 followed by level 0 drops the 0. A following -1 passes and resets highest to
 * -1, so level 0 passes again.
 */
package com.branero.wordentify.utilities;

public class Log {
	
	 static int highest=0;
	
	public static void i(boolean IS_RELEASE_VERSION,String TAG,String message,int logLevel)
	{
		if(logLevel>=highest || logLevel==-1){
			highest=logLevel;
			if(!IS_RELEASE_VERSION)
			{
				android.util.Log.i(TAG, message);
			}
		}
	}
	
	public static void e(boolean IS_RELEASE_VERSION,String TAG,String message,int logLevel)
	{
		if(logLevel>=highest || logLevel==-1){
			highest=logLevel;
			if(!IS_RELEASE_VERSION)
			{
				android.util.Log.e(TAG, message);
			}
		}
	}

	public static void d(boolean IS_RELEASE_VERSION,String TAG,String message,int logLevel)
	{
		if(logLevel>=highest || logLevel==-1){
			highest=logLevel;
			if(!IS_RELEASE_VERSION)
			{
				android.util.Log.d(TAG, message);
			}
		}
	}

	public static void v(boolean IS_RELEASE_VERSION,String TAG,String message,int logLevel)
	{
		if(logLevel>=highest || logLevel==-1){
			highest=logLevel;
			if(!IS_RELEASE_VERSION)
			{
				android.util.Log.v(TAG, message);
			}
		}
	}

	public static void w(boolean IS_RELEASE_VERSION,String TAG,String message,int logLevel)
	{
		if(logLevel>=highest || logLevel==-1){
			highest=logLevel;
			if(!IS_RELEASE_VERSION)
			{
				android.util.Log.w(TAG, message);
			}
		}
	}

}
