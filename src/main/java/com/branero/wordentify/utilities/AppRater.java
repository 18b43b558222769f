/*
 * Decides when to ask the user to rate the app, and shows the prompt. app_launched counts launches
 * in the private "apprater" preferences and stores the time of the first launch. When a test flag
 * is set, or once the count reaches 10 and 2 days have passed since that time, it calls
 * showRateDialog. The dialog's three buttons send the user to a store, restart the waiting period,
 * or stop the prompt for good, and they write through the editor that app_launched passed in.
 * getWebLink and getMarketName map the market constants to a web page and to a display name.
 */
package com.branero.wordentify.utilities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to rate the app.  This version can be re-directed to non-google
 * ratings points.
 */

public class AppRater {
    /**
     * Used as the dialog's title text and inside its message and button labels; it is also the
     * last path part of the ANDROIDPIT web link.
     */
    public final static String APP_TITLE = "Wordentify";
    /**
     * The package name is appended to almost every store link below, so changing it changes where
     * they point.
     */
    public final static String APP_PNAME = "com.branero.wordentify";// Package Name


    public static final String MOBILE_GOOGLE_PLAY_LINK = "market://details?id=" + APP_PNAME;

    // Markets
    public static final int UNDER_DEVELOPEMENT  = -1;
    /**
     * Market codes run from 0 to 18 and are the case labels of getWebLink and getMarketName. A new
     * code needs a case in both switches, or it falls through to "Unknown". UNDER_DEVELOPEMENT has
     * no case, so it maps to "Unknown" in both.
     */
    public static final int MARKET_GOOGLE_PLAY  = 0;
    public static final int MARKET_SLIDE_ME     = 1;
    public static final int MARKET_GETJAR       = 2;
    public static final int MARKET_MOBILE9      = 3;
    public static final int MARKET_1MOBILE      = 4;
    public static final int MARKET_OPERA        = 5;
    public static final int MARKET_AMAZON       = 6;
    public static final int MARKET_SAMSUNG      = 7;
    public static final int MARKET_LG           = 8;
    public static final int MARKET_APPSLIB      = 9;
    public static final int MARKET_MOBANGO      = 10;
    public static final int MARKET_SOCIO        = 11;
    public static final int MARKET_YANDEX       = 12;
    public static final int MARKET_APPLANDIC    = 13;
    public static final int MARKET_ANDROIDPIT   = 14;
    public static final int MARKET_NEXVA        = 15;
    public static final int MARKET_APTOIDE      = 16;
    public static final int MARKET_FILEDIR      = 17;
    public static final int MARKET_NOKIA        = 18;

    /**
     * Mutable copy of the market code. app_launched overwrites it on each call, and the rate
     * button reads it at click time to choose how to open the store.
     */
    public static int MARKET_TARGETED = MARKET_GOOGLE_PLAY;

    /**
     * Web pages used when no app on the device takes the store link. Several markets below share
     * the same Google Play page, built from the package name.
     */
    public static final String WEB_GOOGLE_PLAY_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME;  // Google play
    public static final String WEB_SLIDE_ME_LINK =
            "http://slideme.org/application/wordentify";    // SlideMe Android App Store
    public static final String WEB_GETJAR_LINK =
            "http://www.getjar.mobi/mobile/815666/wordentify";   // GetJAR
    public static final String WEB_MOBILE9_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME;     // Mobile9
    public static final String WEB_1MOBILE_LINK =
            "http://www.1mobile.com/wordentify-2014391.html"; // 1Mobile
    public static final String WEB_OPERA_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME;    // Opera App Store
    public static final String WEB_AMAZON_LINK =
            "http://www.amazon.com/gp/mas/dl/android?p=" + APP_PNAME;     // Amazon
    public static final String WEB_SAMSUNG_LINK =
            "http://www.samsungapps.com/appquery/appDetail.as?appId=" + APP_PNAME; // Samsung
    public static final String WEB_LG_LINK =
            "http://www.lgworld.com/applicationId=" + APP_PNAME; // LG
    public static final String WEB_APPSLIB_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Appslib
    public static final String WEB_MOBANGO_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Mobango
    public static final String WEB_SOCIO_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Socio
    public static final String WEB_YANDEX_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Yandex
    public static final String WEB_APPLANDIC_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Applandic
    public static final String WEB_ANDROIDPIT_LINK =
            "http://www.androidpit.com/en/android/market/apps/app/" + APP_PNAME  + "/" + APP_TITLE; // Android Pit
    public static final String WEB_NEXVA_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Nexva
    public static final String WEB_APTOIDE_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Aptoide
    public static final String WEB_FILEDIR_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // FileDir
    public static final String WEB_NOKIA_LINK =
            "http://play.google.com/store/apps/details?id=" + APP_PNAME; // Nokia



    /**
     * Prefixes that form a store link once the package name is appended; the rate button uses
     * APP_STORE_SLIDE_ME this way.
     */
    public static final String APP_STORE_GOOGLE =
            "market://details?id=";
    public static final String APP_STORE_SLIDE_ME =
            "sam://details?id=";
    public static final String PLAY_STORE_GOOGLE =
            "http://play.google.com/store/apps/details?id=";


    /**
     * Number of days after the stored first-launch time before the prompt may show; app_launched
     * converts it to milliseconds.
     */
    private static final int DAYS_UNTIL_PROMPT = 2;

    /**
     * Number of launches before the rating prompt is shown.
     **/
    private static final int LAUNCHES_UNTIL_PROMPT = 10;

    /**
     * Called on each app start. The MARKET_TARGETED parameter shadows the static field of the same
     * name, so the field is copied from it here, and the parameter is what the dialog receives.
     */
    public static void app_launched(Context mContext, boolean showAppRaterTest, int MARKET_TARGETED) {

        // The launch count, first-launch time and opt-out flag all live in this private preference
        // file, so they persist across launches.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // Pass on any calling information to outside of this class
        AppRater.MARKET_TARGETED = MARKET_TARGETED;

        // After "No, thanks" the method returns here without counting the launch or writing
        // anything. The static market field has already been updated by this point.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        // One editor collects the count and first-launch writes. It is also handed to the dialog,
        // whose buttons later commit their own changes through it.
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded, so the current time is saved once.
        // Later launches keep that value until "Remind me later" replaces it.
        if (date_firstLaunch == 0L) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }


        // The test flag shows the dialog on every launch and skips both thresholds.
        if (showAppRaterTest) {
            showRateDialog(mContext, editor, MARKET_TARGETED);
        } else if ( launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Two days are 1000 × 60 × 60 × 24 × 2 = 172,800,000 ms, and the long literals keep
            // the product in long arithmetic. Example: with the first launch at time T, a tenth
            // launch at T + 1 day shows nothing. A launch at or after T + 172,800,000 ms, with the
            // count at 10 or more, shows the dialog.
            long temp = date_firstLaunch +
                    (1000L * 60L * 60L * 24L * DAYS_UNTIL_PROMPT);
            if (System.currentTimeMillis() >= temp) {
                showRateDialog(mContext, editor, MARKET_TARGETED);
            }
        }

        // Commits the launch count and any first-launch time. This runs right after show()
        // returns, before the user has pressed a button, because showing a dialog does not wait
        // for input.
        editor.commit();

    }

    /**
     * Builds the dialog in code as a title line, a message and three buttons stacked vertically.
     * The editor may come from app_launched or from any other caller; only the "No, thanks" button
     * checks it for null.
     */
    public static void showRateDialog(
            final Context mContext, final SharedPreferences.Editor editor, final int MARKET_TARGETED) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate our App");

        // The title font is loaded from the app's assets on every call.
        final Typeface ty = Typeface.createFromAsset(mContext.getAssets(),"fonts/Midroba.ttf");

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv1 = new TextView(mContext);
        tv1.setText(APP_TITLE);
        tv1.setTypeface(ty);
        // A text size of 30 is in scaled pixels, while the 240 width and the paddings below are in
        // raw pixels.
        tv1.setTextSize(30);
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(4, 0, 4, 10);
        ll.addView(tv1);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using " + APP_TITLE +
                   ", please take a moment to rate us. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the static field, while the fallback link comes from
                // the MARKET_TARGETED parameter. When no app takes the link, the market's web page
                // opens instead, or Google Play's for a market that has none.
                try {
                    if (AppRater.MARKET_TARGETED == MARKET_GOOGLE_PLAY) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(MOBILE_GOOGLE_PLAY_LINK)));
                    } else if (AppRater.MARKET_TARGETED == MARKET_SLIDE_ME) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(APP_STORE_SLIDE_ME + APP_PNAME)));
                    } else {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getWebLink(MARKET_TARGETED))));
                    }
                } catch (ActivityNotFoundException e) {
                    String webLink = getWebLink(MARKET_TARGETED);
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(webLink.equals("Unknown") ? WEB_GOOGLE_PLAY_LINK : webLink)));
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the first-launch time to now and leaves the launch count alone. After a
                // normal prompt that count is already at least 10, so the dialog returns on the
                // first launch 2 days after this press.
                long date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
                editor.commit();
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag that makes app_launched return early on every later call. With a
                // null editor nothing is saved, and the prompt can come back.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Maps a market code to its web page. Any code without a case, such as UNDER_DEVELOPEMENT,
     * returns the string "Unknown", which the rate button's fallback compares against.
     */
    public static String getWebLink( int marketTargeted ) {
        String webLink = "Unknown";
        switch (marketTargeted) {
            case MARKET_GOOGLE_PLAY:
                webLink = WEB_GOOGLE_PLAY_LINK;
                break;
            case MARKET_SLIDE_ME:
                webLink = WEB_SLIDE_ME_LINK;
                break;
            case MARKET_GETJAR:
                webLink = WEB_GETJAR_LINK;
                break;
            case MARKET_MOBILE9:
                webLink = WEB_MOBILE9_LINK;
                break;
            case MARKET_1MOBILE:
                webLink = WEB_1MOBILE_LINK;
                break;
            case MARKET_OPERA:
                webLink = WEB_OPERA_LINK;
                break;
            case MARKET_AMAZON:
                webLink = WEB_AMAZON_LINK;
                break;
            case MARKET_SAMSUNG:
                webLink = WEB_SAMSUNG_LINK;
                break;
            case MARKET_LG:
                webLink = WEB_LG_LINK;
                break;
            case MARKET_APPSLIB:
                webLink = WEB_APPSLIB_LINK;
                break;
            case MARKET_MOBANGO:
                webLink = WEB_MOBANGO_LINK;
                break;
            case MARKET_SOCIO:
                webLink = WEB_SOCIO_LINK;
                break;
            case MARKET_YANDEX:
                webLink = WEB_YANDEX_LINK;
                break;
            case MARKET_APPLANDIC:
                webLink = WEB_APPLANDIC_LINK;
                break;
            case MARKET_ANDROIDPIT:
                webLink = WEB_ANDROIDPIT_LINK;
                break;
            case MARKET_NEXVA:
                webLink = WEB_NEXVA_LINK;
                break;
            case MARKET_APTOIDE:
                webLink = WEB_APTOIDE_LINK;
                break;
            case MARKET_FILEDIR:
                webLink = WEB_FILEDIR_LINK;
                break;
            case MARKET_NOKIA:
                webLink = WEB_NOKIA_LINK;
                break;
            default:
                break;
        }
        return webLink;
    }

    /**
     * Returns the display name for a market code, or "Unknown" for codes without a case. This
     * switch has to be kept in step with getWebLink and the market constants.
     */
    public static String getMarketName( int market ) {
        String marketName = "Unknown";
        switch (market) {
            case MARKET_GOOGLE_PLAY:
                marketName = "Google Play Store";
                break;
            case MARKET_SLIDE_ME:
                marketName = "SlideMe";
                break;
            case MARKET_GETJAR:
                marketName = "Getjar";
                break;
            case MARKET_MOBILE9:
                marketName = "Mobile9";
                break;
            case MARKET_1MOBILE:
                marketName = "1Mobile";
                break;
            case MARKET_OPERA:
                marketName = "Opera App Store";
                break;
            case MARKET_AMAZON:
                marketName = "Amazon";
                break;
            case MARKET_SAMSUNG:
                marketName = "Samsung";
                break;
            case MARKET_LG:
                marketName = "LG";
                break;
            case MARKET_APPSLIB:
                marketName = "AppsLib";
                break;
            case MARKET_MOBANGO:
                marketName = "Mobango";
                break;
            case MARKET_SOCIO:
                marketName = "Socio";
                break;
            case MARKET_YANDEX:
                marketName = "Yandex";
                break;
            case MARKET_APPLANDIC:
                marketName = "Applandic";
                break;
            case MARKET_ANDROIDPIT:
                marketName = "Android Pit";
                break;
            case MARKET_NEXVA:
                marketName = "Nexva";
                break;
            case MARKET_APTOIDE:
                marketName = "Aptoide";
                break;
            case MARKET_FILEDIR:
                marketName = "FileDir";
                break;
            case MARKET_NOKIA:
                marketName = "Nokia";
                break;
            default:
                break;
        }
        return marketName;
    }

}
