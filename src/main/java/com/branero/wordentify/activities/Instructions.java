/*
 * Displays the instructions screen and scales it to the device once. onCreate locks the
 * orientation from MainMenu's flag, inflates the layout and gathers its text views into textViews.
 * It then sets the title typeface and registers this activity as a global layout listener on the
 * root view. On the first layout pass the listener removes itself and runs UiScaling.scaleUI over
 * the root view.
 */
package com.branero.wordentify.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.branero.wordentify.R;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.UiScaling;

import java.util.ArrayList;

public class Instructions extends Activity implements ViewTreeObserver.OnGlobalLayoutListener{
	
	TextView tvTitle;
	TextView tvObjectives;
	TextView tvObjectivesExplanation;
	TextView tvWordLength;
	TextView tvPoints;
	TextView tvPointsValue;
	TextView tvGameModesTitle;
	TextView tvGameModes;
	TextView tvQuickfire;
	TextView tvKnowItAll;
	TextView tvSurvival;
	TextView tvSurvivalTime;
	TextView tvGoodluck;
	ArrayList <TextView> textViews;
	public static final String tag="Instructions";
	ViewTreeObserver vto;
	UiScaling scaling;
	ViewGroup rootView;
	GoogleAnalytics analytics;
	Tracker eTracker;
	
	boolean scaleListener = false;
	boolean buttonListener = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation();
	    setContentView(R.layout.instructions_layout);
	    // Each assignment also stores the view in its own field, so the fields and the list refer
	    // to the same views.
	    textViews=new ArrayList<TextView>();
	    textViews.add(tvTitle=(TextView)this.findViewById(R.id.instructions_title));
	    textViews.add(tvObjectives=(TextView)this.findViewById(R.id.instructions_objectives));
	    textViews.add(tvObjectivesExplanation=(TextView)this.findViewById(R.id.instructions_objectives_explanation));
	    textViews.add(tvWordLength=(TextView)this.findViewById(R.id.instructions_word_length));
	    textViews.add((tvPoints=(TextView)this.findViewById(R.id.instructions_points)));
	    textViews.add(tvPointsValue=(TextView)this.findViewById(R.id.instructions_points_values));
	    textViews.add(tvGameModesTitle=(TextView)this.findViewById(R.id.instructions_game_modes_title));
	    textViews.add(tvGameModes=(TextView)this.findViewById(R.id.instructions_game_modes));
	    textViews.add(tvQuickfire=(TextView)this.findViewById(R.id.instructions_quickfire));
	    textViews.add(tvSurvival=(TextView)this.findViewById(R.id.instructions_survival));
	    textViews.add(tvSurvivalTime=(TextView)this.findViewById(R.id.instructions_survival_time));
	    textViews.add(tvKnowItAll=(TextView)this.findViewById(R.id.instructions_know_it_all));
	    textViews.add(tvGoodluck=(TextView)this.findViewById(R.id.instructions_goodluck));
	    //get scaling object
	    scaling = new UiScaling(this);
	    rootView=(ViewGroup)this.findViewById(R.id.instructions_root_holder);
	    //set typeface
	    tvTitle.setTypeface(MainMenu.typeFace);
	    //set VTO
	    vto = rootView.getViewTreeObserver();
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
	 * Maps MainMenu.orientationPortrait to a sensor-driven portrait or landscape lock; onCreate
	 * calls it before setContentView.
	 */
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
	 * Removes itself first, so scaling runs only on the first layout pass and not on the layout
	 * passes that the scaled views trigger. API levels from JELLY_BEAN up use the newer removal
	 * method, and older levels use the deprecated name.
	 */
	@Override
	public void onGlobalLayout() {
		if (android.os.Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT) {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		scaling.scaleUI(this.getBaseContext(),rootView);
	}
	

}
