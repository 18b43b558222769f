/*
 * Runs one round of the word game: onCreate picks the puzzle for the mode passed in GAME_MODE,
 * sets the starting clock and deals the shuffled letters onto eight tiles. Tile taps build a word
 * in tapped order, and submit checks it against the words already found and the dictionary, then
 * updates counts, points and, in Survival, the clock. A Handler ticks once a second only between
 * onResume and onPause, so time stands still while the screen is hidden. endGame is reached from
 * the tick, from Give Up or from the last Know It All word. It stops the tick, records the stats
 * and hands the round's counts to ResultScreen.
 */
package com.branero.wordentify.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branero.wordentify.R;
import com.branero.wordentify.adapters.RecentWordsAdapter;
import com.branero.wordentify.corefunctions.GameProgressTracker;
import com.branero.wordentify.corefunctions.HashWordList;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.corefunctions.UniqueWords;
import com.branero.wordentify.fileoperations.ReadFile;
import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.TimeFormat;
import com.branero.wordentify.utilities.UiScaling;
import com.branero.wordentify.utilities.Vibe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The game screen. GAME_MODE 0 to 3 is Quick Fire (180 s counted down), 4 Survival (60 s counted
 * down, each found word adds a second a letter) and 5 Know It All (counts up, ends when every
 * possible word is found). Give Up ends any game. At the end the stats are recorded and
 * ResultScreen shows the game.
 */
@SuppressWarnings("deprecation")
public class Game extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener
{
	private static final String tag = "Game";
	/**
	 * Tile i is looked up by TILE_IDS[i], so this order is the order in which scramble deals the
	 * letters.
	 */
	private static final int[] TILE_IDS = {R.id.game_button_1, R.id.game_button_2, R.id.game_button_3, R.id.game_button_4,
	                                       R.id.game_button_5, R.id.game_button_6, R.id.game_button_7, R.id.game_button_8};
	/**
	 * endGame reads LENGTH_NAMES[n - 3], so the count of 3-letter words goes out as
	 * THREE_LETTER_WORD and 8-letter words as EIGHT_LETTER_WORD.
	 */
	private static final String[] LENGTH_NAMES = {"THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT"};
	private static final int[] OPTION_IDS = {R.id.game_button_submit, R.id.game_button_delete, R.id.game_button_scramble,
	                                         R.id.game_button_clear, R.id.game_button_give_up};

	/**
	 * duplicateWords and wrongWords grow only on rejected submissions of at least 3 letters.
	 */
	int gameMode, possibleWords, wordsFound, points, duplicateWords, wrongWords;
	/**
	 * Indexed by word length, so only slots 3 to 8 are used; a word has at most 8 letters because
	 * there are eight tiles.
	 */
	int[] lengthCounts = new int[9];
	/** clock is the time shown; elapsed the seconds played; nextTick the uptime of the next tick. */
	long clock, elapsed, nextTick;
	/**
	 * Set only by endGame; it stops a second endGame call and keeps onResume from restarting the
	 * tick.
	 */
	boolean ended = false;
	String givenWord;
	Button[] tiles = new Button[8];
	/**
	 * The formed word is these tiles' letters in tap order, and Delete pops the last one.
	 */
	ArrayList<Button> tapped = new ArrayList<Button>();
	/**
	 * Words accepted this round, used to tell a duplicate from a wrong word.
	 */
	HashSet<String> found = new HashSet<String>();
	/**
	 * Backs the recent-words list; new words are inserted at index 0, so the newest shows first.
	 */
	ArrayList<String> recentWords = new ArrayList<String>();
	RecentWordsAdapter adapter;
	TextView tvTimer, tvBonus, tvWordsFound, tvPoints, tvFormed;
	Vibe vibe;
	AnalyticsTracker tracker;
	UiScaling scaling;
	ViewGroup rootView;
	SoundPool soundPool;
	int soundAccepted, soundRejected, soundScramble, soundTimer;
	Handler handler = new Handler();

	/**
	 * Each run adds one to elapsed and moves clock down, except in Know It All, where clock counts
	 * up from 0 alongside elapsed, so the two stay equal.
	 */
	Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			elapsed++;
			clock += (gameMode == PuzzleLibrary.KNOW_IT_ALL) ? 1 : -1;
			tvTimer.setText(TimeFormat.convertSecondsToHHMMSS(clock));
			// Checked before the warning sound, so the tick that reaches 0 ends the game silently;
			// the ticks from 10 down to 1 each play the timer sound.
			if (gameMode != PuzzleLibrary.KNOW_IT_ALL && clock <= 0)
			{
				endGame();
				return;
			}
			if (gameMode != PuzzleLibrary.KNOW_IT_ALL && clock <= 10)
			{
				play(soundTimer);
			}
			// Scheduled from the last tick, so time spent in the tick does not add up.
			handler.postAtTime(this, nextTick += 1000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation();
		setContentView(R.layout.game_layout);
		vibe = Vibe.getInstance(this, MainMenu.vibratorEnabled);
		tracker = AnalyticsTracker.getAnalyticsTracker(getApplicationContext());
		gameMode = getIntent().getIntExtra("GAME_MODE", 0);

		// The dictionary is read once per process.
		if (HashWordList.getInstance(this).size() == 0)
		{
			ReadFile.PopulateWordlist(this);
		}
		givenWord = PuzzleLibrary.getInstance(this).getPuzzleByType(gameMode);
		possibleWords = PuzzleLibrary.getInstance(this).getPossibleWords(givenWord);
		Log.i(true, tag, "Puzzle: " + givenWord + " possible words: " + possibleWords, 0);

		tvTimer = (TextView) findViewById(R.id.timer);
		tvBonus = (TextView) findViewById(R.id.countdown_timer);
		tvWordsFound = (TextView) findViewById(R.id.game_words_found);
		tvPoints = (TextView) findViewById(R.id.game_points);
		tvFormed = (TextView) findViewById(R.id.game_formed_text);
		for (int i = 0; i < 8; i++)
		{
			tiles[i] = (Button) findViewById(TILE_IDS[i]);
			tiles[i].setOnClickListener(this);
		}
		for (int id : OPTION_IDS)
		{
			findViewById(id).setOnClickListener(this);
		}
		adapter = new RecentWordsAdapter(this, recentWords, 0);
		((ListView) findViewById(R.id.recent_words_lv)).setAdapter(adapter);

		// Starting clock: 60 s for Survival, 0 counting up for Know It All, and 180 s for every
		// other mode.
		TextView tvObjectives = (TextView) findViewById(R.id.game_objectives);
		if (gameMode == PuzzleLibrary.SURVIVAL)
		{
			clock = 60;
			tvObjectives.setText("Survive: each word you find adds a second for every letter.");
		}
		else if (gameMode == PuzzleLibrary.KNOW_IT_ALL)
		{
			clock = 0;
			tvObjectives.setText("Find all " + possibleWords + " words.");
		}
		else
		{
			clock = 180;
			tvObjectives.setText("Find as many words as you can in 3 minutes.");
		}
		tvTimer.setText(TimeFormat.convertSecondsToHHMMSS(clock));

		// Up to four sounds can play at once; the ids returned by load are what play() receives
		// later.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundAccepted = soundPool.load(this, R.raw.accepted_sound, 1);
		soundRejected = soundPool.load(this, R.raw.rejected_sound, 1);
		soundScramble = soundPool.load(this, R.raw.scramble, 1);
		soundTimer = soundPool.load(this, R.raw.timer1, 1);

		// Runs after the tiles and givenWord are set, because it writes the puzzle letters onto
		// the tiles.
		scramble();

		scaling = new UiScaling(this);
		rootView = (ViewGroup) findViewById(R.id.game_layout_root_main);
		// Scaling waits for the first layout pass, when the views have sizes; onGlobalLayout does
		// it once.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!ended)
		{
			// Each resume starts the schedule one second from now, so the part of a second that
			// had passed before a pause is started over.
			handler.postAtTime(tick, nextTick = SystemClock.uptimeMillis() + 1000);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// No tick runs while paused, so neither clock nor elapsed moves in the background.
		handler.removeCallbacks(tick);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		handler.removeCallbacks(tick);
		soundPool.release();
	}

	private void setRequestedOrientation()
	{
		if (MainMenu.orientationPortrait)
		{
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else
		{
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (vibe != null) vibe.vibrate();
		switch (v.getId())
		{
		case R.id.game_button_submit:
			submit();
			break;
		case R.id.game_button_delete:
			// Delete does nothing when no letter is tapped; otherwise the last tile is taken off
			// the word and can be tapped again.
			if (!tapped.isEmpty())
			{
				tapped.remove(tapped.size() - 1).setEnabled(true);
			}
			break;
		case R.id.game_button_scramble:
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Scramble - Game");
			play(soundScramble);
			scramble();
			break;
		case R.id.game_button_clear:
			clear();
			break;
		case R.id.game_button_give_up:
			tracker.sendEvents(AnalyticsTracker.CATEGORY_BUTTON_PRESS, AnalyticsTracker.ACTION_CLICK, "Give Up - Game");
			endGame();
			// Returns instead of breaking, because the activity is finishing and the formed text
			// is not refreshed.
			return;
		default: // a letter tile
			// A tapped tile is disabled so the same letter cannot be used twice in one word.
			v.setEnabled(false);
			tapped.add((Button) v);
		}
		// After Submit, Scramble or Clear the tapped list is empty, so this shows an empty word.
		tvFormed.setText(formedWord());
	}

	/** Shuffles the puzzle's letters onto the tiles and clears the formed word. */
	private void scramble()
	{
		ArrayList<Character> letters = new ArrayList<Character>();
		for (char c : givenWord.toUpperCase().toCharArray())
		{
			letters.add(c);
		}
		Collections.shuffle(letters);
		// The puzzle word needs at least eight letters, since letters 0 to 7 are dealt; any
		// letters past the eighth are not shown.
		for (int i = 0; i < 8; i++)
		{
			tiles[i].setText(String.valueOf(letters.get(i)));
		}
		// Re-enables the tapped tiles, whose letters may now sit on other tiles.
		clear();
	}

	private void clear()
	{
		for (Button b : tapped)
		{
			b.setEnabled(true);
		}
		tapped.clear();
	}

	private String formedWord()
	{
		StringBuilder sb = new StringBuilder();
		for (Button b : tapped)
		{
			sb.append(b.getText());
		}
		return sb.toString();
	}

	private void submit()
	{
		String word = formedWord();
		// Cleared before any check, so every outcome frees the tiles and empties the shown word.
		clear();
		// Under 3 letters only the toast follows: no counter changes and no sound plays.
		if (word.length() < 3)
		{
			Toast.makeText(this, "Words need at least 3 letters.", Toast.LENGTH_SHORT).show();
			return;
		}
		// A real word that was already found fails the first test, so it is counted as a
		// duplicate.
		if (!found.contains(word) && HashWordList.getInstance(this).findWord(word))
		{
			found.add(word);
			wordsFound++;
			// 10 points a letter: a 5-letter word scores 50.
			points += 10 * word.length();
			lengthCounts[word.length()]++;
			recentWords.add(0, word);
			adapter.notifyDataSetChanged();
			UniqueWords.getInstance(this).addWord(word);
			if (gameMode == PuzzleLibrary.SURVIVAL)
			{
				// One second a letter: with 42 s left, a 4-letter word sets the clock to 46 s.
				clock += word.length();
				tvBonus.setText("+" + word.length());
				tvTimer.setText(TimeFormat.convertSecondsToHHMMSS(clock));
			}
			tvWordsFound.setText(String.valueOf(wordsFound));
			tvPoints.setText(String.valueOf(points));
			play(soundAccepted);
			// Know It All ends as soon as the accepted count equals the puzzle's possible words.
			if (gameMode == PuzzleLibrary.KNOW_IT_ALL && wordsFound == possibleWords)
			{
				endGame();
			}
		}
		else
		{
			// A rejected word is a duplicate if it was found before; any other rejected word
			// counts as wrong.
			if (found.contains(word)) duplicateWords++;
			else wrongWords++;
			play(soundRejected);
		}
	}

	private void play(int sound)
	{
		// The setting is read on each call, so turning audio off takes effect from the next sound.
		if (MainMenu.audioEnabled)
		{
			soundPool.play(sound, 1f, 1f, 1, 0, 1f);
		}
	}

	/** Records the game, then shows ResultScreen and finishes so its Main Menu returns to the main menu. */
	private void endGame()
	{
		// The tick, Give Up and the last Know It All word can each call this; only the first call
		// does anything.
		if (ended) return;
		ended = true;
		handler.removeCallbacks(tick);
		GameProgressTracker gpTracker = GameProgressTracker.getInstance(this);
		// Also moves the mode's puzzle pointer to the next puzzle.
		gpTracker.incrementTotalGamesPlayed(gameMode);
		gpTracker.addPoints(points, gameMode);
		gpTracker.addBestPerformanceWordsFound(wordsFound, gameMode);
		gpTracker.addTotalTimeSpent(elapsed, gameMode);
		gpTracker.destroy();

		Intent i = new Intent(this, ResultScreen.class);
		i.putExtra("GAME_MODE", gameMode);
		i.putExtra("POSSIBLE_WORDS", possibleWords);
		i.putExtra("DUPLICATE_WORDS", duplicateWords);
		i.putExtra("WRONG_WORDS", wrongWords);
		// Sends six counts, lengthCounts[3] to lengthCounts[8], each under its length name.
		for (int n = 3; n <= 8; n++)
		{
			i.putExtra(LENGTH_NAMES[n - 3] + "_LETTER_WORD", lengthCounts[n]);
		}
		i.putExtra("WORDS_FOUND", wordsFound);
		i.putExtra("POINTS", points);
		i.putExtra("GIVEN_WORD", givenWord);
		// TIME_TAKEN is the seconds played, not the clock, so in Survival it exceeds 60 by the
		// bonus seconds earned.
		i.putExtra("TIME_TAKEN", elapsed);
		startActivity(i);
		finish();
	}

	@Override
	public void onGlobalLayout()
	{
		// The listener removes itself first so scaleUI runs once; Jelly Bean renamed the removal
		// method, so earlier versions call the old name.
		if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
		{
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		else
		{
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		scaling.scaleUI(getBaseContext(), rootView);
	}
}
