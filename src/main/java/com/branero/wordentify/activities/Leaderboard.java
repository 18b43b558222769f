/*
 * Shows a menu of buttons, each opening one Play Games leaderboard for a difficulty level or game
 * mode, and makes those buttons the same width once the UI has been scaled. onCreate sets the
 * orientation from MainMenu's shared flag, binds the title and four mode buttons, and registers
 * the activity as a global layout listener. That listener runs in two phases, chosen by the
 * scaleListener and buttonListener flags. The first layout callback scales the UI and registers
 * the listener again; the next one sets every button to one width. Each click handler vibrates,
 * then opens the leaderboard through MainMenu.gpsHelper or, when not connected, shows a sign-in
 * dialog.
 */
package com.branero.wordentify.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.branero.wordentify.R;
import com.branero.wordentify.listeners.CustomDialogClickListener;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.ButtonSize;
import com.branero.wordentify.utilities.CustomDialog;
import com.branero.wordentify.utilities.LeaderboardHelper;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.ScaleViewComponents;
import com.branero.wordentify.utilities.UiScaling;
import com.branero.wordentify.utilities.Vibe;

import java.util.ArrayList;

public class Leaderboard extends Activity implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * 	This Activity maps the leaderboards for the difficulty levels and game modes.
	 * @param resetButtonWidth - We want to set the button width only once during the entire 
	 * execution of the program.
	 * @param scaleListener - layout listener only for scaling ui components
	 * @param buttonListener - used to identify if the layout listener has been activated or not.
	 * static constant final integers 1 and 2 called WITHOUT_HELP and WITH_HELP
	 */
	ViewTreeObserver vto;
	/**
	 * onCreate sets this to true again, and setButtons clears it after its first pass, so widths
	 * are applied once per activity instance.
	 */
	boolean resetButtonWidth = true;
	/**
	 * True from onCreate until the first onGlobalLayout call, which selects the scaling phase.
	 */
	boolean scaleListener = false;
	/**
	 * Set when the scaling phase ends and cleared once the width pass has run, so only the second
	 * layout callback resizes buttons.
	 */
	boolean buttonListener = false;
	/**
	 * Log tag for the orientation messages written by setRequestedOrientation.
	 */
	public static final String tag = "LeaderboardMenu";
	ViewGroup rootView;
	
	/**
	 * Request code passed with every leaderboard intent started from this menu.
	 */
	private static final int REQUEST_LEADERBOARD = 1212;
		
	  private static final int WITHOUT_HELP = 1;
	  private static final int WITH_HELP = 2;
	  
	//Leaderboard(s)
	   private static final String NOVICE_LEADERBOARD_ID = "";
	   private static final String AMATUER_LEADERBOARD_ID = "";
	   private static final String PROFESSIONAL_LEADERBOARD_ID = "";
	   private static final String EXPERT_LEADERBOARD_ID = "";
	     
	
	  private static final String SURVIVAL_LEADERBOARD_ID = "";
	  private static final String KNOW_IT_ALL_LEADERBOARD_ID = "";
	  private static final String TOTAL_UNIQUE_WORDS_LEADERBOARD_ID = "";
	 
	Vibe vibe;
	UiScaling scaling;
	private AnalyticsTracker tracker;
	//UI ELEMENTS
	Typeface typeFace;
	TextView title;
	/**
	 * Index 0 carries the layout listener, so the list must be filled by mapUI before onCreate
	 * registers it, or get(0) throws.
	 */
	ArrayList<Button> buttons;
	
	
	
	public static final String categoryButtonPress = "Button Press";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is requested before the layout is inflated, using the flag MainMenu shares
		// across screens.
		setRequestedOrientation();
		setContentView(R.layout.leaderboard_layout);
		scaling = new UiScaling(this);
		scaleListener = true;
		 rootView = (ViewGroup) 
				    findViewById(R.id.leaderboard_root_holder);
		 resetButtonWidth = true;
		 buttons = new ArrayList<Button>();
		vibe = Vibe.getInstance(this);
		tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext());
		// Scales the root holder right away; UiScaling.scaleUI scales it again from onGlobalLayout
		// after the first layout pass.
		ScaleViewComponents.scaleUI(this, (LinearLayout) findViewById(R.id.leaderboard_root_holder));
		// Must run before the next lines, which read title and buttons.get(0) from what mapUI
		// fills in.
		mapUI();
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/Midroba.ttf");
		title.setTypeface(typeFace);
		// Starts the two-phase sequence handled by onGlobalLayout.
		vto = buttons.get(0).getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(this); 
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	  } 

	  @Override
	  public void onStop() {
	    super.onStop();
	  }
	
	/**
	 * The insertion order decides which button is index 0, the one whose observer holds the layout
	 * listener in both phases.
	 */
	private void mapUI(){
		title = (TextView) findViewById(R.id.leaderboard_menu_title_textview);
		buttons.add((Button) findViewById(R.id.button_quickfire));
		buttons.add((Button) findViewById(R.id.button_survival));
		buttons.add((Button) findViewById(R.id.button_know_it_all));
		buttons.add((Button) findViewById(R.id.button_total_words));
	}
	
	/**
	 * Locks the screen to the portrait or landscape sensor range from
	 * MainMenu.orientationPortrait; the SENSOR variants still let the device turn between the two
	 * directions of that range.
	 */
	private void setRequestedOrientation() {
		if (MainMenu.orientationPortrait) {
			Log.i(true, tag,
					"Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			Log.i(true, tag,
					"Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	
	
	/**
	 * Opens one leaderboard through the Play Games intent. The LeaderboardHelper level passed to
	 * getLeaderboardId selects the board. Without a connection only the sign-in dialog
	 * is shown and no analytics event is sent, though the vibration still happens.
	 */
	public void onNoviceLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) {
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Novice - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_NOVICE, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
		
	}
	
	/**
	 * Same flow as the novice handler, choosing the board with LEVEL_AMATUER and logging its own
	 * analytics label.
	 */
	public void onAmatuerLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) { 
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Amatuer - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_AMATUER, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
	}
	
	/**
	 * Same flow, using LEVEL_PROFESSIONAL.
	 */
	public void onProfessionalLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) { 
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Professional - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_PROFESSIONAL, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
		
	}
	
	/**
	 * Same flow, using LEVEL_EXPERT.
	 */
	public void onExpertLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) {
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Expert - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_EXPERT, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
		
	}
	/**
	 * Quickfire uses the overall board, LEVEL_QUICKFIRE, even though its button comes first in mapUI.
	 */
	public void onQuickfireLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) {
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "QuickFire - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_QUICKFIRE, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
		
	}
	/**
	 * Same connected-or-dialog flow for the survival board; each mode handler differs only in its
	 * level constant and analytics label.
	 */
	public void onSurvivalLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) { 
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Survival - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_SURVIVAL, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
		
	}
	/**
	 * Same flow, using LEVEL_KNOW_IT_ALL.
	 */
	public void onKnowItAllLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) {
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Know-It-All - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_KNOW_IT_ALL, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
		
	}
	/**
	 * Same flow, using LEVEL_TOTAL_WORDS.
	 */
	public void onTotalWordsLeaderboardClick(View v) {
		vibe.vibrate();
		if(MainMenu.gpsHelper.isConnected()) {
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Total Unique Words - Leaderboard Menu");
		startActivityForResult(
			      Games.Leaderboards.getLeaderboardIntent(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS, this)),
			      REQUEST_LEADERBOARD);
		}else {
			showConnectDialog();
		}
		
	}
	
	/**
	 * Shows a two-button dialog. The first button starts sign-in with gpsHelper.connect(true) and
	 * dismisses; the second only dismisses. The tapped leaderboard is not opened after sign-in, so
	 * the user has to tap again once connected.
	 */
	private void showConnectDialog() {
		// Declared final so the anonymous listener below can call dismiss on it.
		final CustomDialog leaderboardDialog = new CustomDialog(this, "Leaderboard Services", "You have to sign-in with your google id to access leaderboards", "Sign-in", "Cancel");
		leaderboardDialog.registerButtonListener(new CustomDialogClickListener() {

			@Override
			public void button1Click() {
				MainMenu.gpsHelper.connect(true);
				leaderboardDialog.dismiss();
			}

			@Override
			public void button2Click() {
				leaderboardDialog.dismiss();
			}
			
		});
		leaderboardDialog.showDialog();
		
	}
	
	/**
	 * Gives every button the single width returned by ButtonSize.getMaxButtonSize(buttons). Any
	 * later call does nothing, because resetButtonWidth is false after the first pass.
	 */
	private void setButtons() {
		if (resetButtonWidth) {
			int maxSize = ButtonSize.getMaxButtonSize(buttons);
			for(int i = 0; i < buttons.size(); i++) {
				buttons.get(i).setWidth(maxSize);
			}
			resetButtonWidth = false;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		if (scaleListener) {
			// removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older versions only
			// offer removeGlobalOnLayoutListener.
			if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
			    //for Jelly Bean and higher 
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
			   //for Jelly Bean earlier versions  
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			// Flags switch here so the next callback takes the width branch rather than scaling
			// again.
			scaleListener = false;
			buttonListener = true;
			scaling.scaleUI(getBaseContext(), rootView);
			 vto = buttons.get(0).getViewTreeObserver(); 
		        vto.addOnGlobalLayoutListener(this); 
			
			
		}else if (buttonListener) {
			if (Build.VERSION_CODES.JELLY_BEAN == Build.VERSION.SDK_INT) {
			    //for Jelly Bean
				buttons.get(0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
			   //for all other versions
				buttons.get(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			buttonListener = false;
			// Runs after the listener is removed, so the relayout caused by setWidth does not call
			// this method again.
			setButtons();
		}
		
	}

	

}
