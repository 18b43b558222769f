package com.branero.wordentify.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.branero.wordentify.R;
import com.branero.wordentify.corefunctions.GameProgressTracker;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.corefunctions.UniqueWords;
import com.branero.wordentify.listeners.CustomDialogClickListener;
import com.branero.wordentify.listeners.OnGooglePlayConnectedListener;
import com.branero.wordentify.receivers.NotificationCreator;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.AppRater;
import com.branero.wordentify.utilities.ButtonSize;
import com.branero.wordentify.utilities.CustomDialog;
import com.branero.wordentify.utilities.GooglePlayServicesAvailablility;
import com.branero.wordentify.utilities.GooglePlayServicesHelper;
import com.branero.wordentify.utilities.LeaderboardHelper;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.ScreenSize;
import com.branero.wordentify.utilities.UiScaling;
import com.branero.wordentify.utilities.Vibe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main menu screen. It loads and saves the shared settings, runs the update and video-ad checks
 * from stored files, scales the layout, and shows the player's weekly leaderboard rank.
 */
public class MainMenu extends Activity implements ViewTreeObserver.OnGlobalLayoutListener, OnGooglePlayConnectedListener {

	//Ads and analytics tracker
	AdView adView;
	AdRequest adRequest;
	private AnalyticsTracker tracker;
	private static final String CATEGORY_ADS_BANNER = "Main Menu - Bottom Banner";
	private static final String BANNER_CLICKED = "Banner Clicked";

	//Class attributes
	public static final String tag = "MainMenu";
	public static final boolean isReleaseVersion = true;
	public static final int MARKET_TARGETED = 0;
	public static final boolean ADS_ACTIVE = true;
	public static final String WORDENTIFY_WOW_PACKAGE_NAME = "com.branero.wordentify_warofwords";
	public static Typeface typeFace;
	boolean appRaterTest = false;
	GameProgressTracker gpTracker;

	//Vibrator
	Vibe vibe;

	//Google Play Games stuff
	public boolean userSignedIn = false;
	public boolean firstLoginAttempt = false;
	TextView rankHolder;
	TextView rankScope;
	ImageView rankPosition;
	public long myWeeklyRankSocial = -1;
	public long myWeeklyRankGlobal = -1;
	public long lastSocialRank = -1;
	public long lastGlobalRank = -1;
	public long myAllTimeGlobalRank = -1;

	public static final String GLOBAL_RANK = "GLOBAL_RANK";
	public static final String SOCIAL_RANK = "SOCIAL_RANK";

	//SharedPreferences for settings
	public static final String SETTINGS = "SETTINGS";
	public static final String AUDIO_SETTINGS = "AUDIO_SETTINGS";
	public static final String ORIENTATION_SETTINGS = "ORIENTATION_SETTINGS";
	public static final String VIBRATOR_SETTINGS = "VIBRATOR_SETTINGS";
	public static final String TEXT_ANIMATION_SETTINGS = "TEXT_ANIMATION_SETTINGS";
	public static final String PUSH_REMINDER_SETTING = "PUSH_REMINDER_SETTINGS";
	public static final String USER_SIGNED_OUT = "GOOGLE_SIGNOUT";
	private static final String GOOGLE_PLAY_SERVICES_NOT_INSTALLED = "GOOGLE_PLAY_SERVICES_NOT_INSTALLED";
	private static final String USER_LOGGED_IN_ONCE = "USER_LOGGED_IN_ONCE";
	public static final String VIDEO_ADS_ACTIVE = "VIDEO_ADS_ACTIVE";
	public static final String NUMBER_OF_GAMES_BEFORE_VIDEO_ADS = "NUMBER_OF_GAMES_BEFORE_VIDEO_ADS";
	public static final String SURVIVAL_VIDEO_ADS_TIME_LIMIT_SETTING = "SURVIVAL_VIDEO_ADS_TIME_LIMIT_SETTING";
	public static final String APP_USE_REMINDER_ALARM_NOTIFICATION_FILE_NAME = "APP_USE_REMINDER_ALARM_NOTIFICATION_FILE_NAME";
	public static final int APP_USE_REMINDER_NOTIFICATION_ID = 2343;

	public static final String PUSH_MESSAGE_FILE = "PUSH_MESSAGE_FILE";
	public static final String PUSH_VIDEO_SETTING_FILE = "PUSH_VIDEO_SETTING_FILE";

	SharedPreferences settings;

	/**
	 * Defaults used when PUSH_VIDEO_SETTING_FILE is missing or unreadable; updateControlVariables
	 * overrides them.
	 */
	public static boolean videoAdsActive  = true;
	public static int SURVIVAL_VIDEO_ADS_TIME_LIMIT = 300;
	public static int numberOfGamesBeforeVideoAds = 3;
	public static int gamesPlayedThisSessionBeforeVideoAds = 0;
	public static int survivalVideoAdsTimeLimit = MainMenu.SURVIVAL_VIDEO_ADS_TIME_LIMIT;
	public static int preferedVideoProvider = 1;
	public static boolean orientationSettingChanged = false;
	public static boolean audioEnabled = false;
	public static boolean orientationPortrait = true; //true-> portrait is enabled, false-> landscape is enabled
	public static boolean vibratorEnabled = true;
	public static boolean textAnimationEnabled = true;
	public static boolean leaderboardSignedIn = false; //the user is not signed in by default
	public static boolean googlePlayServiceAvailable = false;
	/**
	 * A single helper shared through a static field; this activity registers as its connection
	 * listener.
	 */
	public static GooglePlayServicesHelper gpsHelper = null;
	public static boolean googlePlayServicesNotInstalled = false; //this variable stores if the google play services are installed on devices or not - reflects the last automatic check

	public static boolean userSignedOut = true; //flag set when user signs out - persisted between launches
	public static boolean userLoggedInOnce = false; //the app wont try to login on start until the user has signed in once

	//Version info
	public static final int VERSION_CODE = 8;
	public static final String VERSION_NAME = "WOR-0.8";

	ViewTreeObserver vto;
	ViewGroup rootView; //root view for scaling

	UiScaling scaling;
	ScreenSize sSize;

	//Update notification variables
	private int pushMarket =-1;
	private int pushVersionCode = -1;
	private String pushVersionName = "";
	/**
	 * Stored under PUSH_REMINDER_SETTING; it stays 0 unless "Remind me later" was chosen.
	 */
	private int pushReminderCount = 0; //launches left before the update check runs again

	//Titles
	TextView title;
	TextView titleTagLine;

	int maxSize = 0;
	private boolean resetButtonWidth = false; //true when all buttons' widths need to be set
	ArrayList<Button> buttons = new ArrayList<Button>();

	boolean scaleListener = false; //true when scaling should take place on next layout
	boolean buttonListener = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences(SETTINGS, MODE_PRIVATE);  
		
		// These static values are shared with the other screens and get their defaults from the
		// stored preferences.
		audioEnabled = settings.getBoolean(AUDIO_SETTINGS, true); //default audio is enabled.
		orientationPortrait = settings.getBoolean(ORIENTATION_SETTINGS, true); //default orientation is portrait
		vibratorEnabled = settings.getBoolean(VIBRATOR_SETTINGS, true); //default vibrator is enabled
		textAnimationEnabled = settings.getBoolean(TEXT_ANIMATION_SETTINGS, true); //default text animation is enabled
		pushReminderCount = settings.getInt(PUSH_REMINDER_SETTING, 0); //by default 0
		userSignedOut = settings.getBoolean(USER_SIGNED_OUT, true); //by default true
		googlePlayServicesNotInstalled = settings.getBoolean(GOOGLE_PLAY_SERVICES_NOT_INSTALLED, false); //by default installed
		userLoggedInOnce = settings.getBoolean(USER_LOGGED_IN_ONCE, false); //by default false
		lastGlobalRank = settings.getLong(GLOBAL_RANK, -1); //by default -1: no rank found
		lastSocialRank = settings.getLong(SOCIAL_RANK, -1); //by default -1: no rank found

		// Must run after orientationPortrait has been read from the preferences above.
		setRequestedOrientation();

		setContentView(R.layout.main_menu);

		/***************Scaling Utilities***********************/
		sSize = new ScreenSize(this);
		scaling = new UiScaling(this);
		// This flag and the listener added below start the two-pass scaling in onGlobalLayout.
		scaleListener = true; //the scaling will take place after next layout resize now

		rootView = (ViewGroup) findViewById(R.id.main_menu_holder);

		rankHolder = (TextView) findViewById(R.id.rankValue);
		rankScope = (TextView) findViewById(R.id.rankScope);
		rankPosition = (ImageView) findViewById(R.id.rankImage);

		//Interstial
		AppBrain.init(this);
		AdService ads = AppBrain.getAds();

		//more games button
		ads.setOfferWallClickListener(this, (Button) findViewById(R.id.button_more_games));

		//Google analytics tracker
		tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext()); 
		
		gpTracker = GameProgressTracker.getInstance(this);

		vibe = Vibe.getInstance(this, MainMenu.vibratorEnabled);

		//App Rater call
		AppRater.app_launched(MainMenu.this, appRaterTest,MARKET_TARGETED);

		// Static fields outlive the activity within the process, so the count of games before
		// video ads restarts for each new main menu.
		gamesPlayedThisSessionBeforeVideoAds=0; //reset it for every game start
		
		//Adding notifications
		handleAppUsageNotification();

		//Update control variables
		updateControlVariables();

		/*Initialize Google Play Services Helper*/
		gpsHelper = GooglePlayServicesHelper.getInstance(this);
		gpsHelper.registerOnConnectedListener(this);

		title = (TextView) findViewById(R.id.mainmenu_title_textview);
		titleTagLine = (TextView) findViewById(R.id.textView2);
		typeFace =Typeface.createFromAsset(getAssets(),"fonts/Midroba.ttf");

		title.setTypeface(typeFace);

		//initialize array and add all buttons
		buttons.add((Button) findViewById(R.id.button_new_game));
		buttons.add((Button) findViewById(R.id.button_options));
		buttons.add((Button) findViewById(R.id.button_instructions));
		buttons.add((Button) findViewById(R.id.stats_button));
		buttons.add((Button) findViewById(R.id.button_leaderboard));

		resetButtonWidth = true; //button's width would be set when it will be time

		//add global layout view tree observer and check for layout changes
		vto = buttons.get(0).getViewTreeObserver();
		vto.addOnGlobalLayoutListener(this);
		
		//resetting the orientation change variable
		orientationSettingChanged=false;

		// The check below runs only once the stored reminder count has reached zero.
		Log.i(true, tag, "Push Counter:" + pushReminderCount,-1);

		//check for update only when no reminder delay is pending
		if(pushReminderCount > 0) {
			pushReminderCount--;
		}
		else {
			checkForUpdate();
		}
		
		 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		 //Ads stuff
		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				// Only a banner tap that leaves the app is reported to analytics.
				tracker.sendEvents(MainMenu.CATEGORY_ADS_BANNER, AnalyticsTracker.ACTION_CLICK, MainMenu.BANNER_CLICKED);
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});

		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void setRequestedOrientation()
	{
		Log.i(true,tag,"IS TABLET",0);

		if(MainMenu.orientationPortrait) {
			Log.i(true,tag,"Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change",0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			MainMenu.orientationSettingChanged = false;
		}
		else {
			Log.i(true,tag,"Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change",0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			MainMenu.orientationSettingChanged = false;
		}
	}

	private void updateControlVariables() {
		File file = new File(this.getFilesDir() , PUSH_VIDEO_SETTING_FILE);
		Log.i(true, tag, "location:" + this.getFilesDir(),-1);

		Log.i(true,tag,"Control variables update",-1);

		if(file.exists()) { //if file exists
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				int counter = 0;

				while ((line = br.readLine()) != null) {
					Log.d(true,tag, "Read Line:" + line,0);
					
					//Finds whether video ads are active
					if(counter==0) {
						if(Integer.parseInt(line) == 1) {
							MainMenu.videoAdsActive = true;
						}
						else if(Integer.parseInt(line)==0) {
							MainMenu.videoAdsActive = false; 
						}
					}
					
					else if(counter==1) {
						MainMenu.numberOfGamesBeforeVideoAds = Integer.parseInt(line);
					}
					
					else if(counter==2) {
						MainMenu.survivalVideoAdsTimeLimit = Integer.parseInt(line);
					}
					
					else if(counter==3) {
						MainMenu.preferedVideoProvider = Integer.parseInt(line);
					}
					
					Log.w(true, tag, "Junk found in push message: " + line, -1);

					counter++;
				}
			}

			catch(Exception e) {  
				Log.e(true, tag ,"Exeption Encounterd while reading saved push messgae :" +Arrays.toString(e.getStackTrace()),0);
			}
		}

		else{
			Log.i(true, tag, "File not found",-1);
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//show ad if requested
		if(isFinishing()) {
			AppBrain.getAds().maybeShowInterstitial(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//Persist settings
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AUDIO_SETTINGS, MainMenu.audioEnabled);
		editor.putBoolean(ORIENTATION_SETTINGS, MainMenu.orientationPortrait);
		editor.putBoolean(VIBRATOR_SETTINGS, MainMenu.vibratorEnabled);
		editor.putBoolean(TEXT_ANIMATION_SETTINGS, MainMenu.textAnimationEnabled);
		editor.putInt(PUSH_REMINDER_SETTING, pushReminderCount); //put it with latest count
		editor.putBoolean(USER_SIGNED_OUT, userSignedOut);
		editor.putBoolean(GOOGLE_PLAY_SERVICES_NOT_INSTALLED, googlePlayServicesNotInstalled);
		editor.putBoolean(USER_LOGGED_IN_ONCE, userLoggedInOnce);
		// These saved ranks are read back as lastGlobalRank and lastSocialRank on the next launch
		// to choose the arrow. A rank that was not loaded this session is stored as its initial
		// -1.
		editor.putLong(GLOBAL_RANK, myWeeklyRankGlobal);
		editor.putLong(SOCIAL_RANK, myWeeklyRankSocial);
		// apply() writes in the background, so the values are not yet on disk when this method
		// returns.
		editor.apply();
		
		//SAVE PUZZLE STATES
		PuzzleLibrary.getInstance(this).savePuzzleStates();
		
		//SAVE ALL THE UNIQUE WORDS TO THEIR FILES
		UniqueWords.getInstance(this).saveUniqueWords();
		
		gpsHelper.disconnect();
		
		gpTracker.destroy();

		// The reminder alarm is set again here, after handleAppUsageNotification cancelled it in
		// onCreate.
		NotificationCreator notificationCreator = new NotificationCreator();
		notificationCreator.setAlarm(this);
	}

	//LIFE CYCLE
	@Override
	public void onResume() {
		super.onResume();
		
		// The Vibe instance is fetched again so that a changed vibrator setting takes effect on
		// return.
		vibe = Vibe.getInstance(this, MainMenu.vibratorEnabled);
		
		//UPDATE unique words
		gpTracker.updateUniqueWordsFound();
		
		// orientationSettingChanged is cleared both in onCreate and in setRequestedOrientation, so
		// a new orientation is applied once.
		if(MainMenu.orientationSettingChanged) {
			setRequestedOrientation();
		}
		// The rank view decides global or social from the label left by the previous call.
		checkGameRank(); //update user last rank at the end
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// The result is true when the services are missing. An automatic connect is tried only
		// after the user has signed in once before.
		googlePlayServicesNotInstalled = GooglePlayServicesAvailablility.check(this);
		if(!googlePlayServicesNotInstalled && userLoggedInOnce) { //if google play services are installed and the user logged in once before
			gpsHelper.connect(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper starts its sign-in resolutions from this activity, so their outcome is its own.
		gpsHelper.onActivityResult(requestCode, resultCode, data);
	}

	//Google Play Services related functions
	private void checkGameRank() {
		// Ranks are only requested while connected; onGooglePlayConnected calls this again once
		// sign-in finishes.
		if(gpsHelper.mGoogleApiClient.isConnected()) { //try to update the rank only if signed in
			try {
				/*****************GET ALL TIME GLOBAL RANK*************************/
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gpsHelper.mGoogleApiClient,
						LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS, MainMenu.this),
						LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
						.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
							@Override
							public void onResult(Leaderboards.LoadPlayerScoreResult result) {
								if(result.getScore() != null) {
									// The all-time global rank is only kept in this field; the
									// rank view shows weekly ranks.
									myAllTimeGlobalRank = result.getScore().getRank();
								}
							}
						});

				/*****************UPDATE USER RANK VIEW******************/
				/***********************CASES**************************/
				//if the last rank shown was global, the weekly social rank is displayed.
				//otherwise the weekly global rank is displayed, falling back to the weekly social rank if the user has no global rank.

				if(rankScope.getText().toString().compareToIgnoreCase("(Global)")==0) { //if last rank was global
					/*****************IF LAST RANK SHOWN WAS GLOBAL*************************/
					//SEARCH AROUND SOCIAL RANK

					Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gpsHelper.mGoogleApiClient,
							LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS, MainMenu.this),
							LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_SOCIAL)
							.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
								@Override
								public void onResult(Leaderboards.LoadPlayerScoreResult result) {
									if(result.getScore() == null) { //if no rank yet found - the user has never played yet
										rankHolder.setText("No rank yet");
										rankHolder.invalidate();
										rankScope.setText("");
									}

									else {
										myWeeklyRankSocial = result.getScore().getRank();

										//check if the user has a rank, if rank is -1 that means the user is not ranked yet
										if(myWeeklyRankSocial != -1) { //if user has a rank
											rankHolder.setText(String.valueOf(myWeeklyRankSocial));
											rankHolder.invalidate();
											rankScope.setText("(Social)");

											//set the delta variable and show arrow
											if(lastSocialRank==myWeeklyRankSocial) { //rank hasn't changed
												rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
												rankPosition.invalidate();
											}

											else if(lastSocialRank<myWeeklyRankSocial) { //rank has decreased
												rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_green_up));
												rankPosition.invalidate();
											}

											else if(lastSocialRank>myWeeklyRankSocial) { //rank has increased
												rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_red_down));
												rankPosition.invalidate();
											}
										}

										else { //if user is not ranked yet

											/*************NO SOCIAL RANK FOUND***************************/
											rankHolder.setText(String.valueOf(myWeeklyRankSocial));
											rankHolder.invalidate();
											rankScope.setText("(Social)");
											rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
											rankPosition.invalidate();
										}
									}
								}});
				}

				else { //if last rank shown was social or none of those        	
					/*****************IF LAST RANK SHOWN WAS SOCIAL OR NONE*************************/
					//search around global rank        	  
					Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gpsHelper.mGoogleApiClient,
							LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS, MainMenu.this),
							LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_PUBLIC)
							.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
								@Override
								public void onResult(Leaderboards.LoadPlayerScoreResult result) {
									if(result.getScore() == null) { //if no rank yet found - the user has never played yet
										rankHolder.setText("No rank yet");
										rankHolder.invalidate();
										rankScope.setText("");
									}

									else {
										myWeeklyRankGlobal = result.getScore().getRank();

										//check if the user has a rank, if rank is -1 that means the user is not ranked yet
										if(myWeeklyRankGlobal == -1) { //if user has no rank, check social

											// The global weekly rank is -1, so the weekly social
											// rank is shown instead.
											Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gpsHelper.mGoogleApiClient,
													LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS, MainMenu.this),
													LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_SOCIAL)
													.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
														@Override
														public void onResult(Leaderboards.LoadPlayerScoreResult result) {
															if(result.getScore() == null) { //if no social rank found either
																rankHolder.setText("No rank yet");
																rankHolder.invalidate();
																rankScope.setText("");
																return;
															}
															myWeeklyRankSocial = result.getScore().getRank();

															//check if the user has a rank, if rank is -1 that means the user is not ranked yet
															if(myWeeklyRankSocial != -1) { //if user has a rank
																rankHolder.setText(String.valueOf(myWeeklyRankSocial));
																rankHolder.invalidate();
																rankScope.setText("(Social)");

																//set the delta variable and show arrow
																if(lastSocialRank==myWeeklyRankSocial) { //rank hasn't changed
																	rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
																	rankPosition.invalidate();
																}

																else if(lastSocialRank<myWeeklyRankSocial) { //rank has decreased
																	rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_green_up));
																	rankPosition.invalidate();
																}

																else if(lastSocialRank>myWeeklyRankSocial) { //rank has increased
																	rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_red_down));
																	rankPosition.invalidate();
																}
															}

															else { //if user is not ranked yet
																
																/*************NO SOCIAL RANK FOUND***************************/
																rankHolder.setText(String.valueOf(myWeeklyRankSocial));
																rankHolder.invalidate();
																rankScope.setText("(Social)");
																rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
																rankPosition.invalidate();
															}
														}
													});
										}

										else { //else if user has a rank
											rankHolder.setText(String.valueOf(myWeeklyRankGlobal));
											rankHolder.invalidate();
											rankScope.setText("(Global)");

											//set the delta variable and show arrow
											if(lastGlobalRank==myWeeklyRankGlobal) { //rank hasn't changed
												rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
												rankPosition.invalidate();
											}

											else if(lastGlobalRank<myWeeklyRankGlobal) { //rank has decreased
												rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_green_up));
												rankPosition.invalidate();
											}

											else if(lastGlobalRank>myWeeklyRankGlobal) { //rank has increased
												rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_red_down));
												rankPosition.invalidate();
											}	
										}
									}}});        		
				}
			}
			catch(Exception e) {
				android.util.Log.e("MainMenu", "Unable to update player rank.");
			}
		}
	}

	private void setButtons(){
		// Button widths are set once per onCreate, even though global layout events can arrive
		// again.
		if(resetButtonWidth) {
			// All menu buttons get the width of the widest one, so they line up.
			maxSize = ButtonSize.getMaxButtonSize(buttons); //finds the longest button
			for(int i=0; i< buttons.size(); i++) {
				buttons.get(i).setWidth(maxSize);
			}
			resetButtonWidth = false; //prevents the setting of button width again if called for layout change
		}
	}

	public void onNewGameClick(View v)
	{
		if(vibe != null) {
			vibe.vibrate();
		}

		Intent i = new Intent(this,GameMode.class);
		startActivity(i);		
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "New Game - MainMenu");
	}

	public void onOptionsClick(View v)
	{
		if(vibe != null) {
			vibe.vibrate();
		}

		Intent i = new Intent(this,Options.class);
		startActivity(i);
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Options - MainMenu");
	}

	public void onInstructionsClick(View v)
	{
		if(vibe != null) {
			vibe.vibrate();
		}

		Intent i = new Intent (this, Instructions.class);
		startActivity(i);
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Instructions - MainMenu");
	}

	public void onStatisticsClick(View v)
	{
		if(vibe != null) {
			vibe.vibrate();
		}

		Intent i = new Intent(this,Statistics.class);
		startActivity(i);
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Stats - MainMenu");
	}

	//Offer wall method
	public void onMoreGamesClick(View v) {
		if(vibe != null) {
			vibe.vibrate();
		}

		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "More Games");
	}

	/*******************Scaling Utilities*****************/
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Layout work runs in two passes. The first global layout scales the root view and then
		// registers again. The second pass sizes the buttons after the scaled layout has been
		// measured.
		if(scaleListener) {
			//scale root view first
			if(android.os.Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT) {
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} 

			else {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

			//set the listener to false
			scaleListener = false;
			buttonListener = true; //set for button sizing now
			scaling.scaleUI(this.getBaseContext(), rootView);

			// Registers again so the button widths are taken from the layout produced by scaleUI,
			// not from the unscaled one.
			vto = buttons.get(0).getViewTreeObserver();
			vto.addOnGlobalLayoutListener(this);
		}

		else if(buttonListener) {
			//remove the button listener
			if(android.os.Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT) {
				buttons.get(0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} 

			else {
				buttons.get(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

			//set the listener to false
			buttonListener = false;

			setButtons(); //setting button widths for main menu screen
		}
	}

	//Scheduled Notification
	private void handleAppUsageNotification() {
		// The reminder alarm is cancelled while the app is open, and onDestroy sets it again. This
		// file stores the launch time in milliseconds as a single line.
		NotificationCreator notificationCreator = new NotificationCreator();
		notificationCreator.cancelAlarm(this);

		try {
			File file = new File(this.getFilesDir() , APP_USE_REMINDER_ALARM_NOTIFICATION_FILE_NAME);
			file.delete(); //delete existing file

			BufferedWriter bwriter = new BufferedWriter(new FileWriter(file));
			String date = String.valueOf(System.currentTimeMillis());
			bwriter.write(date);
			bwriter.close();    
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	//Leaderboard
	public void onLeaderboardClick(View v) {
		vibe.vibrate();

		// Three cases: the services are missing, the user is not signed in, or the leaderboard
		// opens.
		if(googlePlayServicesNotInstalled) {
			//prompt the user with an error message that the google play services are not installed on this device and leaderboards cannot be accessed
			final CustomDialog leaderboardDialog = new CustomDialog(MainMenu.this, "Leaderboard Services", "Google Play services is not installed. You cannot access leaderboard services.", "Okay", null);

			leaderboardDialog.registerButtonListener(new CustomDialogClickListener() {
				@Override
				public void button1Click() {
					leaderboardDialog.dismiss();
				}
				@Override
				public void button2Click() {
					leaderboardDialog.dismiss();
				}
			});
			leaderboardDialog.showDialog();
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Leaderboard - Main Menu - Not Available");
		}

		else if(!gpsHelper.isConnected()) {
			final CustomDialog leaderboardDialog = new CustomDialog(MainMenu.this, "Leaderboard Services", "You have to sign-in with your google id to access leaderboards", "Sign-in", "Cancel");

			leaderboardDialog.registerButtonListener(new CustomDialogClickListener() {
				@Override
				public void button1Click() {
					// The connect finishes asynchronously, hence the toast. The rank refresh
					// follows through onGooglePlayConnected.
					gpsHelper.connect(true);

					leaderboardDialog.dismiss();
					Toast.makeText(MainMenu.this.getBaseContext(), "It might take a while to login, please wait", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void button2Click() {
					leaderboardDialog.dismiss();
				}
			});
			leaderboardDialog.showDialog();
		}

		else {
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Leaderboard - Main Menu");
			//launch activity
			Intent i = new Intent(this, Leaderboard.class);
			startActivity(i);
		}
	}


	/*********************************************/
	/************UPDATING FUNCTIONS***************/
	/*********************************************/
	private void checkForUpdate() {
		File file = new File(this.getFilesDir() , PUSH_MESSAGE_FILE);
		Log.i(true, tag, "location:" + this.getFilesDir(),-1);

		Log.i(true,tag,"Checking for update",-1);

		if(file.exists()) { //if file exists
			Log.i(true,tag,"Checking for update",-1);

			try (BufferedReader br = new BufferedReader(new FileReader(file))) { //Read file
				String line;
				int counter = 0;
				//Loop to read all the details
				while ((line = br.readLine()) != null) {
					Log.d(true,tag, "Read Line:" + line,0);

					//Finds the market code
					if(counter==0) {
						pushMarket = Integer.parseInt(line);
					}

					else if(counter==1) {
						pushVersionCode = Integer.parseInt(line);
					}

					else if(counter==2) {
						pushVersionName = line;
					}

					Log.w(true, tag, "Junk found in push message: " + line, -1);

					counter++;
				}
			} catch(Exception e) {  
				Log.e(true, tag ,"Exeption Encounterd while reading saved push messgae :" +Arrays.toString(e.getStackTrace()),0);
			}

			//check market and version
			Log.i(true,tag,"Market:" + MARKET_TARGETED + "-> pushMarket:" + pushMarket, -1);

			// If the file could not be read, pushMarket stays -1 and does not match
			// MARKET_TARGETED (0), so the file is deleted.
			if(pushMarket == MARKET_TARGETED) {
				Log.i(true,tag,"Market Match",-1);

				Log.i(true,tag,"VersionCode:" + VERSION_CODE+ "-> pushVersionCode:" + pushVersionCode, -1);

				// A higher version code keeps the file, so the prompt returns on every check until
				// the app is updated. A matching code deletes the file. A lower code from the same
				// market leaves the file and shows nothing.
				if(pushVersionCode > VERSION_CODE) {
					Log.i(true,tag,"Version higher - showing dialog",-1);

					showUpdateDialog();
				}
				else if(pushVersionCode == VERSION_CODE) {
					//If version didn't change delete file
					if(file.delete()) {
						Log.d(true,tag,"Push file deleted",-1);
					}
				}
			}
			else {
				if(file.delete()) {
					Log.d(true,tag,"Push file deleted",-1);
				}
			}
		}

		else{
			Log.i(true, tag, "File not found",-1);
		}
	}

	private void showUpdateDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Update Available");

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv1 = new TextView(this);
		// The name gets a trailing "V"; for example, the name "0.9" shows as "Wordentify - 0.9V".
		tv1.setText("Wordentify - " + pushVersionName + "V");
		tv1.setGravity(Gravity.CENTER);
		tv1.setTypeface(typeFace);
		tv1.setTextSize(20f);
		tv1.setPadding(4, 0, 4, 10);
		ll.addView(tv1);

		TextView tv = new TextView(this);
		tv.setText("A new version of this app has just become available. Update your version to get bugfixes and enjoy latest features.");
		// setWidth takes pixels, so this width does not scale with screen density.
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(this);
		b1.setText("Go to Market");
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(vibe!=null) {
					vibe.vibrate();
				}

				// AppRater.MARKET_TARGETED picks the store link: Google Play and SlideMe use their own
				// URI schemes, and any other value uses the web link from AppRater. When no app takes
				// the link, the market's web page opens instead, or Google Play's for a market that
				// has none.
				try {
					if(AppRater.MARKET_TARGETED==AppRater.MARKET_GOOGLE_PLAY) {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse("market://details?id=com.branero.wordentify")));
					}

					else if(AppRater.MARKET_TARGETED==AppRater.MARKET_SLIDE_ME) {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse("sam://details?id=com.branero.wordentify")));
					}

					else {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse(AppRater.getWebLink(AppRater.MARKET_TARGETED))));
					}
				} catch (ActivityNotFoundException e) {
					String webLink = AppRater.getWebLink(AppRater.MARKET_TARGETED);
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(webLink.equals("Unknown") ? AppRater.WEB_GOOGLE_PLAY_LINK : webLink)));
				}
				dialog.dismiss();
			}
		});
		ll.addView(b1);

		Button b2 = new Button(this);
		b2.setText("Remind me later");
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(vibe!=null) {
					vibe.vibrate();
				}

				// This count is saved in onDestroy; onCreate counts it down.
				MainMenu.this.pushReminderCount = 7; //remind me after 7 launches
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		dialog.setContentView(ll);        
		dialog.show();
	}

	//Method for a delegated call to functions after successful completion of sign in
	@Override
	public void onGooglePlayConnected() {
		// Sign-in has completed, so the rank can now be loaded.
		checkGameRank();
	}
	
}
