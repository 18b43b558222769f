/*
 * Drives a weekly reminder loop. When its broadcast arrives, the receiver reads a stored time in
 * milliseconds from a private file, and if that time has passed it posts a notification that opens
 * MainMenu and schedules the same broadcast one week later. setAlarm and cancelAlarm build
 * matching PendingIntents (this receiver class, request code 0), so cancelAlarm removes the alarm
 * that setAlarm scheduled and also clears the notification by its shared id. If the file does not
 * exist, nothing is shown or scheduled.
 */
package com.branero.wordentify.receivers;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.branero.wordentify.R;
import com.branero.wordentify.activities.MainMenu;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.utilities.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class NotificationCreator extends BroadcastReceiver
{
	private static final String TAG = "NotificationCreator";
	GoogleAnalytics analytics;
	Tracker eTracker;
	private static final String CATEGORY_NOTIFICATION = "Notification";
	/**
	 * 86400 s × 1000 × 7 = 604,800,000 ms; it is computed in int, stays below Integer.MAX_VALUE,
	 * and is then widened to long.
	 */
	public static final long REMINDER_DURATION = (86400 * 1000) * 7; // one week
	 
    @Override
    public void onReceive(Context context, Intent i) 
    {
    	Log.i(true, TAG, "BroadCast Received -" + context.getPackageName(),0);
    	// Stays 0 when the first line is missing or not a number, since Long.parseLong throws
    	// NumberFormatException for null as well; 0 is always in the past, so an empty or corrupt
    	// file still fires the reminder.
    	long date = 0;
    	try
    	{
    		
    		File file = new File(context.getFilesDir(),"APP_USE_REMINDER_ALARM_NOTIFICATION_FILE_NAME");
            if(file.exists())
            {
            	BufferedReader bReader = new BufferedReader(new FileReader(file));   
    			
            		if(bReader != null) 
            		{
            			try
            			{
			            	date = Long.parseLong(bReader.readLine());
							Log.i(true, TAG, "STORED MILLI:" + date,0);
						} 
            			catch (NumberFormatException e) 
            			{
							e.printStackTrace();
							date = 0;
						}
            		}
            		
            		// Only a stored time earlier than now fires; a future time leaves this
            		// broadcast without a notification or a new alarm.
            		if(date < System.currentTimeMillis())
            		{
            			createNotifiation(context);
                    	setAlarm(context);
            		}
    			bReader.close();
            }
            else
            {
            	// With no file there is no notification and no new alarm, so the loop only
            	// continues once the file exists.
            	Log.i(true, TAG, "This is your first login",0);
            }
    	} 
    	
    	catch (IOException e1) 
    	{
			e1.printStackTrace();
		}
    }
    
    public void setAlarm(Context context)
    {
        // The alarm fires 604,800,000 ms after the current time; e.g. now = 1,000 ms gives
        // 604,801,000.
        long alarmTriggerTime = System.currentTimeMillis() + REMINDER_DURATION;
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationCreator.class);
        // The same explicit intent, request code 0 and FLAG_UPDATE_CURRENT reuse one
        // PendingIntent, so each call replaces the earlier alarm instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // AlarmManager.RTC does not wake the device; while it sleeps, delivery waits until the
        // next wake-up.
        alarmMgr.set(AlarmManager.RTC, alarmTriggerTime, alarmIntent);
        Log.i(true, TAG, "Current Time:" + System.currentTimeMillis(),0);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");
		Date resultdate = new Date(alarmTriggerTime);
        Log.i(true, TAG,"Notification Creation Date"+sdf.format(resultdate),0);
        Log.i(true, TAG,"Alarm TriggerTime" + alarmTriggerTime,0);
    }
	   
    public void createNotifiation(Context context)
    {
    	Log.i(true, TAG,"Notification create Method Called",0);
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainMenu.class);
        // Read when the notification is posted, so the text shows the count at the moment the
        // reminder fires.
        int num = PuzzleLibrary.getInstance(context).getUnsolvedPuzzlesCount(); // count of unsolved puzzles shown in the text
    	
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
    			context)
    			.setSmallIcon(R.drawable.ic_launcher)
    			.setContentTitle("Are you ready for the English IQ challenge?")
    			.setContentText(num + " more puzzles to go...");
        
        // Auto-cancel removes the notification when it is tapped, and the content intent then
        // opens MainMenu.
        mBuilder.setAutoCancel(true);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // The id must match the one in cancelAlarm for this notification to be removed.
        notificationManager.notify(MainMenu.APP_USE_REMINDER_NOTIFICATION_ID, mBuilder.build());
        
        // Each posted notification creates a tracker from R.xml.analytics and sends one
        // Notification / Game Reminder event.
        analytics = GoogleAnalytics.getInstance(context);
		eTracker = analytics.newTracker(R.xml.analytics);
		eTracker.send(new HitBuilders.EventBuilder().setCategory(CATEGORY_NOTIFICATION).setAction("Game Reminder").setLabel("Wordentify Reminder.").build());
    }
    
    public void cancelAlarm(Context context)
    {
    	Intent intent = new Intent(context, NotificationCreator.class);
        // Must equal the PendingIntent built in setAlarm (same component, request code 0) for
        // AlarmManager.cancel to match it.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent);
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(MainMenu.APP_USE_REMINDER_NOTIFICATION_ID);
    }
}
