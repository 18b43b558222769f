/*
 * Sends usage hits to Google Analytics through one shared Tracker. getAnalyticsTracker must be
 * called first: it builds the singleton and stores the GoogleAnalytics handle and the tracker in
 * static fields, which the send methods then use. Each send method checks the static trackEvents
 * flag and sends nothing while it is false.
 */
package com.branero.wordentify.utilities;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.branero.wordentify.R;

/**
 * This utility will send statistics to Google Analytics so the app can be watched for usage facts.
 *
 */
public class AnalyticsTracker {

    public static int GOOGLE_ANALYTICS = 1;

    /**
     * Category and action labels that callers pass to sendEvents; they are plain static fields, so
     * any code can reassign them.
     */
    public static String CATEGORY_BUTTON_PRESS = "Button Press";
    public static String CATEGORY_VIDEO_ADS = "Video Ads";
    public static String CATEGORY_PUSH_UPDATE = "Push Update";

    public static String ACTION_CLICK = "Click";
    public static String ACTION_VIDEO_VIEW = "Video View";
    public static String ACTION_APPLICATION_UPDATE = "Application Update";
    public static String ACTION_CONTROL_VARIABLES = "Control Variables";


    private static GoogleAnalytics analytics;
    private static Tracker eTracker;
    private static AnalyticsTracker instance = null;
    /**
     * Package-visible switch checked by every send method; while it is false, no hit reaches the
     * tracker.
     */
    static boolean trackEvents = true;

    /**
     * Creates the instance lazily on the first call. The context is read only then, and later
     * calls return the same object whatever context they pass.
     */
    public static AnalyticsTracker getAnalyticsTracker( Context context ){
        if ( instance == null){
            instance = new AnalyticsTracker();
            analytics = GoogleAnalytics.getInstance(context);
            // The tracker's settings come from the analytics XML resource.
            eTracker = analytics.newTracker(R.xml.analytics);
            eTracker.enableAdvertisingIdCollection(true);
        }
        return instance;
    }


    public void sendEvents(String category, String action, String label) {
        if ( trackEvents == true ) {
            eTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                            // Sets the event action. Required.
                    .setAction(action)
                            // Sets the event label.
                    .setLabel(label)
                    .build());
        }

    }

    /**
     * Same event hit as the three-argument form, with a numeric value added.
     */
    public void sendEvents(String category, String action, String label, long value) {
        if ( trackEvents == true ) {
            eTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                            // Sets the event action. Required.
                    .setAction(action)
                            // Sets the event label.
                    .setLabel(label)
                            // Sets the event value.
                    .setValue(value)
                    .build());
        }

    }

    public void sendScreenScreenInfo(String screenName) {
        if ( trackEvents == true ) {
            // The screen name is set on the tracker itself, so it stays attached to later hits
            // from this tracker until another screen name is set.
            eTracker.setScreenName(screenName);
            eTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
