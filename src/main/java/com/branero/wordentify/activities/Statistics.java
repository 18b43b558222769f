/*
 * Shows the player's game statistics as a two-column table on four pages: overall, quickfire,
 * survival and know-it-all. It can also share a screenshot of the table to a social app. onCreate
 * binds every view and gives each TextSwitcher its view factory, which must happen before any text
 * is set. It then registers a one-shot layout listener for the final scaling pass and fills page
 * 0. onLeftClick and onRightClick move the shared page index around the range 0 to 3, with
 * wrap-around, and call loadStats to rewrite all thirteen switchers from GameProgressTracker.
 * Share buttons are shown only for apps that answer an ACTION_SEND image query, and each button
 * hands a saved screenshot to sendViaIntent.
 */
package com.branero.wordentify.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.branero.wordentify.R;
import com.branero.wordentify.corefunctions.GameProgressTracker;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.ScaleViewComponents;
import com.branero.wordentify.utilities.ScreenShot;
import com.branero.wordentify.utilities.ScreenSize;
import com.branero.wordentify.utilities.TimeFormat;
import com.branero.wordentify.utilities.UiScaling;
import com.branero.wordentify.utilities.Vibe;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The statistics page.
 *
 */
public class Statistics extends Activity implements ViewTreeObserver.OnGlobalLayoutListener{
	/**
	 * Tag passed to the utility Log calls so this activity's messages can be filtered.
	 */
	private static final String tag = "Statistics";
	private static final String CATEGORY_BUTTON_PRESS = "Button Press";
	/**
	 * Set in onCreate and used only by the three share-button handlers to record which button was
	 * pressed.
	 */
	private AnalyticsTracker tracker;
	
	/** The various text switchers **/
	TextSwitcher tvsSubTitle, tvs11, tvs12, tvs21, tvs22, tvs31, tvs32, 
						 tvs41, tvs42, tvs51, tvs52, tvs61, tvs62; 
	/**
	 * Bound in onCreate but not read anywhere else in this class.
	 */
	LinearLayout statsPage;
	/**
	 * Each button stays hidden unless updateScreenshotButtonVisibility finds a matching installed
	 * package.
	 */
	Button btnPostScreenshotFacebook, btnPostScreenshotTwitter, btnPostScreenshotGoogle;
	TextView watermark, tvPostOnSocialMedia, tvTitle;	
	/**
	 * Taken from ScreenSize in onCreate and not read elsewhere in this class.
	 */
	boolean isTablet;
	/**
	 * Base sizes handed to ScaleViewComponents.getTextSwitcherTextSize; the returned values are
	 * applied with COMPLEX_UNIT_PX.
	 */
	private static final int INITIAL_SIZE_TEXTSWITCHER = 21;
	/**
	 * The larger base size is used for the subtitle switcher and the watermark.
	 */
	private static final int INITIAL_SIZE_TEXTSWITCHER_BIGGER = 25;

	/**
	 * One factory per column is shared by all six rows, because every makeView call returns a new
	 * TextView. Left labels use regular weight and right values use bold.
	 */
	ViewFactory vFactoryLeft, vFactoryRight;
	
	/* current page. 0 = overall */
	int page = 0;
	
	/* gameProgressTracker to retrieve stats */
	GameProgressTracker gpTracker;
	
	/* Vibe object */
	Vibe vibe;
	
	/**
	 * Pixel sizes read by the factories. They must be computed before the first setFactory call,
	 * because ViewSwitcher builds its child views as soon as a factory is set.
	 */
	int textSwitcherTextSize, textSwitcherTextSizeBigger;
	
	// Bitmap to get screen shot
	Bitmap bitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation request comes before setContentView, so the layout is inflated for the
		// chosen orientation.
		super.onCreate(savedInstanceState);
		setRequestedOrientation();
		setContentView(R.layout.statistics_layout);
		
		// Get the screen size
		ScreenSize sSize = new ScreenSize(this);
		// Stored in isTablet but not used again in this class.
		isTablet = sSize.isTablet();
		
		// Init some objects
		gpTracker = GameProgressTracker.getInstance(this);
		// The vibrator flag is read from MainMenu's static state at the time this activity is
		// created.
		vibe = Vibe.getInstance(this, MainMenu.vibratorEnabled);

		// Tracking
		tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext());
		
		tvTitle = (TextView) findViewById(R.id.stats_title);
		// The title uses the shared typeface held in MainMenu.
		tvTitle.setTypeface(MainMenu.typeFace);
		
		// Init views
		tvsSubTitle = (TextSwitcher) findViewById(R.id.stats_sub_title);
		tvs11 = (TextSwitcher) findViewById(R.id.stats_table_1_1);
		tvs12 = (TextSwitcher) findViewById(R.id.stats_table_1_2);
		tvs21 = (TextSwitcher) findViewById(R.id.stats_table_2_1);
		tvs22 = (TextSwitcher) findViewById(R.id.stats_table_2_2);
		tvs31 = (TextSwitcher) findViewById(R.id.stats_table_3_1);
		tvs32 = (TextSwitcher) findViewById(R.id.stats_table_3_2);
		tvs41 = (TextSwitcher) findViewById(R.id.stats_table_4_1);
		tvs42 = (TextSwitcher) findViewById(R.id.stats_table_4_2);
		tvs51 = (TextSwitcher) findViewById(R.id.stats_table_5_1);
		tvs52 = (TextSwitcher) findViewById(R.id.stats_table_5_2);
		tvs61 = (TextSwitcher) findViewById(R.id.stats_table_6_1);
		tvs62 = (TextSwitcher) findViewById(R.id.stats_table_6_2);
		statsPage = (LinearLayout) findViewById(R.id.stats_page);
		btnPostScreenshotFacebook = (Button) findViewById(R.id.stats_button_screenshot_facebook);
		btnPostScreenshotTwitter = (Button) findViewById(R.id.stats_button_screenshot_twitter);
		btnPostScreenshotGoogle = (Button) findViewById(R.id.stats_button_screenshot_google);
		tvPostOnSocialMedia = (TextView) findViewById(R.id.stats_textview_post_screenshot);
		watermark = (TextView) findViewById(R.id.watermark_stats);
		
		// Must run after the three buttons, the share label and the watermark are bound above,
		// because it changes their visibility.
		updateScreenshotButtonVisibility();
		
		// Get text view text sizes
		textSwitcherTextSize = ScaleViewComponents.getTextSwitcherTextSize(INITIAL_SIZE_TEXTSWITCHER, this);
		// These calls sit before the factories are attached, since makeView reads both sizes.
		textSwitcherTextSizeBigger = ScaleViewComponents.getTextSwitcherTextSize(INITIAL_SIZE_TEXTSWITCHER_BIGGER, this);
		
		// Custom text style	
		watermark.setText("Wordentify on Android.");
		// The watermark uses the same larger pixel size as the subtitle.
		watermark.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSwitcherTextSizeBigger);
		watermark.setTextColor(Color.BLACK);
		watermark.setGravity(Gravity.CENTER);
		watermark.setTypeface(watermark.getTypeface(), Typeface.BOLD);
		
		// Create TextSwitcher ViewFactory for the left column
		vFactoryLeft = new ViewFactory() {
			// Gives left-column labels centred black text in the scaled size.
			public View makeView() {
				// Create a new TextView to place within the view switcher
				TextView myText = new TextView(Statistics.this);
				myText.setTextColor(Color.BLACK);
				myText.setGravity(Gravity.CENTER);
				myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSwitcherTextSize);
				return myText;
			}
		};

		// Create TextSwitcher ViewFactory for the right column
		vFactoryRight = new ViewFactory() {
			// Same as the left factory, except that value text is bold.
			public View makeView() {
				// Create a new TextView to place within the view switcher
				TextView myText = new TextView(Statistics.this);
				myText.setTypeface(myText.getTypeface(), Typeface.BOLD);
				myText.setTextColor(Color.BLACK);
				myText.setGravity(Gravity.CENTER);
				myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSwitcherTextSize);
				return myText;
			}
		};
		
		
		// The subtitle gets its own factory with the larger bold text, so the page name stands out
		// from the table rows.
		tvsSubTitle.setFactory(new ViewFactory() {
		
			@Override
			public View makeView() {
				// Create a new TextView to place within the view switcher
				TextView myText = new TextView(Statistics.this);
				myText.setTypeface(myText.getTypeface(), Typeface.BOLD);
				myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSwitcherTextSizeBigger);
				myText.setTextColor(Color.BLACK);
				myText.setGravity(Gravity.CENTER);				
				return myText;
			}
		});
			
		// Rows pair a left label switcher (n1) with a right value switcher (n2), for example tvs11
		// "Total Games Played" and tvs12 the count.
		tvs11.setFactory(vFactoryLeft);
		tvs12.setFactory(vFactoryRight);
		tvs21.setFactory(vFactoryLeft);
		tvs22.setFactory(vFactoryRight);
		tvs31.setFactory(vFactoryLeft);
		tvs32.setFactory(vFactoryRight);
		tvs41.setFactory(vFactoryLeft);
		tvs42.setFactory(vFactoryRight);
		tvs51.setFactory(vFactoryLeft);
		tvs52.setFactory(vFactoryRight);
		tvs61.setFactory(vFactoryLeft);
		tvs62.setFactory(vFactoryRight);
		
		// Scale UI
		ScaleViewComponents.scaleUI(this, (LinearLayout) findViewById(R.id.stats_root_holder));	
		ScaleViewComponents.scaleUI(this, (LinearLayout) findViewById(R.id.stats_root_holder_2));	
		
		// Needed for scaling UI
		scaling = new UiScaling(this);
		
		// The root view is kept in a field so onGlobalLayout can detach its listener and scale the
		// final layout.
		rootView = (ViewGroup) findViewById(R.id.stats_root_main);
		vto = rootView.getViewTreeObserver();
		// Measured sizes are not available yet, so the final scaling waits for the first global
		// layout.
		vto.addOnGlobalLayoutListener(this);
		
		// Display Overall initially
		loadStats(page);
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
	 * Checks whether to display this activity in Portrait or Landscape mode
	 */
	private void setRequestedOrientation() {
		// The choice follows MainMenu's static flag; both branches use the sensor variants, so the
		// screen can still flip 180 degrees within the chosen orientation.
		if (MainMenu.orientationPortrait) {
			Log.i(true, tag, "Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else { //Landscape
			Log.i(true, tag, "Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	/**
	 * Loads the appropriate stats that corresponds to the page defined
	 */
	private void loadStats(int page) {
		// Only page 1 uses this accumulator. It is a long so that four per-mode sums can be added.
		long totalTimeSpent = 0;
		
		// Each page writes every switcher it shows, so text left over from another page never
		// survives a page change. An index outside 0 to 3 falls through to default and leaves the
		// views as they are.
		switch(page) {
		case 0:
			tvsSubTitle.setText("Overall");
			tvs11.setText("Total Games Played");						
			// The overall page reads the tracker with argument 6 instead of adding up the single
			// modes the way the quickfire page does.
			tvs12.setText(String.valueOf(gpTracker.getTotalGamesPlayed(6)));
			tvs21.setText("Total Points Scored");			
			tvs22.setText(String.valueOf(gpTracker.getTotalPoints(6)));
			tvs31.setText("Total Time Spent");
			String totalTimeText = TimeFormat.convertSecondsToHHMMSS(gpTracker.getTotalTimeSpent(6));
			Log.i(true, tag, totalTimeText, 0);
			tvs32.setText(totalTimeText);
			tvs41.setText("Unique Words Found");
			tvs42.setText(String.valueOf(gpTracker.getUniqueWordsFound()));
			// The overall page has four rows, so rows 5 and 6 are blanked.
			tvs51.setText("");
			tvs52.setText("");
			tvs61.setText("");
			tvs62.setText("");
		break;
		case 1:
			tvsSubTitle.setText("Quickfire");
			tvs11.setText("Total Games Played");
			
			// Quickfire totals are the sum of the four difficulty levels. For example, 3 AMATEUR,
			// 5 NOVICE, 2 PROFESSIONAL and 0 EXPERT games show as 10.
			int totalGamesPlayed = gpTracker.getTotalGamesPlayed(PuzzleLibrary.AMATEUR)+
								   gpTracker.getTotalGamesPlayed(PuzzleLibrary.NOVICE)+
								   gpTracker.getTotalGamesPlayed(PuzzleLibrary.PROFESSIONAL)+
								   gpTracker.getTotalGamesPlayed(PuzzleLibrary.EXPERT);			
			tvs12.setText(String.valueOf(totalGamesPlayed));
			tvs21.setText("Total Points Scored");
			
			int totalPointsScored = gpTracker.getTotalPoints(PuzzleLibrary.AMATEUR)+
									gpTracker.getTotalPoints(PuzzleLibrary.NOVICE)+
									gpTracker.getTotalPoints(PuzzleLibrary.PROFESSIONAL)+
									gpTracker.getTotalPoints(PuzzleLibrary.EXPERT);
			tvs22.setText(String.valueOf(totalPointsScored));
			tvs31.setText("Total Time Spent");
			
			// Time is summed across the same four levels and passed to convertSecondsToHHMMSS as
			// one value.
			totalTimeSpent = gpTracker.getTotalTimeSpent(PuzzleLibrary.AMATEUR)+
							 gpTracker.getTotalTimeSpent(PuzzleLibrary.NOVICE)+
							 gpTracker.getTotalTimeSpent(PuzzleLibrary.PROFESSIONAL)+
							 gpTracker.getTotalTimeSpent(PuzzleLibrary.EXPERT);
			
			tvs32.setText(TimeFormat.convertSecondsToHHMMSS(totalTimeSpent));
			
			tvs41.setText("Best Performance (Words)");
			
			// Best of all Quickfire modes
			int bestPerformance = gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.EXPERT);

			// Each getter is called a second time on assignment, so the tracker must return the
			// same value on both calls.
			if (bestPerformance < gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.NOVICE))
				bestPerformance = gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.NOVICE);
			
			if (bestPerformance < gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.AMATEUR))
				bestPerformance = gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.AMATEUR);
			
			if (bestPerformance < gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.PROFESSIONAL))
				bestPerformance = gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.PROFESSIONAL);
			
			tvs42.setText(String.valueOf(bestPerformance));
			
			tvs51.setText("Best Perforamnce (Points)");
			
			// Same running maximum, applied to best points instead of words found.
			int bestPerformancePoints = gpTracker.getBestPerformancePoints(PuzzleLibrary.EXPERT);

			if (bestPerformancePoints < gpTracker.getBestPerformancePoints(PuzzleLibrary.NOVICE))
				bestPerformancePoints = gpTracker.getBestPerformancePoints(PuzzleLibrary.NOVICE);
			
			if (bestPerformancePoints < gpTracker.getBestPerformancePoints(PuzzleLibrary.AMATEUR))
				bestPerformancePoints = gpTracker.getBestPerformancePoints(PuzzleLibrary.AMATEUR);
			
			if (bestPerformancePoints < gpTracker.getBestPerformancePoints(PuzzleLibrary.PROFESSIONAL))
				bestPerformancePoints = gpTracker.getBestPerformancePoints(PuzzleLibrary.PROFESSIONAL);
			
			tvs52.setText(String.valueOf(bestPerformancePoints));
			// Quickfire fills five rows, so row 6 is blanked.
			tvs61.setText("");
			tvs62.setText("");					
		break;
		case 2:
			tvsSubTitle.setText("Survival");
			tvs11.setText("Total Games Played");			
			// The survival page shows one mode's figures, with no summing or maximum needed.
			tvs12.setText(String.valueOf(gpTracker.getTotalGamesPlayed(PuzzleLibrary.SURVIVAL)));
			tvs21.setText("Total Points Scored");
			tvs22.setText(String.valueOf(gpTracker.getTotalPoints(PuzzleLibrary.SURVIVAL)));
			tvs31.setText("Total Time Spent");
			tvs32.setText(TimeFormat.convertSecondsToHHMMSS(gpTracker.getTotalTimeSpent(PuzzleLibrary.SURVIVAL)));			
			tvs41.setText("Best Performance (Words)");			
			tvs42.setText(String.valueOf(gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.SURVIVAL)));
			tvs51.setText("Best Perforamnce (Points)");
			tvs52.setText(String.valueOf(gpTracker.getBestPerformancePoints(PuzzleLibrary.SURVIVAL)));
			tvs61.setText("");
			tvs62.setText("");
		break;
		case 3:
			tvsSubTitle.setText("Know It All");
			tvs11.setText("Total Games Played");
			// The know-it-all page reads the tracker with PuzzleLibrary.KNOW_IT_ALL, in the same
			// pattern as survival.
			tvs12.setText(String.valueOf(gpTracker.getTotalGamesPlayed(PuzzleLibrary.KNOW_IT_ALL)));
			tvs21.setText("Total Points Scored");
			tvs22.setText(String.valueOf(gpTracker.getTotalPoints(PuzzleLibrary.KNOW_IT_ALL)));
			tvs31.setText("Total Time Spent");
			tvs32.setText(TimeFormat.convertSecondsToHHMMSS(gpTracker.getTotalTimeSpent(PuzzleLibrary.KNOW_IT_ALL)));
			tvs41.setText("Best Performance (Words)");			
			tvs42.setText(String.valueOf(gpTracker.getBestPerformanceWordsFound(PuzzleLibrary.KNOW_IT_ALL)));
			tvs51.setText("Best Perforamnce (Points)");
			tvs52.setText(String.valueOf(gpTracker.getBestPerformancePoints(PuzzleLibrary.KNOW_IT_ALL)));
			tvs61.setText("");
			tvs62.setText("");
		break;
		// Paging keeps the index inside 0 to 3, so this branch is not reached from the click
		// handlers.
		default:
		break;
		}
	}
	
	/**
	 * Click handler for the left arrow, which moves one page back. Page 0 wraps to page 3, and any
	 * other page goes down by one.
	 */
	public void onLeftClick(View v) {
		if (vibe != null)
			vibe.vibrate();
		
		// Jumps past the last page so that the decrement below lands on 3. Trace: page 0 becomes
		// 4, then 3, and know-it-all is shown.
		if(page <= 0)
			page = 4;
		
		// After the wrap above, page is always positive here, so this block runs on every click.
		if (page > 0) {
			// Animations are set before loadStats because setText on a TextSwitcher plays whatever
			// in and out animations are set at that moment. One pair of Animation objects is
			// shared by every switcher.
			if (MainMenu.textAnimationEnabled) {
				Animation	in = AnimationUtils.loadAnimation(this, 	android.R.anim.slide_in_left);
				Animation	out = AnimationUtils.loadAnimation(this, 	android.R.anim.slide_out_right);

				// Set animation type - slide to the right
				tvsSubTitle.setInAnimation(in);
				tvsSubTitle.setOutAnimation(out);
				
				tvs11.setInAnimation(in);
				tvs11.setOutAnimation(out);
				
				tvs12.setInAnimation(in);
				tvs12.setOutAnimation(out);
				
				tvs21.setInAnimation(in);
				tvs21.setOutAnimation(out);
				
				tvs22.setInAnimation(in);
				tvs22.setOutAnimation(out);
				
				tvs21.setInAnimation(in);
				tvs21.setOutAnimation(out);
				
				tvs22.setInAnimation(in);
				tvs22.setOutAnimation(out);
				
				tvs31.setInAnimation(in);
				tvs31.setOutAnimation(out);
				
				tvs32.setInAnimation(in);
				tvs32.setOutAnimation(out);
				
				tvs41.setInAnimation(in);
				tvs41.setOutAnimation(out);
				
				tvs42.setInAnimation(in);
				tvs42.setOutAnimation(out);
				
				tvs51.setInAnimation(in);
				tvs51.setOutAnimation(out);
				
				tvs52.setInAnimation(in);
				tvs52.setOutAnimation(out);
				
				tvs61.setInAnimation(in);
				tvs61.setOutAnimation(out);
				
				tvs62.setInAnimation(in);
				tvs62.setOutAnimation(out);
				
			}
			
			// For example, from page 2 this shows page 1, quickfire.
			page--;
			loadStats(page);
		}
	}
	
	/**
	 * Click handler for the right arrow, which moves one page forward. Page 3 wraps to page 0.
	 */
	public void onRightClick(View v) {
		if (vibe != null)
			vibe.vibrate();
		
		
		// Sets the index to -1 so the increment below yields 0. Trace: page 3 becomes -1, then 0,
		// and the overall page is shown.
		if (page >= 3)
			page = -1;
		
		// After the wrap above, page is at most 2 here, so this block runs on every click.
		if(page < 3) {
			if (MainMenu.textAnimationEnabled) {
				// The app's own slide-in-right animation is paired with slide_out_left, so content
				// moves the opposite way to the left arrow.
				Animation	in = AnimationUtils.loadAnimation(this, 	R.anim.slide_in_right_word);
				Animation	out = AnimationUtils.loadAnimation(this, 	R.anim.slide_out_left);
				
				// Set animation type - slide to the left
				tvsSubTitle.setInAnimation(in);
				tvsSubTitle.setOutAnimation(out);
				
				tvs11.setInAnimation(in);
				tvs11.setOutAnimation(out);
				
				tvs12.setInAnimation(in);
				tvs12.setOutAnimation(out);
				
				tvs21.setInAnimation(in);
				tvs21.setOutAnimation(out);
				
				tvs22.setInAnimation(in);
				tvs22.setOutAnimation(out);
				
				tvs21.setInAnimation(in);
				tvs21.setOutAnimation(out);
				
				tvs22.setInAnimation(in);
				tvs22.setOutAnimation(out);
				
				tvs31.setInAnimation(in);
				tvs31.setOutAnimation(out);
				
				tvs32.setInAnimation(in);
				tvs32.setOutAnimation(out);
				
				tvs41.setInAnimation(in);
				tvs41.setOutAnimation(out);
				
				tvs42.setInAnimation(in);
				tvs42.setOutAnimation(out);
				
				tvs51.setInAnimation(in);
				tvs51.setOutAnimation(out);
				
				tvs52.setInAnimation(in);
				tvs52.setOutAnimation(out);
				
				tvs61.setInAnimation(in);
				tvs61.setOutAnimation(out);
				
				tvs62.setInAnimation(in);
				tvs62.setOutAnimation(out);
			}
			
			// For example, from page 1 this shows page 2, survival.
			page++;
			loadStats(page);
		}
	}
	
	/**
	 * Onclick handler to post a screenshot to facebook.
	 * 
	 * @param v
	 */
	public void onPostScreenShotFacebookClick(View v) {
		if (vibe != null)
			vibe.vibrate();
		
		// The analytics event is sent before the share is tried, so it is recorded even if no
		// screenshot can be saved.
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Screen Shot (Facebook) - Stats");
		// Type code 1 selects the Facebook branch in sendViaIntent.
		sendViaIntent(1);
	}
	
	/**
	 * Onclick handler to post a screenshot to twitter.
	 * 
	 * @param v
	 */
	public void onPostScreenShotTwitterClick(View v) {
		if (vibe != null)
			vibe.vibrate();
		
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Screen Shot (Twitter) - Stats");
		// Type code 2 selects the Twitter branch.
		sendViaIntent(2);
	}
	
	/**
	 * Onclick handler to post a screenshot to Google+. 
	 * 
	 * @param v
	 */
	public void onPostScreenShotGoogleClick(View v) {
		if (vibe != null)
			vibe.vibrate();
		
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Screen Shot (Google+) - Stats");
		// Type code 3 selects the Google+ branch.
		sendViaIntent(3);
	}
	
	/**
	 * Sends the screen shot to a social media app via Intent. 
	 * 
	 * @param type Which app to send to: 1 = Facebook, 2 = Twitter, 3 = Google+.
	 */
	private void sendViaIntent(int type) {
		
		// Captures the stats_root_holder layout and returns the saved file's path, or null when
		// saving fails.
		String filePath = ScreenShot.getScreenShotLocation( (LinearLayout) findViewById(R.id.stats_root_holder), ScreenShot.LINEAR_LAYOUT);
		if (filePath == null) // the screenshot could not be saved
			return;

		// Logs the saved screenshot's path.
		Log.i(true, tag, filePath, -1);
		
		// Build the share intent
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// A wildcard image type is used so every image-accepting activity is listed, including
		// those that do not declare PNG.
		shareIntent.setType("image/*");

		// For a file in shared storage.  For data in private storage, use a ContentProvider.
		Uri uri = Uri.fromFile(new File(filePath));
		// The file Uri is passed as the stream extra that the receiving activity reads.
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

		// To get a list of activities
		List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(shareIntent, 0);

		// Stops at the first activity that matches the requested type. If nothing matches, the
		// method returns without starting anything.
		for (ResolveInfo app : activityList) {
			// This matches on the package name, as updateScreenshotButtonVisibility does.
			if ((app.activityInfo.packageName).contains("com.facebook.katana") && type == 1) {
				Log.d(true, tag,"Facebook packagefound. Sharing...", -1);

				// Facebook match: the intent is made explicit by naming the matched package and
				// activity, so no chooser is shown.
				ActivityInfo activity = app.activityInfo;
				ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);

				// Adds the launcher category, a new task flag and reset-if-needed to the intent
				// before it is made explicit.
				shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// Setting the component sends the intent straight to the matched activity.
				shareIntent.setComponent(name);
				startActivity(shareIntent);
				break;
			}
			else if ((app.activityInfo.packageName).contains("com.twitter.android") && type == 2) {
				Log.d(true, tag,"Twitter packagefound. Sharing...", -1);

				ActivityInfo activity = app.activityInfo;
				// Twitter match: the same explicit targeting as the Facebook branch, built from
				// the matched activity.
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

				shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				shareIntent.setComponent(name);
				startActivity(shareIntent);
				break;
			}
			else if (type == 3) {
				// This branch does not check the package name, so for type 3 it runs on the first
				// resolved activity and then leaves the loop.
				Log.d(true, tag,"Google packagefound. Sharing...", -1);
				
				// Unlike the other branches, this one shares a MediaStore copy of the screenshot
				// instead of the file Uri.
				File photo = new File(filePath);
				String imageUrl = null;
				try {
					// insertImage copies the file into the media store and returns a content Uri
					// string. It returns null if the insert fails, or throws if the file is
					// missing.
					imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), photo.getAbsolutePath(), null, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (imageUrl == null) // the image could not be added to the media store
					break;
				// ShareCompat builds an ACTION_SEND intent with caption text, a JPEG type and the
				// media store Uri, limited to the Google+ package by setPackage.
				Intent mintent = ShareCompat.IntentBuilder.from(this).setText("Wordentify Stats").setType("image/jpeg").setStream(Uri.parse(imageUrl)).getIntent().setPackage("com.google.android.apps.plus");
				startActivity(mintent);		
				break;
			}
		}
		
	}

	/**
	 * Checks to see if the device has any social media apps installed. This is used
	 * to determine if the social media share elements of the page should be enabled or disabled.
	 * 
	 */
	private void updateScreenshotButtonVisibility() {
		// Runs once from onCreate, so apps installed later show up only the next time this
		// activity is created.
		PackageManager pm = this.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/png");

		final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

		// Everything starts hidden, and the loop below turns on only what is found. A package
		// matching more than one name takes the first matching branch only.
		btnPostScreenshotFacebook.setVisibility(View.GONE);
		btnPostScreenshotTwitter.setVisibility(View.GONE);
		btnPostScreenshotGoogle.setVisibility(View.GONE);
		tvPostOnSocialMedia.setVisibility(View.GONE);

		// If several activities come from one package, the same button is simply made visible
		// again.
		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;

			// Matching uses contains, so any package name that includes this string also counts.
			if(packageName.contains("com.facebook.katana")) {
				btnPostScreenshotFacebook.setVisibility(View.VISIBLE);
				tvPostOnSocialMedia.setVisibility(View.VISIBLE);
			}
			else if(packageName.contains("com.twitter.android")) {
				btnPostScreenshotTwitter.setVisibility(View.VISIBLE);
				tvPostOnSocialMedia.setVisibility(View.VISIBLE);
			}
			else if(packageName.contains("com.google.android.apps.plus")) {
				btnPostScreenshotGoogle.setVisibility(View.VISIBLE);
				tvPostOnSocialMedia.setVisibility(View.VISIBLE);
			}
		}

		// The share label is made visible whenever any button is shown, so it is GONE here only if
		// no button was shown. In that case the whole second holder is hidden.
		if(tvPostOnSocialMedia.getVisibility() == View.GONE) 
			findViewById(R.id.stats_root_holder_2).setVisibility(View.GONE);

	}
	
	// Used to get the final dims of the layout  
	// as it can't be retrieved in onCreate()
	ViewTreeObserver vto;
	/**
	 * The layout root measured by onGlobalLayout and passed to UiScaling.
	 */
	ViewGroup rootView;
	/**
	 * Created in onCreate before the listener is registered, so it exists when onGlobalLayout
	 * runs.
	 */
	UiScaling scaling;
	
	/**
	 * Runs once, after the first layout pass, when measured sizes exist. It first detaches itself
	 * so that later layout passes do not scale the views again, using removeOnGlobalLayoutListener
	 * on Jelly Bean and newer and the older removeGlobalOnLayoutListener before that, which the
	 * NewApi suppression covers. It then asks UiScaling to scale the views under rootView.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Remove listener
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		else
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// Scales UI after the root view dims are finalised (this is important
		// as specs are not available in onCreate()
		scaling.scaleUI(this.getBaseContext(), rootView);
	}
}
