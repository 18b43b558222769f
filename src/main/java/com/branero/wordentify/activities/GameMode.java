/*
 * Shows the game mode menu and sends each button either to a Game activity or to a separate app.
 * onCreate locks the orientation, collects the title, the hint and four buttons, and registers
 * layoutListener. On the first layout pass the listener scales the whole root view and registers
 * itself again. On the next pass it gives the buttons a shared width through setButtons. Quick
 * fire launches Game directly, survival and know-it-all launch only while PuzzleLibrary reports a
 * puzzle, and multiplayer opens another installed app or its store listing.
 */
package com.branero.wordentify.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.branero.wordentify.R;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.ButtonSize;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.UiScaling;
import com.branero.wordentify.utilities.Vibe;

import java.util.ArrayList;

public class GameMode extends Activity{
	
	ViewTreeObserver vto;
	boolean isReleaseVersion=false;
	String tag;
	Vibe vibe;
	TextView tvTitle, tvHint;
	Button buttonQuickFire, buttonKnowItAll, buttonSurvival;
	ViewGroup rootView;
	UiScaling scaling;
	
	int maxSize=0;
	private boolean resetButtonWidth=false;
	/**
	 * Order is quick fire, know it all, survival, multiplayer; the first entry's observer hosts
	 * layoutListener.
	 */
	ArrayList <Button> buttons=new ArrayList<Button>();
	
	private AnalyticsTracker tracker;
	private static final String CATEGORY_BUTTON_PRESS = "Button Press";
	
	/**
	 * These two flags drive layoutListener: scaleListener covers the first layout pass, and
	 * buttonListener covers the pass after scaling. At most one of them is true at a time.
	 */
	boolean scaleListener = false;
	boolean buttonListener = false;
	
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation();
	    setContentView(R.layout.game_mode_menu);
	    this.isReleaseVersion=true;
	    vibe=Vibe.getInstance(this, MainMenu.vibratorEnabled);
	    scaling = new UiScaling(this);
	    // Set here so that the first layout callback takes the scaling branch.
	    scaleListener = true;
	    rootView = (ViewGroup)this.findViewById(R.id.game_mode_root_holder);
	    tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext());
	    tag = this.getLocalClassName();
	    tvTitle = (TextView) this.findViewById(R.id.game_mode_title_textview);
	    tvHint = (TextView) this.findViewById(R.id.game_mode_title_hint);
	    buttonQuickFire = (Button) this.findViewById(R.id.button_quick_fire);
	    buttonKnowItAll = (Button) this.findViewById(R.id.button_know_it_all);
	    buttonSurvival = (Button) this.findViewById(R.id.button_survival);
	    
	    buttons=new ArrayList<Button>();
	    buttons.add(buttonQuickFire);
	    buttons.add(buttonKnowItAll);
	    buttons.add(buttonSurvival);
	    buttons.add((Button)this.findViewById(R.id.button_multiplayer));
	    
	    // Cleared by setButtons, so the widths are applied once.
	    resetButtonWidth=true;
	    vto=buttons.get(0).getViewTreeObserver();
	    // layoutListener runs twice: once to scale the UI and once to size the buttons.
	    vto.addOnGlobalLayoutListener(layoutListener);
	    tvTitle.setTypeface(MainMenu.typeFace);
	    
	 // Set Animation 
	    overridePendingTransition (R.anim.slide_in_right,R.anim.slide_out_left);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	}


	@Override
	public void onStop() {
	    super.onStop();
	}

	private void setRequestedOrientation(){
		if(MainMenu.orientationPortrait){
			Log.i(true,tag ,"Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change",0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else{
			Log.i(true,tag,"Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change",0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	/**
	 * Every button gets the value from ButtonSize.getMaxButtonSize plus 10 pixels, so 300 gives
	 * all four buttons 310. It is called only from the second phase of layoutListener, after
	 * scaleUI has run.
	 */
	private void setButtons(){
		if (resetButtonWidth) {
			Log.i(isReleaseVersion, tag, "Set Button Called", 0);
			maxSize = ButtonSize.getMaxButtonSize(buttons);
			maxSize+=10;
			for (int i=0; i<buttons.size();i++){
				buttons.get(i).setWidth(maxSize);
			}
			resetButtonWidth=false;
		}
	}
	
	/**
	 * Starts Game with the NOVICE mode constant and no availability check. Unlike the survival and
	 * know-it-all handlers, it adds to MainMenu's session game count.
	 */
	public void onQuickFireClick(View v){
		if(vibe!=null)	vibe.vibrate();
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK,"QuickFire - Game Mode"); 
		MainMenu.gamesPlayedThisSessionBeforeVideoAds++;
		Intent i=new Intent(this,Game.class);
		i.putExtra("GAME_MODE", PuzzleLibrary.NOVICE);
		startActivity(i);
		finish();
	}
	
	public void onSurvivalClick(View v){
		if(vibe!=null)	vibe.vibrate();
		// The event is sent before the availability check, so it is recorded even when only the
		// toast appears.
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK,"Survival - Game Mode");
		if(PuzzleLibrary.getInstance(this).checkIfPuzzleAvailable(PuzzleLibrary.SURVIVAL)){
			Intent i=new Intent(this,Game.class);
			i.putExtra("GAME_MODE", PuzzleLibrary.SURVIVAL);
			startActivity(i);
			finish();
		}
		else{
			Toast.makeText(this,"You have solved all Survival mode puzzles. Try re-setting the game from options menu.",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onKnowItAllClick(View v){
		if(vibe!=null)	vibe.vibrate();
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK,"Know It All - Game Mode");
		if(PuzzleLibrary.getInstance(this).checkIfPuzzleAvailable(PuzzleLibrary.KNOW_IT_ALL)){
			Intent i=new Intent(this,Game.class);
			i.putExtra("GAME_MODE", PuzzleLibrary.KNOW_IT_ALL);
			startActivity(i);
			finish();
		}
		else{
			Toast.makeText(this,"You have solved all Know It All mode puzzles. Try re-setting the game from options menu.",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Launches the multiplayer app if it is installed. Otherwise it opens the app's store listing
	 * with the referrer parameters from trackerString, first through the market: scheme and, when
	 * no activity handles that, through the web URL. Any exception from these steps is caught and
	 * ignored.
	 */
	public void onMultiplayerClick(View v){
		if(vibe!=null)	vibe.vibrate();
		
		//Google analytics tracker string
		String trackerString =  "&referrer=utm_source%3DWordentify_App%26utm_medium%3DApp%2520Button%26utm_campaign%3Ddirect%2520app%2520promo";
		PackageManager packageManager = this.getPackageManager();
		try {
			Intent i = packageManager.getLaunchIntentForPackage("com.branero.wordentify_warofwords");
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity.
			if (i == null) {
				try {
					this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.branero.wordentify_warofwords"+trackerString)));
				} catch (ActivityNotFoundException e) {
					this.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.branero.wordentify_warofwords"+trackerString)));
				}
			}
			else{
				i.addCategory(Intent.CATEGORY_LAUNCHER);
	            this.startActivity(i);
			}
		} catch (Exception e) {
			
		}
	}

	
	/**
	 * A two-phase listener driven by scaleListener and buttonListener; once both flags are false,
	 * any further callback does nothing.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					if (scaleListener) {
						// Removal goes through rootView's observer although registration used the
						// first button's; once the views are attached, both return their window's
						// shared observer. API levels from JELLY_BEAN up use the newer removal
						// method.
						if (android.os.Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT) {
								rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						// The flags flip before scaleUI and re-registration, so the next callback,
						// from the layout pass that follows scaling, takes the sizing branch
						// instead of scaling again.
						scaleListener = false;
						buttonListener = true;
						scaling.scaleUI(getBaseContext(), rootView);
						vto = buttons.get(0).getViewTreeObserver();
						vto.addOnGlobalLayoutListener(this);
					}
					else if(buttonListener){
						// Here the newer removal method is chosen only when the API level equals
						// JELLY_BEAN; every other level uses the deprecated name.
						if (android.os.Build.VERSION_CODES.JELLY_BEAN == android.os.Build.VERSION.SDK_INT) {
							buttons.get(0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							buttons.get(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						buttonListener = false;
						setButtons();
					}

				}

			};
}
