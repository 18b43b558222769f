/*
 * Robolectric tests of the menus reached from MainMenu: stored settings, game modes and difficulty
 * levels, instructions, options, statistics pages, sharing, leaderboards, sign-in and the rank
 * line. Before each test, freshProcess clears the static singletons and the leaderboard scores, so
 * no test sees state left by an earlier one.
 */
package com.branero.wordentify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.branero.wordentify.activities.DifficultyMenu;
import com.branero.wordentify.activities.Game;
import com.branero.wordentify.activities.MainMenu;
import com.branero.wordentify.corefunctions.GameProgressTracker;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.branero.wordentify.corefunctions.UniqueWords;
import com.branero.wordentify.utilities.GooglePlayServicesHelper;
import com.google.android.gms.games.Games;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The menus, each started from MainMenu as the app is. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest
{
	final Application app = RuntimeEnvironment.getApplication();
	Start a;

	@Before
	public void setUp() throws Exception
	{
		// Runs before each test, because static instances otherwise survive from one test to the
		// next in the same JVM.
		freshProcess();
		a = new Start();
	}

	/** As a new process: the singletons that statics keep between tests, and the stand-in's scores, start empty. */
	static void freshProcess() throws Exception
	{
		// Sets the static INSTANCE field of each of the four classes to null.
		for (Class<?> c : new Class<?>[] {GooglePlayServicesHelper.class, GameProgressTracker.class, UniqueWords.class, PuzzleLibrary.class})
		{
			Field f = c.getDeclaredField("INSTANCE");
			f.setAccessible(true);
			f.set(null, null);
		}
		// The bestScores map held by the Games.Leaderboards object is emptied as well, by
		// reflection.
		Field scores = Games.Leaderboards.getClass().getDeclaredField("bestScores");
		scores.setAccessible(true);
		((Map<?, ?>) scores.get(Games.Leaderboards)).clear();
	}

	/**
	 * The failure message names the missing text and prints the whole screen.
	 */
	static void has(String screen, String... texts)
	{
		for (String t : texts)
			assertTrue("'" + t + "' not in:\n" + screen, screen.contains(t));
	}

	static void write(File f, String text) throws IOException
	{
		// Overwrites the file; try-with-resources closes the writer even if the write throws.
		try (FileWriter w = new FileWriter(f))
		{
			w.write(text);
		}
	}

	String text(int id)
	{
		return ((TextView) a.top().findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsMenuAndLoadsSettings()
	{
		// Stored false settings are expected to replace the statics' true values at launch, while
		// text animation, which is not stored here, comes back true.
		app.getSharedPreferences("SETTINGS", 0).edit().putBoolean("AUDIO_SETTINGS", false).putBoolean("VIBRATOR_SETTINGS", false).commit();
		MainMenu.audioEnabled = MainMenu.vibratorEnabled = true;
		MainMenu.textAnimationEnabled = false;
		a.launch();
		has(a.screen(), "== MainMenu ==\nWordentify\nFind the words hidden in eight letters\n[New Game]\n[Options]\n[Instructions]\n[Statistics]\n[Leaderboards]\n[More Games]\n[Ad]\n");
		assertTrue(a.top().findViewById(R.id.rankValue).isShown() && a.top().findViewById(R.id.rankImage).isShown());
		assertFalse(MainMenu.audioEnabled || MainMenu.vibratorEnabled);
		assertTrue(MainMenu.textAnimationEnabled);
	}

	@Test
	public void newGameOpensModesAndMultiplayerOpensAppOrItsStorePage()
	{
		a.launch();
		a.tap("New Game");
		has(a.screen(), "== GameMode ==", "[Quick Fire]", "[Survival]", "[Know It All]");
		a.tap("Multiplayer");
		// Without the multiplayer app installed, a store-page VIEW intent opens; once a launcher
		// activity exists for its package, its MAIN intent opens instead.
		has(a.screen(), "intent: android.intent.action.VIEW market://details?id=com.branero.wordentify_warofwords&");
		Start.install(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.branero.wordentify_warofwords"), "com.branero.wordentify_warofwords");
		a.tap("Multiplayer");
		has(a.screen(), "intent: android.intent.action.MAIN\n");
	}

	@Test
	public void difficultyLevelsStartGameOrToastWhenNoPuzzleLeft() throws IOException
	{
		a.launch();
		File stats = new File(app.getFilesDir(), "puzzle_stats");
		// puzzle_stats is written as twelve lines; with the seventh line at 8000, Novice is
		// refused with a toast and the menu stays open.
		write(stats, "-1\n7999\n15999\n23999\n3499\n1499\n8000\n0\n0\n0\n0\n0");
		// The library is cleared so that it reads the rewritten file.
		PuzzleLibrary.INSTANCE = null;
		a.start("DifficultyMenu", Map.of());
		a.tap("Novice");
		assertEquals("You have solved all Novice level puzzles. Try re-setting the game from options menu.", ShadowToast.getTextOfLatestToast());
		assertTrue(a.top() instanceof DifficultyMenu);
		// With the seventh line at 0, each of the four levels starts Game with a GAME_MODE equal
		// to its index, 0 to 3.
		write(stats, "-1\n7999\n15999\n23999\n3499\n1499\n0\n0\n0\n0\n0\n0");
		PuzzleLibrary.INSTANCE = null;
		String[] levels = {"Novice", "Amateur", "Professional", "Expert"};
		for (int mode = 0; mode < 4; mode++)
		{
			a.start("DifficultyMenu", Map.of());
			a.tap(levels[mode]);
			assertTrue(a.top() instanceof Game);
			assertEquals(mode, a.top().getIntent().getIntExtra("GAME_MODE", -1));
		}
	}

	@Test
	public void instructionsShowTheRules()
	{
		a.launch();
		a.tap("Instructions");
		// The rules text must match the game: 180 s for Quick Fire, a 60 s start in Survival with
		// one second per letter, and a clock that counts up in Know It All.
		has(a.screen(), "== Instructions ==", "3 to 8 letters", "10 points a letter", "180 seconds", "start with 60 seconds", "one second for each of its letters", "clock counts up");
	}

	@Test
	public void optionsSwitchesAreKeptAcrossLaunches()
	{
		a.launch();
		a.tap("Options");
		a.tap("Disable sound effects");
		a.tap("Disable vibration");
		a.tap("Disable text animation");
		assertFalse(MainMenu.audioEnabled || MainMenu.vibratorEnabled || MainMenu.textAnimationEnabled);
		a.back();
		a.back();
		// The statics are set back to true before relaunching, so reading false afterwards shows
		// the settings were stored.
		MainMenu.audioEnabled = MainMenu.vibratorEnabled = MainMenu.textAnimationEnabled = true;
		a.launch();
		assertFalse(MainMenu.audioEnabled || MainMenu.vibratorEnabled || MainMenu.textAnimationEnabled);
		a.tap("Options");
		// On the default screen size the orientation radios show as disabled, with Portrait
		// checked.
		has(a.screen(), "[x] Disable sound effects", "[x] Disable vibration", "[x] Disable text animation", "[x] Portrait (disabled)\n[ ] Landscape (disabled)");
		a.tap("Disable vibration");
		assertTrue(MainMenu.vibratorEnabled);
	}

	/**
	 * On this tablet-sized configuration the orientation choice is enabled, and picking Landscape
	 * sets the menu's requested orientation when the user returns to it.
	 */
	@Test
	@Config(qualifiers = "w800dp-h1280dp-xhdpi")
	public void orientationRadiosTurnTheMenusOnTablets()
	{
		a.launch();
		a.tap("Options");
		a.tap("Landscape");
		assertFalse(MainMenu.orientationPortrait);
		a.back();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.top().getRequestedOrientation());
	}

	@Test
	public void optionsResetContactInviteAndAccount()
	{
		a.launch();
		GameProgressTracker stats = GameProgressTracker.getInstance(a.top());
		stats.addPoints(50, PuzzleLibrary.SURVIVAL);
		stats.incrementTotalGamesPlayed(PuzzleLibrary.SURVIVAL);
		UniqueWords.getInstance(a.top()).addWord("TEA");
		a.tap("Options");
		a.tap("Reset Progress");
		has(a.screen(), "toast: Your game progress is reset.");
		// After the reset, the totals read with index 6 and the unique word count are all 0, and
		// 32000 puzzles are unsolved.
		assertEquals(0, stats.getTotalPoints(6) + stats.getTotalGamesPlayed(6) + stats.getUniqueWordsFound());
		assertEquals(32000, PuzzleLibrary.getInstance(a.top()).getUnsolvedPuzzlesCount());
		a.tap("Contact Developer");
		a.tap("Invite Friends");
		// Contact opens a SENDTO intent with a mailto address, and Invite opens a plain-text SEND
		// intent.
		has(a.screen(), "act=android.intent.action.SENDTO dat=mailto:", "act=android.intent.action.SEND typ=text/*");
		a.tap("Sign in");
		assertTrue(MainMenu.gpsHelper.isConnected());
		// Signing out disconnects, shows a toast and brings back the Sign in button.
		a.tap("Sign out");
		has(a.screen(), "[Sign in]", "toast: Signing Out");
		assertFalse(MainMenu.gpsHelper.isConnected());
	}

	String page()
	{
		StringBuilder s = new StringBuilder();
		// Joins the subtitle and the three value cells, each taken from the TextSwitcher's current
		// view and separated by spaces.
		for (int id : new int[] {R.id.stats_sub_title, R.id.stats_table_1_2, R.id.stats_table_2_2, R.id.stats_table_3_2})
			s.append(((TextView) ((TextSwitcher) a.top().findViewById(id)).getCurrentView()).getText()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void statisticsArrowsCycleThePagesAndShareShowsWithASharingApp()
	{
		a.launch();
		GameProgressTracker stats = GameProgressTracker.getInstance(a.top());
		stats.addPoints(40, PuzzleLibrary.PROFESSIONAL);
		stats.incrementTotalGamesPlayed(PuzzleLibrary.PROFESSIONAL);
		stats.addPoints(70, PuzzleLibrary.SURVIVAL);
		stats.incrementTotalGamesPlayed(PuzzleLibrary.SURVIVAL);
		// 360095 s is 100 h 1 min 35 s, shown as 100:01:35 because the hours are not capped.
		stats.addTotalTimeSpent(360095, PuzzleLibrary.SURVIVAL);
		a.tap("Statistics");
		// Overall sums both games: 2 games and 40 + 70 = 110 points. The time is 360095 + 180 =
		// 360275 s, or 100:04:35, because the Quick Fire game counts 180 s with no time added for
		// it.
		assertEquals("Overall 2 110 100:04:35", page());
		// The Overall page hides the second table.
		assertFalse(a.top().findViewById(R.id.stats_root_holder_2).isShown());
		a.tap(">");
		assertEquals("Quickfire 1 40 00:03:00", page());
		a.tap(">");
		assertEquals("Survival 1 70 100:01:35", page());
		a.tap(">");
		assertEquals("Know It All 0 0 00:00:00", page());
		// The pages wrap: > from Know It All returns to Overall, and < from Overall goes to Know
		// It All.
		a.tap(">");
		assertEquals("Overall 2 110 100:04:35", page());
		a.tap("<");
		assertEquals("Know It All 0 0 00:00:00", page());
		a.back();
		// An installed app that accepts a PNG SEND adds its own button under Share a screenshot.
		Start.install(new Intent(Intent.ACTION_SEND).setType("image/png"), "com.twitter.android");
		a.tap("Statistics");
		has(a.screen(), "Share a screenshot\n[Tweet]\n");
	}

	@Test
	public void shareSendsTheSavedScreenshotToTheTappedAppOnly()
	{
		a.launch();
		a.installSharingApp("com.facebook.katana");
		a.tap("Statistics");
		a.tap("Post");
		File shot = new File(Environment.getExternalStorageDirectory(), "Wordentify.png");
		// Post sends a SEND intent whose stream is the saved screenshot file, and that file must
		// not be empty.
		has(a.screen(), "intent: android.intent.action.SEND android.intent.extra.STREAM=file://" + shot + "\n");
		assertTrue(shot.length() > 0);
		// A screenshot that can't be saved is not shared
		assertTrue(shot.delete() && shot.mkdir());
		a.tap("Post");
		assertFalse(a.screen().contains("intent:"));
	}

	@Test
	public void leaderboardsOpenEachBoardWhenSignedInElseOfferSignIn()
	{
		a.launch();
		a.tap("Leaderboards");
		// While signed out, the menu opens a sign-in dialog instead of a board.
		has(a.screen(), "== MainMenu ==", "-- dialog --", "You have to sign-in with your google id to access leaderboards");
		a.tap("Sign-in");
		assertTrue(MainMenu.gpsHelper.isConnected());
		a.tap("Leaderboards");
		// Each board name is expected to open the show-leaderboard intent with that board's own
		// id.
		String[][] boards = {{"Quick Fire", "LB_QUICKFIRE"}, {"Survival", "LB_SURVIVAL"}, {"Know It All", "LB_KNOW_IT_ALL"}, {"Total Words Found", "LB_TOTAL_WORDS_FOUND"}};
		for (String[] b : boards)
		{
			a.tap(b[0]);
			has(a.screen(), "== Leaderboard ==", "intent: com.google.android.gms.games.SHOW_LEADERBOARD leaderboard_id=" + b[1] + "\n");
		}
		// After a disconnect, tapping a board on the Leaderboard screen offers sign-in again.
		MainMenu.gpsHelper.disconnect();
		a.tap("Survival");
		has(a.screen(), "== Leaderboard ==", "-- dialog --", "[Sign-in]");
		a.tap("Sign-in");
		assertTrue(MainMenu.gpsHelper.isConnected());
	}

	@Test
	public void signInWithoutNetworkSaysSoAndStaysSignedOut()
	{
		a.launch();
		// With no active network InternetAvailability returns false, so Sign-in only shows a toast
		// and no connection starts.
		shadowOf(a.top().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a.tap("Leaderboards");
		a.tap("Sign-in");
		assertTrue(ShadowToast.showedToast("You need an active internet connection to connect to leaderboard services."));
		assertFalse(MainMenu.gpsHelper.isConnected() || MainMenu.gpsHelper.isConnecting());
	}

	@Test
	public void signInResolutionConnectsOnlyWhenItSucceeds()
	{
		a.launch();
		// A result for request 9001 connects only when it is RESULT_OK; a cancel leaves the player
		// signed out.
		shadowOf(a.top()).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
		a.waitSeconds(1);
		assertFalse(MainMenu.gpsHelper.isConnected());
		shadowOf(a.top()).callOnActivityResult(9001, Activity.RESULT_OK, null);
		a.waitSeconds(1);
		assertTrue(MainMenu.gpsHelper.isConnected());
	}

	void rank(String value, String scope, int arrow)
	{
		// Checks the rank value together with its scope, then checks the arrow by the drawable
		// resource it was created from.
		assertEquals(value + " " + scope, text(R.id.rankValue) + " " + text(R.id.rankScope));
		assertEquals(arrow, shadowOf(((ImageView) a.top().findViewById(R.id.rankImage)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rankLineShowsNoRankYetThenTheWeeklyRankWithItsArrow()
	{
		a.launch();
		a.tap("Leaderboards");
		a.tap("Sign-in");
		// Signed in with no score yet, the rank line reads No rank yet.
		assertEquals("No rank yet", text(R.id.rankValue));
		Games.Leaderboards.submitScore(MainMenu.gpsHelper.getClient(), "LB_TOTAL_WORDS_FOUND", 12);
		// Each return to the menu is expected to update the rank line: first Global, then Social,
		// each at rank 1 with the green up arrow.
		a.tap("Instructions");
		a.back();
		rank("1", "(Global)", R.drawable.tiny_arrow_green_up);
		a.tap("Instructions");
		a.back();
		rank("1", "(Social)", R.drawable.tiny_arrow_green_up);
		// Leaving saves the ranks; having signed in once, the next launch signs in by itself
		a.back();
		a.launch();
		// After the relaunch the rank is unchanged at 1, so the equal arrow shows.
		rank("1", "(Global)", R.drawable.tiny_equal_green_red);
	}

	@Test
	public void moreGamesOpensItsPlaceholderAndBackLeavesTheMenu()
	{
		a.launch();
		a.tap("More Games");
		// More Games shows a dialog with placeholder text.
		has(a.screen(), "-- dialog --\n", "More games", "Other games would be listed here.");
		a.tap("OK");
		ShadowLog.clear();
		a.back();
		assertNull(a.top());
		// Pressing Back on the menu closes the app and writes exactly one log line under that tag.
		assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
	}
}
