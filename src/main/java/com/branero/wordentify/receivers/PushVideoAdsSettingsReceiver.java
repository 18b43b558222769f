/*
 * Handles a push broadcast that carries video ad settings as JSON: ads on or off, games played
 * before an ad, a survival time limit and a preferred provider. Each key is matched without regard
 * to case and overwrites its default, and the four values are then sent to the analytics tracker.
 * The values are written one per line to PUSH_VIDEO_SETTING_FILE, but only when the payload held
 * VIDEO_ADS_STATUS.
 */
package com.branero.wordentify.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushVideoAdsSettingsReceiver extends BroadcastReceiver 
{
	private final String TAG = "PushVideoAdsSettingsReceiver";
	public static final String VIDEO_ADS_STATUS = "VIDEO_ADS_STATUS";
	public static final String NUMBER_OF_GAMES_BEFORE_VIDEO_ADS = "NUMBER_OF_GAMES_BEFORE_VIDEO_ADS";
	public static final String SURVIVAL_VIDEO_ADS_TIME_LIMIT_SETTING = "SURVIVAL_VIDEO_ADS_TIME_LIMIT_SETTING";
	public static final String PREFERRED_VIDEO_PROVIDER = "PREFERRED_VIDEO_PROVIDER";	
	private Context context;
	private AnalyticsTracker tracker;
	/**
	 * These defaults stand in for any key missing from the payload and are written to the file
	 * too; e.g. a payload with only VIDEO_ADS_STATUS = 0 writes 0, 3, 300, 1.
	 */
	int videoAdsActive = 1;
	int numberOfGamesBeforeVideoAds = 3;
	/**
	 * Set only after VIDEO_ADS_STATUS parses as an int; without it nothing is written, whatever
	 * other keys arrived.
	 */
	boolean intendedReceiver = false;
	int survivalVideoAdsTimeLimitSetting = 300;
	int preferredVideoProvider = 1;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context = context;
		tracker = AnalyticsTracker.getAnalyticsTracker(context.getApplicationContext());

		try 
		{
			String action = intent.getAction();
			String channel = intent.getExtras().getString("com.parse.Channel");
			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
		
			Log.d(true, TAG, "got action " + action + " on channel " + channel + " with:", 0);
			Iterator<String> itr = json.keys();	
			while (itr.hasNext()) 
			{
				String key = itr.next();
				Log.d(true, TAG, "..." + key + " => " + json.getString(key), 0);
				
				// getInt throws JSONException on a non-numeric value, which stops the loop and
				// skips the analytics event.
				if(key.compareToIgnoreCase(VIDEO_ADS_STATUS)==0)
				{
					videoAdsActive = json.getInt(key);
					intendedReceiver = true;
				}
				
				if(key.compareToIgnoreCase(NUMBER_OF_GAMES_BEFORE_VIDEO_ADS)==0)
				{
					numberOfGamesBeforeVideoAds = json.getInt(key);
				}
				
				if(key.compareToIgnoreCase(SURVIVAL_VIDEO_ADS_TIME_LIMIT_SETTING)==0)
				{
					survivalVideoAdsTimeLimitSetting = json.getInt(key);
				}
				
				if(key.compareToIgnoreCase(PREFERRED_VIDEO_PROVIDER)==0)
				{
					preferredVideoProvider = json.getInt(key);
				}
			}
			
			tracker.sendEvents(AnalyticsTracker.CATEGORY_PUSH_UPDATE,AnalyticsTracker.ACTION_CONTROL_VARIABLES,""+videoAdsActive+", "+numberOfGamesBeforeVideoAds+", "+survivalVideoAdsTimeLimitSetting+", "+preferredVideoProvider);
			
			Log.i(true,"Video Ads Status:",videoAdsActive+"",-1);
			Log.i(true,"Games before ad:",numberOfGamesBeforeVideoAds+"",-1);
			Log.i(true,"Time Limit:",survivalVideoAdsTimeLimitSetting+"",-1);
			
		} 
		catch (JSONException e) 
		{ 
			Log.e(true, TAG, "JSONException: " + e.getMessage(),0);
		}
		
		// Also reached after a JSONException, so values read before the failing key are saved and
		// the rest keep their defaults.
		if(intendedReceiver)
			writeDataToFile();
	}
	
	private void writeDataToFile()
	{
		try
		{
			File file = new File(context.getFilesDir(),"PUSH_VIDEO_SETTING_FILE");
			Log.i(true, TAG,"location:"+context.getFilesDir(),-1);
			// Opening the writer truncates the file, so each accepted push replaces all four
			// stored lines.
			BufferedWriter br = new BufferedWriter(new FileWriter(file));	
			
			// The lines are written in the order status, games before an ad, time limit, provider.
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(videoAdsActive);
			sBuilder.append("\n");
			sBuilder.append(numberOfGamesBeforeVideoAds);
			sBuilder.append("\n");
			sBuilder.append(survivalVideoAdsTimeLimitSetting);
			sBuilder.append("\n");
			sBuilder.append(preferredVideoProvider);
			sBuilder.append("\n");
			
			
			if(file !=null)
			{
				Log.i(true, TAG,"Writing Video control data to file",-1);
				br.write(sBuilder.toString());
				br.close();
			}
		}
		catch(IOException e)
		{
			Log.e(true,TAG,e.getStackTrace().toString(),0);
			
		}
	}
}
