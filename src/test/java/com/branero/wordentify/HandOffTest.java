/*
 * Robolectric tests that a value written in one place is used where it is read: result extras, a
 * stored setting, analytics log lines and the count of puzzles left.
 */
package com.branero.wordentify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.branero.wordentify.activities.MainMenu;
import com.branero.wordentify.activities.ResultScreen;
import com.branero.wordentify.corefunctions.PuzzleLibrary;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Values that one part of the app writes and another reads: each reaches its reader. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest
{
	@Test
	public void knowItAllPlayerWhoFindsHalfTheWordsGetsTheTopRemark()
	{
		// 60 of 120 words, half of the possible words, is expected to earn the top Know It All
		// remark.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultScreen.class)
				.putExtra("GAME_MODE", PuzzleLibrary.KNOW_IT_ALL).putExtra("POSSIBLE_WORDS", 120).putExtra("WORDS_FOUND", 60).putExtra("TIME_TAKEN", 90L);
		ResultScreen result = Robolectric.buildActivity(ResultScreen.class, i).setup().get();
		assertEquals("You should be nominated for the Nobel Prize!", ((TextView) result.findViewById(R.id.result_remarks)).getText().toString());
	}

	@Test
	public void signedOutSettingIsReadBackOnLaunch()
	{
		// The stored false must replace the static's true when MainMenu launches.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainMenu.SETTINGS, 0).edit().putBoolean(MainMenu.USER_SIGNED_OUT, false).commit();
		MainMenu.userSignedOut = true;
		new Start().launch();
		assertFalse(MainMenu.userSignedOut);
	}

	@Test
	public void analyticsEventsCarryActionAndLabelUnderTheirOwnNames()
	{
		Start app = new Start();
		app.launch();
		ShadowLog.clear();
		app.tap("New Game");
		// Tapping New Game is expected to log an Analytics line that has both the action and the
		// label.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("action=Click") && l.msg.contains("label=New Game - MainMenu")));
	}

	@Test
	public void reminderCountsThePuzzlesLeft()
	{
		PuzzleLibrary.INSTANCE = null;
		PuzzleLibrary.getInstance(RuntimeEnvironment.getApplication()).reset();
		Start app = new Start();
		app.launch();
		app.back();
		// The app is left and a week, 7 × 24 × 3600 = 604800 s, is waited out; because the library
		// was reset, all 32000 puzzles are still to go.
		app.waitSeconds(7 * 24 * 3600);
		String screen = app.screen();
		assertTrue(screen, screen.contains("32000 more puzzles to go..."));
	}
}
