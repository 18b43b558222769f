/*
 * Shows the statistics of a finished word game, which arrive as intent extras, with a remark
 * chosen from per-mode thresholds, and sends the score to Google Play Games leaderboards. onCreate
 * reads the extras into fields and picks the remark and leaderboard level by game mode. It then
 * scales the views, submits the score and loads a banner ad. Each onResume asks for the player's
 * weekly rank on the total-words board and shows it with an arrow against the rank the main menu
 * saved in settings. The Play Games client lives in the static MainMenu.gpsHelper, shared with
 * other screens; pressing submit sets a flag that the connection callback reads, so the submit
 * runs once connected. The share handlers save a screenshot of the results panel and hand its file
 * to one chosen app through a send intent.
 */
package com.branero.wordentify.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.branero.wordentify.R;
import com.branero.wordentify.corefunctions.GameProgressTracker;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.GooglePlayServicesHelper;
import com.branero.wordentify.utilities.LeaderboardHelper;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.ScaleViewComponents;
import com.branero.wordentify.utilities.ScreenShot;
import com.branero.wordentify.utilities.TimeFormat;
import com.branero.wordentify.utilities.UiScaling;
import com.branero.wordentify.utilities.Vibe;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGlobalLayoutListener so that it can scale its views once, after the first layout
 * pass has given them sizes; see onGlobalLayout.
 */
@SuppressWarnings("deprecation")
public class ResultScreen extends Activity implements ViewTreeObserver.OnGlobalLayoutListener
{
	private static final String tag="ResultScreen";
	private static final String CATEGORY_ADS_BANNER = "Result Screen - Bottom Banner";
	private static final String BANNER_CLICKED = "Banner Clicked";
	private static final String CATEGORY_BUTTON_PRESS = "Button Press";
	AdRequest adRequest;
	AdView adView;
	private AnalyticsTracker tracker;
	Intent initiationIntent;
	ImageView rankPosition;
	TextView rankHolder,rankScope;
	Button btnAnotherGame,btnMainMenu,btnSubmit,btnPostScreenshotFacebook,btnPostScreenshotTwitter,btnPostScreenshotGoogle;
	private int leaderboardId;
	public final int TEST_LEADERBOARD_ID = 2478;
	private final int NOVICE_LEADERBOARD_ID  = 2468;/* Leaderboard Constants */
	private final int AMATURE_LEADERBOARD_ID = 2469;
	private final int PROFESSIONAL_LEADERBOARD_ID = 2470;
	private final int EXPERT_LEADERBOARD_ID = 2471;
	private final int SURVIVAL_LEADERBOARD_ID = 2472;
	private final int KNOW_IT_ALL_LEADERBOARD_ID = 2473;
	/**
	 * -1 means no rank is known. The two last* fields are read from settings in onCreate, and the
	 * others are filled by the leaderboard callbacks in checkGameRank.
	 */
	public  long myWeeklyRankSocial = -1,myWeeklyRankGlobal=-1,lastSocialRank=-1,lastGlobalRank=-1,myAllTimeGlobalRank=-1;
	/**
	 * Set only by onSubmitScoreClick and cleared in onCreate and after a submit, it ties one
	 * button press to the next onConnected call.
	 */
	boolean submitScoreOnConnected=false;
	int possibleWords,duplicateWords,wrongWords,threeWords,fourWords,fiveWords,
	    sixWords,sevenWords,eightWords,wordsFound,gameMode,points;
	String givenWord,remarks;
	/**
	 * Seconds, as read from TIME_TAKEN; it stays 0 for every mode except Survival and Know It All.
	 */
	long timeTaken;
	TextView tvPossibleWords,tvDuplicateWords,tvWrongWords,tvThreeLetterWords,
	         tvFourLetterWords,tvFiveLetterWords,tvSixLetterWords,tvSevenLetterWords,
	         tvEightLetterWords,tvWordsFound,tvGivenWord,tvRemarks,tvGameMode,
	         tvTitle,tvPoints,tvTimeTaken,tvLablePossibleWords,tvLableDuplicateWords,
	         tvLableWrongWords,tvLableThreeLetterWords,tvLableFourLetterWords,tvLableFiveLetterWords,
	         tvLableSixLetterWords,tvLableSevenLetterWords,tvLableEightLetterWords,
	         tvLableWordsFound,tvLableGivenWord,tvLableGameMode,tvLableTimeTaken,
	         tvLablePoints,watermark,tvPostOnSocialMedia;
	/**
	 * Holds every label, value and delimiter in the order they were added; the order matters
	 * because the last entry is hidden together with the time row.
	 */
	ArrayList<TextView> textViews;
	/**
	 * The LeaderboardHelper level chosen per mode in onCreate, turned into a board id by
	 * getLeaderboardId when submitting; it stays 0 if the mode switch matches nothing.
	 */
	int leaderboardLevel;
	Vibe vibe;
	
	/**
	 * Registered with the shared helper in onCreate and removed in onDestroy, so the helper calls
	 * into this screen only while it exists.
	 */
	GoogleApiClient.ConnectionCallbacks callbackListener = new GoogleApiClient.ConnectionCallbacks()
	{
		@Override
		public void onConnected(Bundle connectionHint)
		{
			// Only a press of the submit button arms this, so a connection made for any other
			// reason submits nothing.
			if(submitScoreOnConnected)
			{
				submitScoreToLeaderboard();
				// Cleared so a later reconnect while this screen is open doesn't send the same
				// score a second time.
				submitScoreOnConnected = false;
				// Views must be changed on the main thread, and this posts the hide there whatever
				// thread delivers the callback.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						btnSubmit.setVisibility(View.INVISIBLE);	
					}
				});
			}
		}

		@Override
		public void onConnectionSuspended(int cause)
		{}
	};

	/**
	 * Survival (mode 4) ranks by time, so it submits timeTaken; every other mode submits points.
	 * The lifetime unique-word count always goes to the LEVEL_TOTAL_WORDS board as well. Any
	 * exception is logged and swallowed, so a missing or disconnected client never stops the result
	 * screen.
	 */
	private void submitScoreToLeaderboard()
	{
		try
		{
			if(gameMode == PuzzleLibrary.SURVIVAL)/* Survival Mode */
			{
				// timeTaken holds seconds and the board is given milliseconds, so 95 seconds is
				// sent as 95000.
				long timeInMillis = timeTaken * 1000L;
				Games.Leaderboards.submitScore(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(leaderboardLevel,this), timeInMillis);
			}
			else
			{
				// points comes from the POINTS extra; for a mode the switch didn't match,
				// leaderboardLevel is still 0 and that is what getLeaderboardId receives.
				Games.Leaderboards.submitScore(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(leaderboardLevel,this), points);
			}
			// This is the same LEVEL_TOTAL_WORDS board that checkGameRank reads ranks from.
			Games.Leaderboards.submitScore(MainMenu.gpsHelper.getClient(), LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS,this),GameProgressTracker.getInstance(this).getUniqueWordsFound());
		}
		catch (Exception e) 
		{
			Log.e(true,tag,"Exception caught: " + e.getMessage(), -1);
		}
	}
	
	public void onSubmitScoreClick(android.view.View v)
	{
		// Vibrates even when there is no helper, in which case nothing else happens.
		vibe.vibrate(Vibe.BUTTON_VIBRATE);
		if(MainMenu.gpsHelper != null)
		{
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS,AnalyticsTracker.ACTION_CLICK,"Submit Score - Result Screen");
			submitScoreOnConnected = true;
			// The submit itself waits for callbackListener.onConnected rather than running here.
			MainMenu.gpsHelper.connect(true);		
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Orientation is requested from the main menu's setting before the layout is inflated.
		setRequestedOrientation();
		
	    setContentView(R.layout.result_layout);
	    
	    tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext());
	    
	    // The starting intent is kept in a field and read for every stat below.
	    initiationIntent = getIntent();
	    // gameMode is read first since the time row, the remark switch and the submit all branch
	    // on it.
	    gameMode = initiationIntent.getIntExtra("GAME_MODE", 0);
	 
	    vibe = Vibe.getInstance(this, MainMenu.vibratorEnabled);
	    
	    textViews = new ArrayList<TextView>();
	    
	    // Each view is found, stored in its field and added to the list in one step; the list
	    // order follows the screen from title down to time taken.
	    textViews.add(tvTitle = (TextView)findViewById(R.id.result_title));
	    textViews.add(tvRemarks = (TextView)findViewById(R.id.result_remarks));
	    
	    textViews.add(tvLableGameMode =(TextView)findViewById(R.id.result_lable_game_mode));
	    textViews.add(tvGameMode =(TextView)findViewById(R.id.result_game_mode));
	    
	    textViews.add(tvLableGivenWord =(TextView)findViewById(R.id.result_lable_given_word));
	    textViews.add(tvGivenWord =(TextView)findViewById(R.id.result_given_word));
	    
	    textViews.add(tvLablePossibleWords =(TextView)findViewById(R.id.result_lable_words_possible));
	    textViews.add(tvPossibleWords =(TextView)findViewById(R.id.result_words_possible));
	    
	    textViews.add(tvLableWordsFound =(TextView)findViewById(R.id.result_lable_words_found));
	    textViews.add(tvWordsFound =(TextView)findViewById(R.id.result_words_found));
	    
	    textViews.add(tvLableThreeLetterWords =(TextView)findViewById(R.id.result_lable_3_letter_words));
	    textViews.add(tvThreeLetterWords =(TextView)findViewById(R.id.result_3_letter_words));
	    
	    textViews.add(tvLableFourLetterWords =(TextView)findViewById(R.id.result_lable_4_letter_words));
	    textViews.add(tvFourLetterWords =(TextView)findViewById(R.id.result_4_letter_words));
	    
	    textViews.add(tvLableFiveLetterWords =(TextView)findViewById(R.id.result_lable_5_letter_words));
	    textViews.add(tvFiveLetterWords =(TextView)findViewById(R.id.result_5_letter_words));
	    
	    textViews.add(tvLableSixLetterWords =(TextView)findViewById(R.id.result_lable_6_letter_words));
	    textViews.add(tvSixLetterWords =(TextView)findViewById(R.id.result_6_letter_words));
	    
	    textViews.add(tvLableSevenLetterWords =(TextView)findViewById(R.id.result_lable_7_letter_words));
	    textViews.add(tvSevenLetterWords =(TextView)findViewById(R.id.result_7_letter_words));
	    
	    textViews.add(tvLableEightLetterWords =(TextView)findViewById(R.id.result_lable_8_letter_words ));
	    textViews.add(tvEightLetterWords =(TextView)findViewById(R.id.result_8_letter_words));
	    
	    textViews.add(tvLableDuplicateWords =(TextView)findViewById(R.id.result_lable_duplicate_words));
	    textViews.add(tvDuplicateWords =(TextView)findViewById(R.id.result_duplicate_words));
	    
	    textViews.add(tvLableWrongWords =(TextView)findViewById(R.id.result_lable_unrecognized_words));
	    textViews.add(tvWrongWords =(TextView)findViewById(R.id.result_unrecognized_words));
	    
	    textViews.add(tvLablePoints =(TextView)findViewById(R.id.result_lable_points));
	    textViews.add(tvPoints =(TextView)findViewById(R.id.result_points));
	    
	    textViews.add(tvLableTimeTaken =(TextView)findViewById(R.id.result_lable_time_taken));
	    textViews.add(tvTimeTaken =(TextView)findViewById(R.id.result_time_taken));
	    
	    // The fourteen delimiters go in last, so the final list entry is delimiter 14, which the
	    // untimed branch below hides together with the time row.
	    textViews.add((TextView)findViewById(R.id.result_delimiter_1));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_2));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_3));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_4));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_5));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_6));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_7));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_8));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_9));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_10));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_11));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_12));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_13));
	    textViews.add((TextView)findViewById(R.id.result_delimiter_14));
	    
	   	// The watermark's text, colour, centring and bold style are set in code over whatever the
	   	// layout gives.
	   	watermark =(TextView)findViewById(R.id.watermark_result);
	   	watermark.setText("Wordentify on Android.");
	   	watermark.setTextColor(Color.BLACK);
	   	watermark.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	   	watermark.setTypeface(watermark.getTypeface(), Typeface.BOLD);
	    
	    btnAnotherGame = (Button)findViewById(R.id.result_button_another_game);
	    btnMainMenu    = (Button)findViewById(R.id.result_button_main_menu);
	    btnSubmit      = (Button)findViewById(R.id.result_button_submit_score);
	    
	    rankHolder = (TextView)findViewById(R.id.rankValue);
	    rankScope  = (TextView)findViewById(R.id.rankScope);
	    
	    rankPosition = (ImageView)findViewById(R.id.rankImage);
	    
	    btnPostScreenshotFacebook = (Button) findViewById(R.id.result_button_screenshot_facebook);
	    btnPostScreenshotTwitter  = (Button) findViewById(R.id.result_button_screenshot_twitter);
	    btnPostScreenshotGoogle   = (Button) findViewById(R.id.result_button_screenshot_google);
	    tvPostOnSocialMedia  	  = (TextView) findViewById(R.id.result_textview_post_screenshot);
	    
	    // Runs only after the share buttons and their label are found, since it changes their
	    // visibility.
	    updateScreenshotButtonVisibility();
	    
	    
	    // The ranks that the main menu saved last, which the rank arrows compare with.
	    SharedPreferences settings = getSharedPreferences(MainMenu.SETTINGS, MODE_PRIVATE);
	    // -1 is both the default when nothing was saved and the value the arrow comparisons then
	    // start from.
	    lastGlobalRank = settings.getLong(MainMenu.GLOBAL_RANK, -1);
	    lastSocialRank = settings.getLong(MainMenu.SOCIAL_RANK, -1);
	    
	    submitScoreOnConnected = false;
	    // An existing helper gets this screen's callback so onConnected can finish a pending
	    // submit; otherwise the shared helper is created here so the later isConnected and
	    // unregister calls have one.
	    if(MainMenu.gpsHelper != null)
	    {
			MainMenu.gpsHelper.registerConnectionCallBacks(callbackListener);
	    }
	    else
	    {
	    	MainMenu.gpsHelper = GooglePlayServicesHelper.getInstance(this);
	    }
	   
	   tvTitle.setTypeface(MainMenu.typeFace);
	   
	   // Each count is stored in its field and shown in the same step; a missing extra gives 0.
	   tvPossibleWords.setText(String.valueOf(possibleWords  = initiationIntent.getIntExtra("POSSIBLE_WORDS",0)));
	   tvDuplicateWords.setText(String.valueOf(duplicateWords= initiationIntent.getIntExtra("DUPLICATE_WORDS",0)));
	   tvWrongWords.setText(String.valueOf(wrongWords= initiationIntent.getIntExtra("WRONG_WORDS",0)));
	   tvThreeLetterWords.setText(String.valueOf(threeWords= initiationIntent.getIntExtra("THREE_LETTER_WORD",0)));
	   tvFourLetterWords.setText(String.valueOf(fourWords= initiationIntent.getIntExtra("FOUR_LETTER_WORD",0)));
	   tvFiveLetterWords.setText(String.valueOf(fiveWords= initiationIntent.getIntExtra("FIVE_LETTER_WORD",0)));
	   tvSixLetterWords.setText(String.valueOf(sixWords= initiationIntent.getIntExtra("SIX_LETTER_WORD",0)));
	   tvSevenLetterWords.setText(String.valueOf(sevenWords= initiationIntent.getIntExtra("SEVEN_LETTER_WORD",0)));
	   tvEightLetterWords.setText(String.valueOf(eightWords= initiationIntent.getIntExtra("EIGHT_LETTER_WORD",0)));
	   tvWordsFound.setText(String.valueOf(wordsFound= initiationIntent.getIntExtra("WORDS_FOUND",0)));
	   // A missing GIVEN_WORD leaves givenWord null, and String.valueOf shows that as the text
	   // null.
	   tvGivenWord.setText(String.valueOf(givenWord = initiationIntent.getStringExtra("GIVEN_WORD")));
	   // points is also what submitScoreToLeaderboard sends for every mode but Survival.
	   tvPoints.setText(String.valueOf(points = initiationIntent.getIntExtra("POINTS",0)));
	   
	   // Only Survival and Know It All carry a time; other modes hide the time label, the value
	   // and its delimiter, so timeTaken stays 0.
	   if(gameMode == PuzzleLibrary.SURVIVAL || gameMode == PuzzleLibrary.KNOW_IT_ALL)
	   {
		   // TIME_TAKEN is read as a long in seconds, and TimeFormat turns it into hours, minutes
		   // and seconds.
		   timeTaken = initiationIntent.getLongExtra("TIME_TAKEN",0L);
		   tvTimeTaken.setText(TimeFormat.convertSecondsToHHMMSS(timeTaken));
	   }
	   else
	   {
		   tvTimeTaken.setVisibility(View.GONE);
		   tvLableTimeTaken.setVisibility(View.GONE);
		   // Relies on the list order above: the last entry is delimiter 14.
		   textViews.get(textViews.size()-1).setVisibility(View.GONE);
	   }
	   Log.i(true, tag, "" + timeTaken, 0);
	   // Stays empty for a mode the switch doesn't know, which also leaves remarks null.
	   String str_game_mode = "";
	   
	   /* Evaluate users performance */
	   switch (gameMode)
	   {
	    // Bands: below 25, 25-34, 35-54, 55-124, then 125 and over. Modes 1 to 3 keep the same
	    // shape with higher cut-offs and share LEVEL_QUICKFIRE.
	    case PuzzleLibrary.NOVICE:
		   leaderboardId = NOVICE_LEADERBOARD_ID;
		   leaderboardLevel = LeaderboardHelper.LEVEL_QUICKFIRE;
		   // The bands are checked low to high; for example 40 words fails both below 25 and 25-34
		   // and lands in 35-54.
		   if (wordsFound <25)
		   {
			   remarks = "Fail. Very poor. You should head back to school.";	   
		   }
		   else if (wordsFound >=25 && wordsFound< 35)
		   {
			   remarks = "Good Work kid. Keep working to get better.";
		   }
		   else if (wordsFound >=35 && wordsFound< 55)
		   {
			   remarks = "Great. That's the spirit. Try some harder levels";	   
		   }
		   else if (wordsFound >=55 && wordsFound< 125)
		   {
			   remarks = "Oh Santa Maria!. That's awesome. Are you using a cheat code of some sort?";	   
		   }
		   else if (wordsFound >=125 )
		   {
			   remarks = "Something ought to be wrong here or is this just unbelievable.";	   
		   }
		   str_game_mode = "QuickFire";
		   break;
	   case PuzzleLibrary.AMATEUR:
		   leaderboardLevel=LeaderboardHelper.LEVEL_QUICKFIRE;
		   leaderboardId = AMATURE_LEADERBOARD_ID;
		   // Same bands as Novice with each cut-off 5 higher: 29 words still fails, and 30 is the
		   // first good result.
		   if (wordsFound < 30)
		   {
			   remarks = "Fail. Very poor. You should head back to school.";	   
		   }
		   else if (wordsFound >=30 && wordsFound< 40)
		   {
			   remarks = "Good Work. Keep working to get better.";	   
		   }
		   else if (wordsFound >=40 && wordsFound< 60)
		   {
			   remarks = "Great. That's the spirit. Try some harder levels";	   
		   }
		   else if (wordsFound >=60 && wordsFound< 130)
		   {
			   remarks = "Oh Santa Maria!. That's awesome. Are you using a cheat code of some sort?";	   
		   }
		   else if (wordsFound >=130 )
		   {
			   remarks = "Something ought to be wrong here or is this just unbelievable.";	   
		   }
		   str_game_mode = "QuickFire";
		   break;
	   case PuzzleLibrary.PROFESSIONAL:
		   leaderboardId = PROFESSIONAL_LEADERBOARD_ID;
		   leaderboardLevel = LeaderboardHelper.LEVEL_QUICKFIRE;
		   // Cut-offs here are 35, 45, 65 and 135, so a score of 64 lands in the third band.
		   if (wordsFound < 35)
		   {
			   remarks = "Fail. Very poor. You should head back to school.";	   
		   }
		   else if (wordsFound >=35 && wordsFound< 45)
		   {
			   remarks = "Good Work. Keep working to get better.";	   
		   }
		   else if (wordsFound >=45 && wordsFound< 65)
		   {
			   remarks = "Great. You should do this for your living.";	   
		   }
		   else if (wordsFound >=65 && wordsFound< 135)
		   {
			   remarks = "Oh Santa Maria!. That's awesome. Are you using a cheat code of some sort?";	   
		   }
		   else if (wordsFound >=135 )
		   {
			   remarks = "Something ought to be wrong here or is this just unbelievable.";	   
		   }
		   str_game_mode = "QuickFire";
		   break;
	   case PuzzleLibrary.EXPERT:
		   leaderboardId = EXPERT_LEADERBOARD_ID;   
		   leaderboardLevel = LeaderboardHelper.LEVEL_QUICKFIRE;
		   // Cut-offs here are 45, 55, 75 and 145, so 45 words is the lowest score that doesn't
		   // fail.
		   if (wordsFound < 45)
		   {
			   remarks = "Fail. Very poor. Try lower difficulty levels. This is the big boys league.";	   
		   }
		   else if (wordsFound >=45 && wordsFound< 55)
		   {
			   remarks = "Good Work. You should get yourself a hat.";	   
		   }
		   else if (wordsFound >=55 && wordsFound< 75)
		   {
			   remarks = "Great. You should do this for your living.";	   
		   }
		   else if (wordsFound >=75 && wordsFound< 145)
		   {
			   remarks = "Oh Santa Maria!. That's awesome. Are you using a cheat code of some sort?";	   
		   }
		   else if (wordsFound >=145 )
		   {
			   remarks = "Something ought to be wrong here or is this just unbelievable!";	   
		   }	
		   str_game_mode = "QuickFire";
		    break;
	   case PuzzleLibrary.SURVIVAL:
		   leaderboardId = SURVIVAL_LEADERBOARD_ID;
		   // Survival uses LEVEL_SURVIVAL and wider bands: below 45, 45-99, 100-199, then 200 and over.
		   leaderboardLevel = LeaderboardHelper.LEVEL_SURVIVAL;
		   // For example 150 words passes both below 45 and 45-99 and falls in 100-199.
		   if (wordsFound < 45)
		   {
			   remarks = "This is survival of the fittest. You don't belong to this level!";	   
		   }
		   else if (wordsFound >=45 && wordsFound< 100)
		   {
			   remarks = "Good effort. Keep practising.";	   
		   }
		   else if (wordsFound >=100 && wordsFound< 200)
		   {
			   remarks = "I think you lived with the dinosaurs. Too bad they weren't as good as you.";	   
		   }
		   else if (wordsFound >=200 )
		   {
			   remarks = "Remember to teach the future your skills, because you are the Alpha.";	   
		   }	
		   str_game_mode = "Survival";
		   break;
	   case PuzzleLibrary.KNOW_IT_ALL:
			leaderboardId = KNOW_IT_ALL_LEADERBOARD_ID;
			leaderboardLevel = LeaderboardHelper.LEVEL_KNOW_IT_ALL;
		    // Bands are fractions of possibleWords truncated to int: with 200 possible words the
		    // cut-offs are 20, 50 and 100, so 30 words lands in the second band. With
		    // possibleWords 0 every cut-off is 0, and even 0 words reaches the last band.
		    if (wordsFound < (int)(0.1 * possibleWords))
		    {
				remarks = "What's your name kid?. You better find your parents.";	   
		    }
		    else if (wordsFound >= (int)(0.1 * possibleWords) && wordsFound< (int)(0.25 * possibleWords))
		    {
				remarks = "Your determination is to be appreciated.";	   
		    }
		    else if (wordsFound >= (int)(0.25 * possibleWords) && wordsFound< (int)(0.5 * possibleWords))
		    {
				remarks = "Huh... Were you an English teacher in your prime?";	   
		    }
		    else if (wordsFound >= (int)(0.5 * possibleWords) )
		    {
				remarks = "You should be nominated for the Nobel Prize!";	   
		    }	
		    str_game_mode = "Know It All";
	       break;
	   default:
	    	break;
	    }
	   tvGameMode.setText(str_game_mode);
	   tvRemarks.setSelected(true);
	   // Both holders are scaled here, and the whole root is scaled again from onGlobalLayout once
	   // the layout has sizes.
	   ScaleViewComponents.scaleUI(this, (LinearLayout)findViewById(R.id.result_root_holder));
	   
	   ScaleViewComponents.scaleUI(this, (LinearLayout)findViewById(R.id.result_root_holder_2));
	   // UiScaling is built now but used only from onGlobalLayout, after the first layout pass.
	   scaling = new UiScaling(this);
	   rootView = (ViewGroup)findViewById(R.id.result_screen_root_main);
	   // The listener is added to this observer and removes itself on its first call.
	   vto = rootView.getViewTreeObserver();
	   vto.addOnGlobalLayoutListener(this);
	   // Must follow the switch, which is what sets remarks.
	   loadRemarks();
	   // The score is submitted straight away; a failure is only logged inside
	   // submitScoreToLeaderboard, so the button stays for the player while the client is not connected.
	   if(MainMenu.gpsHelper.isConnected())
	   {
		   btnSubmit.setVisibility(View.INVISIBLE);
	   }
	   submitScoreToLeaderboard();
	   /* Ad initialization */
	   adView = (AdView)findViewById(R.id.adView);
	   // Of these callbacks only onAdLeftApplication does work of its own, reporting a banner
	   // click to analytics; the rest just call the base class.
	   adView.setAdListener(new AdListener()
	   {
		@Override
		public void onAdClosed()
		{
			super.onAdClosed();
		}
		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			super.onAdFailedToLoad(errorCode);
		}
		@Override
		public void onAdLeftApplication()
		{
			super.onAdLeftApplication();
			tracker.sendEvents(CATEGORY_ADS_BANNER, AnalyticsTracker.ACTION_CLICK, BANNER_CLICKED);
		}
		@Override
		public void onAdOpened()
		{
			super.onAdOpened();
		}
		@Override
		public void onAdLoaded()
		{
			super.onAdLoaded();
		}

	   });
	   // Initiate a generic request to load it with an ad
	   adRequest = new AdRequest.Builder()
	   .build();
	   adView.loadAd(adRequest);

	}
	
	@Override
	public void onStart()
	{
		super.onStart();	
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, not only the first, so the rank is refreshed each time and, by
		// checkGameRank's rule, may switch scope.
		checkGameRank();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; the shared helper outlives this screen, so the
		// callback must not stay on it.
		MainMenu.gpsHelper.unRegisterConnectionCallBacks(callbackListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	private void setRequestedOrientation()
	{
		// SENSOR_PORTRAIT and SENSOR_LANDSCAPE let the sensor choose between the normal and
		// reversed form of the chosen orientation.
		if(MainMenu.orientationPortrait)
		{
			Log.i(true,tag,"Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else
		{
			Log.i(true,tag,"Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	public void onAnotherGameClick(View v)
	{
		if(vibe!=null)
		{
			vibe.vibrate();
		}
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS,AnalyticsTracker.ACTION_CLICK,"Another Game - Result");
		// The game mode picker is started and this screen finished, so Back from the picker skips
		// the results.
		Intent i = new Intent(this,GameMode.class);
		startActivity(i);
		finish();		
	}
	
	public void onMainMenuClick(View v)
	{
		if(vibe!=null)
		{
			vibe.vibrate();
		}
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS,AnalyticsTracker.ACTION_CLICK,"MainMenu - Result");
		// Finishing alone returns to the activity below this one on the back stack.
		finish();
	}
	
	/**
	 * Shows the current remarks; onCreate calls it once the mode switch has set them.
	 */
	public void loadRemarks()
	{
		tvRemarks.setText(remarks);	
	}
	
	private void updateScreenshotButtonVisibility()
	{
		PackageManager pm = getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/png");
		pm.queryIntentActivities(sendIntent, 0);
		
		// All three share buttons and their label are hidden; with the label gone, the second
		// results holder is hidden too, so the share row takes no space on screen.
		btnPostScreenshotFacebook.setVisibility(View.GONE);
		btnPostScreenshotTwitter.setVisibility(View.GONE);
		btnPostScreenshotGoogle.setVisibility(View.GONE);
		tvPostOnSocialMedia.setVisibility(View.GONE);
		if(tvPostOnSocialMedia.getVisibility() == View.GONE)
		{
			findViewById(R.id.result_root_holder_2).setVisibility(View.GONE);
		}
	}
	
	public void onPostScreenShotFacebookClick(View v)
	{
		if(vibe!=null)
		{
			vibe.vibrate();
		}
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS,AnalyticsTracker.ACTION_CLICK,"Screen Shot (Facebook) - Result");
		// 1 selects the first branch of sendViaIntent's switch; the other two handlers pass 2 and
		// 3.
		sendViaIntent(1);
	}

	public void onPostScreenShotTwitterClick(View v)
	{
		if(vibe!=null)
		{
			vibe.vibrate();
		}
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS,AnalyticsTracker.ACTION_CLICK,"Screen Shot (Twitter) - Result");
		sendViaIntent(2);
	}
	
	public void onPostScreenShotGoogleClick(View v)
	{
		if(vibe!=null)
		{
			vibe.vibrate();
		}
		tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS,AnalyticsTracker.ACTION_CLICK,"Screen Shot (Google+) - Result");
		sendViaIntent(3);
	}
	
	/**
	 * type picks the target: 1 and 2 match the given package string inside a resolved activity's
	 * package name, and 3 is handled below. The results panel is saved as a screenshot first, and
	 * its file is what gets shared.
	 */
	private void sendViaIntent(int type)
	{
		// Only result_root_holder is captured, not the whole screen.
		String path = ScreenShot.getScreenShotLocation((LinearLayout)findViewById(R.id.result_root_holder), ScreenShot.LINEAR_LAYOUT);
		if(path == null) // the screenshot could not be saved
		{
			return;
		}
		Log.i(true,tag,path, -1);
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// The image goes as a file Uri in EXTRA_STREAM, and queryIntentActivities then lists every
		// activity that accepts an image send.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		final PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent,0);
		switch(type)
		{
		case 1:
			// The first resolved activity whose package name contains the string is launched as an
			// explicit component. The inner break ends the loop after that one launch, and with no
			// match nothing starts.
			for (final ResolveInfo app : activityList)
			{
				if (app.activityInfo.packageName.contains("com.facebook.katana"))
				{
					   final ActivityInfo activity = app.activityInfo;
					   final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					   shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					   // FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than on
					   // top of this screen's task.
					   shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					   shareIntent.setComponent(name);
					   startActivity(shareIntent);
					   break;
				}
			}
			break;
		case 2:
			// Same search as case 1, using the second package string.
			for (final ResolveInfo app : activityList)
			{
				if (app.activityInfo.packageName.contains("com.twitter.android"))
				{
					   final ActivityInfo activity = app.activityInfo;
					   final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					   shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					   shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					   shareIntent.setComponent(name);
					   startActivity(shareIntent);
					   break;
				}
			}
			break;
		case 3:
			/*
			 * Google+ shares the image through the Uri it gets back from the MediaStore,
			 * and only when some app can receive the shared image.
			 */
			if (activityList.isEmpty())
			{
				break;
			}
			String url = null;
			File file = new File(path);
			try
			{
				// insertImage copies the file into the media store and returns a content Uri as a
				// string; a missing file lands in the catch and leaves url null.
				url = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(),null,null);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			if (url == null) // the image could not be added to the media store
			{
				break;
			}
			// ShareCompat builds the send intent with a caption, jpeg type and the media store
			// Uri, and setPackage limits it to one app.
			Intent googlePlusPostIntent = ShareCompat.IntentBuilder.from(this)
					.setText("Wordentify Stats")
					.setType("image/jpeg")
					.setStream(Uri.parse(url)).getIntent()
					.setPackage("com.google.android.apps.plus");
			startActivity(googlePlusPostIntent);
		}
	}
	
	/**
	 * Set in onCreate and used by onGlobalLayout; they are fields so the listener can find the
	 * root again when it fires.
	 */
	UiScaling scaling;
	ViewGroup rootView;
	ViewTreeObserver vto;

	@Override
	public void onGlobalLayout()
	{
		// removeOnGlobalLayoutListener exists from API 16 on; older releases only have the
		// deprecated removeGlobalOnLayoutListener.
		if (Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT)
		{
	 		// Removing the listener first makes the scaling run only on the first layout pass, not
	 		// on every later one.
	 		rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		else
		{
	 		rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		// By now the views have measured sizes for UiScaling to work from.
		scaling.scaleUI(getBaseContext(), rootView);
	}
	
	/**
	 * Does nothing unless the client is connected. It stores the all-time public rank, then shows
	 * one weekly rank from the LEVEL_TOTAL_WORDS board. Which one depends on the scope on screen now:
	 * "(Global)" fetches the social rank, and anything else tries the global rank, falling back to
	 * social when global is -1. Repeated resumes can therefore alternate between the two.
	 */
	private void checkGameRank()
	{
		// Needs the shared helper and a connected client; otherwise the rank views keep whatever
		// they showed before.
		if(MainMenu.gpsHelper != null && MainMenu.gpsHelper.mGoogleApiClient.isConnected())
		{
			try
			{
				// The all-time public rank is stored in myAllTimeGlobalRank, and its callback
				// changes no view.
				PendingResult<LoadPlayerScoreResult> result = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(MainMenu.gpsHelper.mGoogleApiClient,LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS,this),LeaderboardVariant.TIME_SPAN_ALL_TIME,LeaderboardVariant.COLLECTION_PUBLIC);
				result.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
				{
					@Override
					public void onResult(LoadPlayerScoreResult scoreResult)
					{
						// A null score means the player has no entry on that board yet.
						if(scoreResult.getScore() != null)
						{
							myAllTimeGlobalRank = scoreResult.getScore().getRank();
						}
					}
				});
				if(rankScope.getText().toString().compareToIgnoreCase("(Global)") == 0)
				{
					// We are showing the player weekly Social Rank and Global All Time Rank.
					PendingResult<LoadPlayerScoreResult> result2 = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(MainMenu.gpsHelper.mGoogleApiClient,LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS,this),LeaderboardVariant.TIME_SPAN_WEEKLY,LeaderboardVariant.COLLECTION_SOCIAL);
					result2.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
					{
						@Override
						public void onResult(LoadPlayerScoreResult scoreResult)
						{
							// With no score the scope text becomes empty, so the next resume takes
							// the global branch.
							if(scoreResult.getScore() == null)
							{
								rankHolder.setText("No rank yet");
								rankHolder.invalidate();
								rankScope.setText("");
							}
							else
							{
								myWeeklyRankSocial = scoreResult.getScore().getRank();
								// A rank of -1 skips the comparison and shows -1 beside the equal
								// icon.
								if(myWeeklyRankSocial != -1)
								{
									rankHolder.setText(String.valueOf(myWeeklyRankSocial));
									rankHolder.invalidate();
									// Setting (Social) sends the next resume to the global branch.
									rankScope.setText("(Social)");
									
									// Example: a saved social rank of 5 and a new rank of 8 give 5
									// < 8, so the green up arrow shows; with nothing saved, -1 is
									// below any real rank and also gives it.
									if(lastSocialRank == myWeeklyRankSocial)
									{
										rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
										rankPosition.invalidate();
									}
									else if(lastSocialRank < myWeeklyRankSocial)
									{
										rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_green_up));
										rankPosition.invalidate();
									}
									else if(lastSocialRank > myWeeklyRankSocial)
									{
										rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_red_down));
										rankPosition.invalidate();
									}
								}
								else
								{
									rankHolder.setText(String.valueOf(myWeeklyRankSocial));
									rankHolder.invalidate();
									rankScope.setText("(Social)");
									rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
									rankPosition.invalidate();
									
								}
							}
						}	
					});
				}
				else
				{
					// We are showing the player weekly global Rank and All Time Global Rank.
					PendingResult<LoadPlayerScoreResult> result2 = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(MainMenu.gpsHelper.mGoogleApiClient,LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS,this),LeaderboardVariant.TIME_SPAN_WEEKLY,LeaderboardVariant.COLLECTION_PUBLIC);
					result2.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
					{
						@Override
						public void onResult(LoadPlayerScoreResult scoreResult)
						{
							// Same no-score handling as the social branch: the scope text goes
							// empty, so the next resume tries global again.
							if(scoreResult.getScore() == null)
							{
								rankHolder.setText("No rank yet");
								rankHolder.invalidate();
								rankScope.setText("");
							}
							else
							{
								myWeeklyRankGlobal = scoreResult.getScore().getRank();
								
								// -1 here means no global rank; the weekly social rank is fetched
								// instead, with the same display rules as the social branch above.
								if(myWeeklyRankGlobal == -1)
								{
									// We don't have global rank. Show social rank then.
									PendingResult<LoadPlayerScoreResult> result2 = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(MainMenu.gpsHelper.mGoogleApiClient,LeaderboardHelper.getLeaderboardId(LeaderboardHelper.LEVEL_TOTAL_WORDS,ResultScreen.this),LeaderboardVariant.TIME_SPAN_WEEKLY,LeaderboardVariant.COLLECTION_SOCIAL);
									result2.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
									{
										@Override
										public void onResult(LoadPlayerScoreResult scoreResult)
										{
											if(scoreResult.getScore() == null)
											{
												rankHolder.setText("No rank yet");
												rankHolder.invalidate();
												rankScope.setText("");
												return;
											}
											// Stored in the same field the social branch uses, so
											// whichever callback ran last sets it.
											myWeeklyRankSocial = scoreResult.getScore().getRank();
											if(myWeeklyRankSocial != -1)
											{
												rankHolder.setText(String.valueOf(myWeeklyRankSocial));
												rankHolder.invalidate();
												rankScope.setText("(Social)");
												
												if(lastSocialRank == myWeeklyRankSocial)
												{
													rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
													rankPosition.invalidate();
												}
												else if(lastSocialRank < myWeeklyRankSocial)
												{
													rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_green_up));
													rankPosition.invalidate();
												}
												else if(lastSocialRank > myWeeklyRankSocial)
												{
													rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_red_down));
													rankPosition.invalidate();
												}
											}
											else
											{
												rankHolder.setText(String.valueOf(myWeeklyRankSocial));
												rankHolder.invalidate();
												rankScope.setText("(Social)");
												rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
												rankPosition.invalidate();
												
											}
										}	
									});
								}
								else
								{
									rankHolder.setText(String.valueOf(myWeeklyRankGlobal));
									rankHolder.invalidate();
									// Showing (Global) makes the next resume fetch the social
									// rank, so while both ranks exist, successive resumes show
									// global, then social, then global again.
									rankScope.setText("(Global)");
									
									// Compared with lastGlobalRank from settings the same way as
									// the social case: a saved 12 and a new 10 give 12 > 10 and
									// the red down arrow.
									if(lastGlobalRank == myWeeklyRankGlobal)
									{
										rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_equal_green_red));
										rankPosition.invalidate();
									}
									else if(lastGlobalRank < myWeeklyRankGlobal)
									{
										rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_green_up));
										rankPosition.invalidate();
									}
									else if(lastGlobalRank > myWeeklyRankGlobal)
									{
										rankPosition.setImageDrawable(getResources().getDrawable(R.drawable.tiny_arrow_red_down));
										rankPosition.invalidate();
									}
								}
							}	
						}	
					});
				}
			}catch(Exception e){android.util.Log.e("MainMenu", "Unable to update player rank.");}
		}
	}
}
