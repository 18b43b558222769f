/*
 * Handles a push broadcast whose data extra holds a JSON object, and picks out a market number, a
 * version code and a version name. Keys are matched without regard to case, and the values are
 * reported to the analytics tracker. The three values are written one per line to
 * PUSH_MESSAGE_FILE in the app's files directory, replacing any earlier contents, but only when a
 * MARKET key was read.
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

public class PushReceiver extends BroadcastReceiver 
{
	public static final String TAG = "PUSH RECEIVER";
	public static final String VERSION_CODE = "VERSION_CODE";
	public static final String VERSION_NAME = "VERSION_NAME";
	public static final String MARKET 			= "MARKET";
	public static final String MARKET_GOOGLE_PLAY = "MARKET_GOOGLE_PLAY";
	public static final String MARKET_AMAZON		= "MARKET_AMAZON";
	public static final String MARKET_GETJAR		= "MARKET_GETJAR";
	public static final String MARKET_1MOBILE		= "MARKET_1MOBILE";
	public static final String MARKET_APTOIDE		= "MARKET_APTOIDE";
	public static final String MARKET_LG			= "MARKET_LG";
	public static final String MARKET_MOBANGO		= "MARKET_MOBANGO";
	public static final String MARKET_OPERA		= "MARKET_OPERA";
	public static final String MARKET_MOBILE9		= "MARKET_MOBILE9";
	public static final String MARKET_ANDROIDPIT	= "MARKET_ANDROIDPIT";
	public static final String MARKET_SOCIO		= "MARKET_SOCIO";
	public static final String MARKET_SLIDE_ME		= "MARKET_SLIDE_ME";
	public static final String MARKET_YANDEX		= "MARKET_YANDEX";
	public static final String MARKET_APPLANDIC	= "MARKET_APPLANDIC";
	public static final String MARKET_APPSLIB		= "MARKET_APPSLIB";
	public static final String MARKET_FILEDIR		= "MARKET_FILEDIR";
	public static final String MARKET_NEXVA		= "MARKET_NEXVA";
	public static final String MARKET_SAMSUNG		= "MARKET_SAMSUNG";	
	
	private Context context;
	private AnalyticsTracker tracker;
	private int versionCode;
	private String versionName;
	private int market;
	
	/**
	 * Set only when a MARKET key was read; it alone decides whether writeDataToFile runs.
	 */
	boolean intendedReceiver = false;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context = context;
		tracker = AnalyticsTracker.getAnalyticsTracker(context.getApplicationContext());
		
		try 
		{
			String action = intent.getAction();
			// The extras carry the channel name and the JSON payload as a string under these two
			// keys; malformed JSON goes straight to the JSONException handler.
			String channel = intent.getExtras().getString("com.parse.Channel");
			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
		
			Log.d(true, TAG, "got action " + action + " on channel " + channel + " with:", 0);
			Iterator<String> itr = json.keys();
			while (itr.hasNext()) 
			{
				String key = itr.next();
				Log.d(true, TAG, "..." + key + " => " + json.getString(key), 0);
				
				// compareToIgnoreCase returns 0 for the same text in any case, so "market" also
				// matches. getInt throws JSONException on a non-numeric value, which ends the loop
				// and skips the analytics event.
				if(key.compareToIgnoreCase(MARKET)==0)
				{
					market = json.getInt(key);
					// Assigned after getInt succeeds, so a non-numeric market leaves the flag
					// false.
					intendedReceiver = true;
				}
				
				if(key.compareToIgnoreCase(VERSION_CODE)==0)
				{
					versionCode = json.getInt(key);
				}
				
				if(key.compareToIgnoreCase(VERSION_NAME)==0)
				{
					versionName = json.getString(key);
				}
			}
			
			// The label joins the values with ", "; e.g. market 2, code 15, name "1.4" gives "2,
			// 15, 1.4", and any key missing from the payload shows as 0 or null.
			tracker.sendEvents(AnalyticsTracker.CATEGORY_PUSH_UPDATE,AnalyticsTracker.ACTION_APPLICATION_UPDATE,""+market+", "+versionCode+", "+versionName);
			
			Log.i(true,"MARKET",market+"",-1);
			Log.i(true,"Version Code",versionCode+"",-1);
			Log.i(true,"Version Name",versionName+"",-1);
			
		} 
		catch (JSONException e) 
		{ 
			Log.e(true, TAG, "JSONException: " + e.getMessage(),0);
		}
		
		// Also reached after a JSONException, so if MARKET was read before a later key failed, the
		// file is still written with the unread fields at 0 or null.
		if(intendedReceiver)
			writeDataToFile();
	}
	
	private void writeDataToFile()
	{
		try
		{
			File file = new File(context.getFilesDir(),"PUSH_MESSAGE_FILE");
			Log.i(true, TAG,"location:"+context.getFilesDir(),-1);
			// FileWriter without the append flag truncates the file, so each accepted push
			// replaces the previous record.
			BufferedWriter br = new BufferedWriter(new FileWriter(file));	
			
			// The lines are written in the order market, version code, version name; a name that
			// was never read is written as the text "null".
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(market);
			sBuilder.append("\n");
			sBuilder.append(versionCode);
			sBuilder.append("\n");
			sBuilder.append(versionName);
			sBuilder.append("\n");
			
			
			if(file !=null)
			{
				Log.i(true, TAG,"Writing game update data to file",-1);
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
