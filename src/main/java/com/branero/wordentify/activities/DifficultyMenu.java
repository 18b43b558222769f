/*
 * Shows four difficulty buttons and starts a Game activity for the level that is tapped. onCreate
 * locks the orientation from MainMenu's flag, inflates and scales the layout, collects the buttons
 * and registers this activity as a global layout listener. On the first layout pass the listener
 * removes itself and widens every button to one shared width. Each click handler vibrates and asks
 * PuzzleLibrary whether the level still has a puzzle. It then either launches Game with the level
 * in the GAME_MODE extra and closes this menu, or shows a toast.
 */
package com.branero.wordentify.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branero.wordentify.R;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.ButtonSize;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.ScaleViewComponents;
import com.branero.wordentify.utilities.Vibe;

import java.util.ArrayList;

public class DifficultyMenu extends Activity implements ViewTreeObserver.OnGlobalLayoutListener {
	
	Vibe vibe;
	boolean isReleaseVersion=false;
	ViewTreeObserver vto;
	String tag="DifficultyMenu";
	int maxSize=0;
	TextView tvTitle;
	TextView tvTitleHint;
	/**
	 * Set true in onCreate and cleared by setButtons, so the widths are applied at most once even
	 * if setButtons runs again.
	 */
	private boolean resetButtonWidth=false;
	/**
	 * Holds the four level buttons in layout order; setButtons sizes all of them and
	 * onGlobalLayout uses the first entry's observer.
	 */
	ArrayList <Button> buttons=new ArrayList<Button>();
	private AnalyticsTracker tracker;
	
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation();
	    setContentView(R.layout.difficulty_menu);
	    this.isReleaseVersion=true;
	    ScaleViewComponents.scaleUI(this,(LinearLayout)this.findViewById(R.id.difficulty_root_holder));
	    vibe=Vibe.getInstance(this, MainMenu.vibratorEnabled);
	    tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext());
	    
	    buttons=new ArrayList<Button>();
	    buttons.add((Button)this.findViewById(R.id.button_novice));
	    buttons.add((Button)this.findViewById(R.id.button_amature));
	    buttons.add((Button)this.findViewById(R.id.button_professional));
	    buttons.add((Button)this.findViewById(R.id.button_expert));
	    
	    tvTitle=(TextView)this.findViewById(R.id.difficulty_menu_title_textview);
	    tvTitle.setTypeface(MainMenu.typeFace);
	    tvTitleHint = (TextView)this.findViewById(R.id.difficulty_menu_title_hint);
	    
	    // Button widths are only known after layout, so sizing waits for the first global layout
	    // callback on the first button's observer.
	    resetButtonWidth=true;
	    vto=buttons.get(0).getViewTreeObserver();
	    vto.addOnGlobalLayoutListener(this);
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

	/**
	 * Maps MainMenu.orientationPortrait to a sensor-driven portrait or landscape lock, so the
	 * screen can still turn between the two rotations of the chosen orientation.
	 */
	private void setRequestedOrientation(){
		if(MainMenu.orientationPortrait){
			Log.i(isReleaseVersion,tag ,"Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change",0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else{
			Log.i(isReleaseVersion,tag,"Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change",0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	/**
	 * Gives every button the same width: the value from ButtonSize.getMaxButtonSize plus 10
	 * pixels, so a value of 240 sets all four buttons to 250. It does nothing once
	 * resetButtonWidth is false.
	 */
	private void setButtons() {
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
	 * The other three level handlers follow the same steps with their own level constant,
	 * analytics label and toast text.
	 */
	public void onNoviceClick(View v){
		if(vibe!=null)	vibe.vibrate();
		if(PuzzleLibrary.getInstance(this).checkIfPuzzleAvailable(PuzzleLibrary.NOVICE)){
			// Counts toward MainMenu's session game total only when a puzzle is available.
			MainMenu.gamesPlayedThisSessionBeforeVideoAds++;
			Intent i=new Intent(this,Game.class);
			i.putExtra("GAME_MODE", PuzzleLibrary.NOVICE);
			startActivity(i);
			// finish takes this menu off the back stack, so leaving Game does not come back here;
			// the analytics call below still runs because finish does not end the method.
			finish();
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK,"Novice - Difficulty Menu"); 
		}
		else{
			Toast.makeText(this,"You have solved all Novice level puzzles. Try re-setting the game from options menu.",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onAmatureClick(View v){
		if(vibe!=null)	vibe.vibrate();
		if(PuzzleLibrary.getInstance(this).checkIfPuzzleAvailable(PuzzleLibrary.AMATEUR)){
			MainMenu.gamesPlayedThisSessionBeforeVideoAds++;
			Intent i=new Intent(this,Game.class);
			i.putExtra("GAME_MODE", PuzzleLibrary.AMATEUR);
			startActivity(i);
			finish();
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK,"Amature - Difficulty Menu"); 
		}
		else{
			Toast.makeText(this,"You have solved all Amateur level puzzles. Try re-setting the game from options menu.",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onProfessionalClick(View v){
		if(vibe!=null)	vibe.vibrate();
		if(PuzzleLibrary.getInstance(this).checkIfPuzzleAvailable(PuzzleLibrary.PROFESSIONAL)){
			MainMenu.gamesPlayedThisSessionBeforeVideoAds++;
			Intent i=new Intent(this,Game.class);
			i.putExtra("GAME_MODE", PuzzleLibrary.PROFESSIONAL);
			startActivity(i);
			finish();
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK,"Professional - Difficulty Menu"); 
		}
		else{
			Toast.makeText(this,"You have solved all Professional level puzzles. Try re-setting the game from options menu.",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onExpertClick(View v){
		if(vibe!=null)	vibe.vibrate();
		if(PuzzleLibrary.getInstance(this).checkIfPuzzleAvailable(PuzzleLibrary.EXPERT)){
			MainMenu.gamesPlayedThisSessionBeforeVideoAds++;
			Intent i=new Intent(this,Game.class);
			i.putExtra("GAME_MODE", PuzzleLibrary.EXPERT);
			startActivity(i);
			finish();
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK,"Expert - Difficulty Menu"); 
		}
		else{
			Toast.makeText(this,"You have solved all Expert level puzzles. Try re-setting the game from options menu.",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the first layout pass and removes itself so that later passes do not resize the
	 * buttons again. It then calls setButtons. The newer removal method is used only when the API
	 * level equals JELLY_BEAN; every other level uses the deprecated name.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		Log.i(true, tag, "VTO called", 0);
		if (android.os.Build.VERSION_CODES.JELLY_BEAN == android.os.Build.VERSION.SDK_INT) {
			buttons.get(0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			buttons.get(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		setButtons();
		
	}
}
