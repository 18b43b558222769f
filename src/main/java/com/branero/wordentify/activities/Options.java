/*
 * Settings screen that reads and writes static flags held by MainMenu: sound, vibration and text
 * animation switches, screen orientation, and the Play Games sign-in state. onCreate binds the
 * views, sets their starting state from those flags and labels the sign-in button from the current
 * connection. It then registers a one-shot layout listener that scales the UI and, last, requests
 * the orientation. The checkbox and radio handlers each update one shared flag and log an
 * analytics event. Other handlers open an email composer, open a share chooser with an invite,
 * toggle sign-in, or clear stored progress in three singletons.
 */
package com.branero.wordentify.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.branero.wordentify.R;
import com.branero.wordentify.corefunctions.GameProgressTracker;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.corefunctions.UniqueWords;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.AppRater;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.ScreenSize;
import com.branero.wordentify.utilities.UiScaling;
import com.branero.wordentify.utilities.Vibe;

import java.util.ArrayList;

public class Options extends Activity implements ViewTreeObserver.OnGlobalLayoutListener {

	private static final String CATEGORY_BUTTON_PRESS = "Button Press";
	private static final String CATEGORY_CHECK_BOX_PRESS = "Check Box Press";
	private static final String CATEGORY_RADIO_PRESS = "Radio Press";
	private static final String tag = "Options";
	ViewTreeObserver vto;
	ViewGroup rootView;

	UiScaling scaling;
	TextView tvTitle, tvSubtitleSoundEffects, tvSubtitleOrientation,
			tvOrientationMessage, tvSubtitleResetProgress, tvSubtitleFeedback;
	CheckBox chkSoudEffects, chkVibrationEffects, chkTextEffects;
	RadioButton radioPortrait, radioLandscape;
	Button btnContactDeveloper, btnResetProgress, btnLogin;
	Vibe vibe;
	ScreenSize sSize;
	private AnalyticsTracker tracker;

	ArrayList<TextView> textViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_layout);
		// Must be created before setInitialValues, which asks it whether the screen is a tablet.
		sSize = new ScreenSize(this);
		// Vibe receives the vibration flag as it stands when this screen opens.
		vibe = Vibe.getInstance(this, MainMenu.vibratorEnabled);
		tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext());
		// ================================
		// map the UI components
		tvTitle = (TextView) findViewById(R.id.options_title);
		tvSubtitleSoundEffects = (TextView) findViewById(R.id.options_subtitle_sound_effects);
		tvSubtitleOrientation = (TextView) findViewById(R.id.options_subtitle_orientation);
		tvSubtitleResetProgress = (TextView) findViewById(R.id.options_subtitle_reset_progress);
		tvSubtitleFeedback = (TextView) findViewById(R.id.options_subtitle_feedback);
		tvOrientationMessage = (TextView) findViewById(R.id.options_subtitle_orientation_message);
		chkSoudEffects = (CheckBox) findViewById(R.id.options_chk_sound_effects);
		chkVibrationEffects = (CheckBox) findViewById(R.id.options_chk_vibration_effects);
		chkTextEffects = (CheckBox) findViewById(R.id.options_chk_text_animation_effects);
		radioPortrait = (RadioButton) findViewById(R.id.options_radio_portrait);
		radioLandscape = (RadioButton) findViewById(R.id.options_radio_landscape);
		btnContactDeveloper = (Button) findViewById(R.id.options_button_contact_developer);
		btnResetProgress = (Button) findViewById(R.id.options_button_reset_game);
		btnLogin = (Button) findViewById(R.id.options_button_contact_log_in);

		// =================================
		// set the initial value of checkboxes

		setInitialValues();

		// MENU TITLE
		tvTitle.setTypeface(MainMenu.typeFace);
		
		// scaling and rootView must be set before the listener is added, because onGlobalLayout
		// uses both.
		scaling = new UiScaling(this);
		rootView = (ViewGroup) 
			    findViewById(R.id.options_root_holder);
		 vto = rootView.getViewTreeObserver(); 
		   vto.addOnGlobalLayoutListener(this); 
		   
		   // gpsHelper is null-checked here; a missing or disconnected helper gives the sign-in
		   // label.
		   if (MainMenu.gpsHelper != null && MainMenu.gpsHelper.isConnected()) {
				btnLogin.setText(R.string.options_leaderboard_account_sign_out);
			}else {
				btnLogin.setText(R.string.options_leaderboard_account_sign_in);
			}
		     // Runs after setInitialValues, which can force MainMenu.orientationPortrait to true
		     // on non-tablet screens, so the request follows that forced value.
		     setRequestedOrientation();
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
	 * Same sensor-range lock as the leaderboard screen. onOrientationRadioClick also calls it, so
	 * a new choice takes effect at once.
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
	 * Each checkbox means "disable", so it is checked when its MainMenu flag is false; when a flag
	 * is true, the box keeps the state the layout gives it. Orientation can only be chosen on
	 * tablets. On other screens both radios are disabled and portrait is forced in the shared flag
	 * too.
	 */
	private void setInitialValues() {
		if (sSize.isTablet()) {
			tvOrientationMessage.setText("Orientation Changes supported for your screen.");
			radioLandscape.setEnabled(true);
		    radioPortrait.setEnabled(true);
		    if (MainMenu.orientationPortrait) {
		    	radioPortrait.setChecked(true);
		    } else {
		    	radioLandscape.setChecked(true);
		    }
		}else {
			tvOrientationMessage.setText("Orientation Changes NOT supported for your screen.");
			radioLandscape.setEnabled(false);
		    radioPortrait.setEnabled(false);
		    radioPortrait.setChecked(true);
		    // Writing the shared flag makes every screen that reads MainMenu.orientationPortrait
		    // use portrait.
		    MainMenu.orientationPortrait = true;
		}
		if (!MainMenu.audioEnabled) {
			chkSoudEffects.setChecked(true);
		}
		if (!MainMenu.vibratorEnabled) {
			chkVibrationEffects.setChecked(true);
		}
		if (!MainMenu.textAnimationEnabled) {
			chkTextEffects.setChecked(true);
		}

	}

	/* Click Handler Start */
	public void onDisableSoundEffectsClick(View v) {
		if(vibe != null) {
			vibe.vibrate();
		}
		// A CheckBox has already toggled when its click handler runs, so isChecked is the new
		// state: checked turns audio off, unchecked turns it on.
		if (((CheckBox) v).isChecked()) {
			MainMenu.audioEnabled = false;
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Sound Effects Disabled - Options");
			
		} else {
			MainMenu.audioEnabled = true;
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Sound Effects Enabled - Options");
		}
		
		
	}

	public void onDisableVibrationEffectsClick(View v) {
		if(vibe != null) {
			vibe.vibrate();
		}
		// Same inverted mapping for vibration; the flag changes after the analytics event is sent.
		if (((CheckBox) v).isChecked()) {
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Vibration Effects Disabled - Options");
			MainMenu.vibratorEnabled = false;
		} else {
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Vibration Effects Enabled - Options");
			MainMenu.vibratorEnabled = true;
		}

	}

	public void onDisableTextEffectsClick(View v) {
		if(vibe != null) {
			vibe.vibrate();
		}
		// Same inverted mapping for text animation. All three checkbox handlers log under the
		// button-press category.
		if (((CheckBox) v).isChecked()) {
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Text Effects Disabled - Options");
			MainMenu.textAnimationEnabled = false;
		} else {
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Text Effects Enabled - Options");
			MainMenu.textAnimationEnabled = true;
		}

	}

	public void onOrientationRadioClick(View v) {
		
		
		
		Log.i(true, tag, "ORIENTATION CLICKED" , 0);
		if(vibe != null) {
			vibe.vibrate();
		}
		// There are two separate id checks. A view matching neither still sets
		// orientationSettingChanged, and so does tapping the radio that is already selected.
		if (v.getId() == R.id.options_radio_portrait) {
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Orientation Portrait - Options");
			Log.i(true, tag, "Portrait", 0);
			MainMenu.orientationPortrait = true;
			// Applies the new orientation immediately instead of waiting for the next screen.
			setRequestedOrientation();
		}
		if (v.getId() == R.id.options_radio_landscape) {
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Orientation Landscape - Options");
			Log.i(true, tag, "Landscape", 0);
			MainMenu.orientationPortrait = false;
			setRequestedOrientation();
		}
		
		MainMenu.orientationSettingChanged = true;
	}

	public void onContactDeveloperClick(View v) {
		
		if (vibe != null) {
			vibe.vibrate();
		}
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Contact Developer - Options");
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
		// subject is prefilled.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "contact@studio.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Wordentify.");
		startActivity(Intent.createChooser(emailIntent, "Send email..."));

	}

	public void onResetProgressClick(View v) {
		if (vibe != null) {
			vibe.vibrate();
		}
		// Resets without a confirmation step. The toast is shown first, then stats, the puzzle
		// library and unique words are cleared, in that order.
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Reset Progress - Options");
		Toast toast = Toast.makeText(this, "Your game progress is reset.",
				Toast.LENGTH_SHORT);
		toast.show();
		GameProgressTracker.getInstance(this).resetStats();
		PuzzleLibrary.getInstance(this).reset();
		UniqueWords.getInstance(this).reset();
		
	}
	
	/**
	 * Toggles sign-in. When connected, it signs out of the account and then disconnects; when not
	 * connected and not already connecting, it calls connect(true). The label changes as soon as
	 * each request is made, before any connection result. Unlike the other handlers, it neither
	 * vibrates nor sends an analytics event.
	 */
	public void onLoginButtonClick(View v) {
		if (MainMenu.gpsHelper != null) {
			if (MainMenu.gpsHelper.isConnected()) {
				Toast.makeText(this, "Signing Out", Toast.LENGTH_SHORT).show();
				MainMenu.gpsHelper.disconnectFromAccount();
				MainMenu.gpsHelper.disconnect();
				btnLogin.setText(R.string.options_leaderboard_account_sign_in);
			}else {
				if (MainMenu.gpsHelper.isConnecting()) {
					Toast.makeText(this, "Already trying to establish a connection", Toast.LENGTH_SHORT).show();
				}else {
					MainMenu.gpsHelper.connect(true);
					btnLogin.setText(R.string.options_leaderboard_account_sign_out);
				}			
			}
				
		}else {
			// Reached only when MainMenu has no helper; nothing else changes.
			Toast.makeText(this, "mHelper is NULL", Toast.LENGTH_SHORT).show();
		}
		
	}

	public void onInviteFriendsClick(View v) {
		if (vibe != null) {
			vibe.vibrate();
		}
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Invite Friends - Options");
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		// The store link comes from AppRater for the Google Play market.
		String text = "I have been having lots of fun playing Wordentify & would enjoy more to play against you. Let's get started, get it @ "
				+ AppRater.getWebLink(AppRater.MARKET_GOOGLE_PLAY);

		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		shareIntent.putExtra(android.content.Intent.EXTRA_TITLE,
				"Wordentify for Android.");

		Intent chooser = Intent.createChooser(shareIntent, "Invite");
		startActivity(chooser);

	}
	
	/* Click Handler End */

	@Override
	public void onGlobalLayout() {
		// Removes itself before scaling, so this runs once and the layout pass caused by scaleUI
		// does not call it again. removeOnGlobalLayoutListener exists from API 16; earlier
		// versions use removeGlobalOnLayoutListener.
		if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
		    //for Jelly Bean and higher 
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
		   //for Jelly Bean earlier versions  
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		scaling.scaleUI(getBaseContext(), rootView);
		
		
		
	}

}
