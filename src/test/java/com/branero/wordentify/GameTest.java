/*
 * Robolectric tests that play the game through its menus and check the rules, the result screen,
 * the statistics and which puzzle comes next. Expected values are worked out from the app's own
 * assets, not from the game: the puzzle list gives each puzzle and the word list gives the words
 * its letters make. Most tests reset progress first, so the puzzle each mode deals is known in
 * advance.
 */
package com.branero.wordentify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.wordentify.activities.MainMenu;
import com.branero.wordentify.corefunctions.PuzzleLibrary;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game screen: its games played from the main menu, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	Start a = new Start();

	/**
	 * Every line of an asset, in file order.
	 */
	static List<String> asset(String name) throws IOException
	{
		List<String> lines = new ArrayList<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(name)));
		for (String l; (l = in.readLine()) != null; )
			lines.add(l);
		return lines;
	}

	static String puzzle(int index) throws IOException
	{
		// The indexed line of the puzzle list, up to its first comma.
		return asset("wordlist/word_puzzles.txt").get(index).split(",")[0];
	}

	/** The dictionary words that the puzzle's letters make, in list order. */
	static List<String> words(String puzzle) throws IOException
	{
		List<String> out = new ArrayList<>();
		// The LinkedHashSet drops repeated dictionary lines but keeps their order, so the first
		// words returned are the same on every run.
		for (String w : new LinkedHashSet<>(asset("wordlist/wordlist.txt")))
		{
			// rest holds the unused puzzle letters, and each letter of w removes one copy, so a
			// word that needs a letter twice fits only if the puzzle has it twice.
			StringBuilder rest = new StringBuilder(puzzle);
			boolean ok = true;
			for (char c : w.toCharArray())
				if (rest.indexOf("" + c) < 0)
					ok = false;
				else
					rest.deleteCharAt(rest.indexOf("" + c));
			if (ok)
				out.add(w);
		}
		return out;
	}

	/** Three of the puzzle's letters that are no word. */
	static String nonWord(String p) throws IOException
	{
		HashSet<String> dict = new HashSet<>(asset("wordlist/wordlist.txt"));
		// Tries each ordered choice of three different positions, 8 × 7 × 6 = 336 in all, and
		// returns the first that is not a dictionary word; it throws only when all 336 are words.
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				for (int k = 0; k < 8; k++)
				{
					String w = "" + p.charAt(i) + p.charAt(j) + p.charAt(k);
					if (i != j && j != k && i != k && !dict.contains(w))
						return w;
				}
		throw new IllegalStateException();
	}

	static String sorted(String s)
	{
		// Sorting the letters lets shuffled tiles compare equal to the puzzle.
		char[] c = s.toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	String tiles()
	{
		StringBuilder s = new StringBuilder();
		// Steps through the ids from game_button_1 to game_button_8 by one, so it relies on the
		// eight tile ids being consecutive and in order.
		for (int id = R.id.game_button_1; id <= R.id.game_button_8; id++)
			s.append(text(id));
		return s.toString();
	}

	String text(int id)
	{
		return ((TextView) a.top().findViewById(id)).getText().toString();
	}

	void submit(String word)
	{
		a.type(word);
		a.tap("Submit");
	}

	void resetProgress()
	{
		a.tap("Options");
		a.tap("Reset Progress");
		a.back();
	}

	@Test
	public void quickFireRunsOutAndShowsTheResult() throws Exception
	{
		a.launch();
		a.tap("Options");
		a.tap("Reset Progress");
		a.tap("Sign in");
		a.back();
		a.tap("New Game");
		a.tap("Quick Fire");
		// After a reset, the first Quick Fire game is expected to deal puzzle 0.
		String p = puzzle(0);
		assertEquals(sorted(p), sorted(tiles()));
		List<String> found = words(p).subList(0, 2);
		for (String w : found)
			submit(w);
		// A repeat of the first word and a non-word give one duplicate and one wrong word, and
		// neither scores.
		submit(found.get(0));
		submit(nonWord(p));
		// At 179 s the clock shows 1 s and the game is still on; the next tick takes it to 0 and
		// ends it.
		a.waitSeconds(179);
		assertEquals("Game", a.top().getClass().getSimpleName());
		a.waitSeconds(1);
		String s = a.screen();
		// Only the two accepted words score, 10 points a letter: a 3-letter and a 4-letter word
		// give 70.
		int points = 10 * (found.get(0).length() + found.get(1).length());
		assertTrue(s, s.startsWith("== ResultScreen ==") && s.contains("Fail. Very poor. You should head back to school."));
		assertTrue(s, s.contains("Game Mode\n:\nQuickFire\nPuzzle\n:\n" + p + "\n") && s.contains("Words Found\n:\n2\n"));
		assertTrue(s, s.contains("Duplicate Words\n:\n1\nWrong Words\n:\n1\nPoints\n:\n" + points + "\n"));
		// Each length from 3 to 8 must show how many of the two words have that length, zero
		// included.
		for (int n = 3; n <= 8; n++)
		{
			int count = 0;
			for (String w : found)
				count += w.length() == n ? 1 : 0;
			assertTrue(s, s.contains(n + " Letter Words\n:\n" + count + "\n"));
		}
		// The Quick Fire leaderboard is expected to hold a score for the current player once the
		// game is over.
		LeaderboardScore[] score = new LeaderboardScore[1];
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(MainMenu.gpsHelper.getClient(),
				a.top().getString(R.string.leaderboard_id_quickfire), 0, 0).setResultCallback(r -> score[0] = r.getScore());
		a.waitSeconds(0);
		assertNotNull(score[0]);
		// A second game given up at once still reaches the result screen, and its Main Menu button
		// leads back to MainMenu.
		a.tap("Another Game");
		a.tap("Quick Fire");
		a.tap("Give Up");
		a.tap("Main Menu");
		assertEquals("MainMenu", a.top().getClass().getSimpleName());
	}

	@Test
	public void survivalGainsASecondALetterAndEndsAtZero() throws Exception
	{
		a.launch();
		resetProgress();
		a.tap("New Game");
		a.tap("Survival");
		// Puzzle 3500 is the puzzle a reset Survival game is expected to deal.
		String w = words(puzzle(3500)).get(0);
		a.waitSeconds(10);
		submit(w);
		// After 10 s the clock shows 50; the word adds its length, so a 4-letter word makes it
		// 00:00:54.
		assertEquals("00:00:" + (50 + w.length()), text(R.id.timer));
		// This leaves 1 s on the clock, and the next second ends the game. Time played is 10 + 49
		// + n + 1 = 60 + n seconds, shown as 00:01:0n for a word of n letters.
		a.waitSeconds(49 + w.length());
		assertEquals("Game", a.top().getClass().getSimpleName());
		a.waitSeconds(1);
		String s = a.screen();
		assertTrue(s, s.contains("Survival\n") && s.contains("Time\n:\n00:01:" + (w.length() < 10 ? "0" : "") + w.length() + "\n"));
		assertTrue(s, s.contains("This is survival of the fittest. You don't belong to this level!"));
	}

	@Test
	public void knowItAllEndsWhenEveryWordIsFound() throws Exception
	{
		a.launch();
		resetProgress();
		a.tap("New Game");
		a.tap("Know It All");
		String p = puzzle(1500);
		List<String> all = words(p);
		a.waitSeconds(7);
		// Know It All counts up from 0.
		assertEquals("00:00:07", text(R.id.timer));
		String clock = "";
		for (String w : all)
		{
			assertEquals("Game", a.top().getClass().getSimpleName());
			a.type(w);
			clock = text(R.id.timer); // taps take simulated time too
			a.tap("Submit");
		}
		// The result's time equals the last timer read, because clock and elapsed grow together in
		// Know It All and the last Submit ends the game.
		String s = a.screen();
		assertTrue(s, s.contains("Know It All\n") && s.contains("Possible Words\n:\n" + all.size() + "\nWords Found\n:\n" + all.size() + "\n") && s.contains("Time\n:\n" + clock + "\n"));
		assertTrue(s, s.contains("You should be nominated for the Nobel Prize!"));
	}

	@Test
	public void difficultyLevelsPlayTheirOwnBlocks() throws Exception
	{
		a.launch();
		resetProgress();
		a.start("DifficultyMenu", Map.of());
		String[] levels = {"Amateur", "Professional", "Expert"};
		for (int k = 0; k < 3; k++)
		{
			a.tap(levels[k]);
			// After a reset, Amateur, Professional and Expert are expected to deal puzzles 8000,
			// 16000 and 24000.
			assertEquals(sorted(puzzle(8000 * (k + 1))), sorted(tiles()));
			a.tap("Give Up");
			assertTrue(a.screen().contains("Puzzle\n:\n" + puzzle(8000 * (k + 1)) + "\n"));
			a.tap("Main Menu");
			a.start("DifficultyMenu", Map.of());
		}
	}

	@Test
	public void statisticsCountTheGameAndTheNextGameGetsTheNextPuzzle() throws Exception
	{
		PuzzleLibrary.INSTANCE = null; // as in a new process: it reads and writes this test's files
		a.launch();
		resetProgress();
		a.tap("New Game");
		a.tap("Quick Fire");
		List<String> found = words(puzzle(0)).subList(0, 3);
		int points = 0;
		for (String w : found)
		{
			submit(w);
			points += 10 * w.length();
		}
		// Given up right after three words, long before the three minutes are over.
		a.tap("Give Up");
		a.tap("Main Menu");
		a.tap("Statistics");
		String s = a.screen();
		// Total Time Spent is expected to show 00:03:00 for the one Quick Fire game, even though
		// it was given up early.
		assertTrue(s, s.contains("Total Games Played\n1\nTotal Points Scored\n" + points + "\nTotal Time Spent\n00:03:00\nUnique Words Found\n3\n"));
		a.tap(">");
		s = a.screen();
		assertTrue(s, s.contains("Best Performance (Words)\n3\nBest Perforamnce (Points)\n" + points + "\n"));
		a.back();
		a.back();
		// Two backs leave the app with no activity open.
		assertEquals(null, a.top());
		File stats = new File(RuntimeEnvironment.getApplication().getFilesDir(), "puzzle_stats");
		// After one game the first line of puzzle_stats reads 0, and the relaunched Quick Fire is
		// expected to deal puzzle 1.
		assertEquals("0", Files.readAllLines(stats.toPath()).get(0));
		a.launch();
		a.tap("New Game");
		a.tap("Quick Fire");
		assertEquals(sorted(puzzle(1)), sorted(tiles()));
	}

	@Test
	public void tilesFormTheWordAndDeleteClearScrambleTakeLettersBack() throws Exception
	{
		a.launch();
		// Started directly in Know It All, where the clock counts up, so no game ends on time
		// during the test.
		a.start("Game", Map.of("GAME_MODE", PuzzleLibrary.KNOW_IT_ALL));
		String before = tiles();
		a.type(before.substring(0, 3));
		assertEquals(before.substring(0, 3), text(R.id.game_formed_text));
		assertFalse(a.top().findViewById(R.id.game_button_1).isEnabled());
		// Delete takes back only the last letter and re-enables tile 3.
		a.tap("Delete");
		assertEquals(before.substring(0, 2), text(R.id.game_formed_text));
		assertTrue(a.top().findViewById(R.id.game_button_3).isEnabled());
		a.tap("Clear");
		assertEquals("", text(R.id.game_formed_text));
		a.type(before.substring(0, 2));
		// Scramble with two letters tapped empties the word, keeps the same letters and re-enables
		// every tile.
		a.tap("Scramble");
		assertEquals("", text(R.id.game_formed_text));
		assertEquals(sorted(before), sorted(tiles()));
		for (int id = R.id.game_button_1; id <= R.id.game_button_8; id++)
			assertTrue(a.top().findViewById(id).isEnabled());
	}

	@Test
	public void submitCountsFoundDuplicateAndWrongWordsWithTheirSounds() throws Exception
	{
		a.launch();
		MainMenu.audioEnabled = true;
		a.start("Game", Map.of("GAME_MODE", PuzzleLibrary.NOVICE));
		Activity game = a.top();
		// The soundPool field is read by reflection so the test can see which sound resources were
		// played.
		java.lang.reflect.Field f = game.getClass().getDeclaredField("soundPool");
		f.setAccessible(true);
		SoundPool sounds = (SoundPool) f.get(game);
		List<String> found = words(PuzzleLibrary.getInstance(game).getPuzzleByType(PuzzleLibrary.NOVICE));
		// Two letters bring a toast and free the tiles, with no rejected sound.
		a.type(found.get(0).substring(0, 2));
		a.tap("Submit");
		assertEquals("Words need at least 3 letters.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.game_formed_text));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.rejected_sound));
		submit(found.get(0));
		submit(found.get(1));
		assertEquals("2", text(R.id.game_words_found));
		assertEquals("" + 10 * (found.get(0).length() + found.get(1).length()), text(R.id.game_points));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.accepted_sound));
		ListView recent = a.top().findViewById(R.id.recent_words_lv);
		// The recent list puts the newest word at position 0.
		assertEquals(found.get(1), ((TextView) recent.getAdapter().getView(0, null, recent)).getText().toString());
		assertEquals(found.get(0), ((TextView) recent.getAdapter().getView(1, null, recent)).getText().toString());
		// Resubmitting a found word counts as a duplicate: the count stays at 2 and the rejected
		// sound plays.
		submit(found.get(1));
		assertEquals("2", text(R.id.game_words_found));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.rejected_sound));
		shadowOf(sounds).clearPlayed();
		// With audio off the third word is still accepted, but no sound plays.
		MainMenu.audioEnabled = false;
		submit(found.get(2));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.accepted_sound));
		a.tap("Give Up");
		String s = a.screen();
		assertTrue(s, s.contains("Words Found\n:\n3\n") && s.contains("Duplicate Words\n:\n1\nWrong Words\n:\n0\n"));
	}
}
