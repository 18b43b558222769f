/*
 * Drives the app through a Start as a user would and checks how the main menu reacts to pushed
 * update notices and ad settings, to leaving and waiting (the reminder alarm and notification),
 * and to stored launch counts (the rating prompt). Each test gets a new Start after
 * MenusTest.freshProcess and reads results from screen(), which reports the dialog, new
 * notifications and unhandled intents since its previous call.
 */
package com.branero.wordentify;

import static com.branero.wordentify.MenusTest.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.branero.wordentify.activities.MainMenu;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

/** The main menu's reminder, pushes and rating prompt, started from MainMenu as the app is. */
@RunWith(RobolectricTestRunner.class)
public class RemindersAndPushTest
{
	/**
	 * Broadcast action push() sends for an update notice; its JSON carries MARKET, VERSION_CODE
	 * and VERSION_NAME.
	 */
	static final String UPDATE = "com.branero.wordentify.UPDATE_NOTICE";
	/**
	 * Title of the reminder notification; tap() falls back to notification titles when no view on
	 * screen matches.
	 */
	static final String REMINDER = "Are you ready for the English IQ challenge?";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Rebuilt in setUp, so each test starts with an empty activity stack and no reported intents.
	 */
	Start a;

	@Before
	public void setUp() throws Exception
	{
		MenusTest.freshProcess();
		a = new Start();
	}

	static final String WEB = "http://play.google.com/store/apps/details?id=com.branero.wordentify";

	/** No store app, only a browser; as on Android, an intent that no app takes fails. */
	void withoutStore()
	{
		shadowOf(app).checkActivities(true);
		Start.install(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), "com.android.browser");
	}

	/** Leaves the app with Back and launches it again. */
	String relaunch()
	{
		// Back on the main menu closes the app, so launch() opens it as a new start.
		a.back();
		a.launch();
		return a.screen();
	}

	@Test
	public void updateNoticeAsksUntilRemindedLaterThenAfterSevenLaunches()
	{
		a.launch();
		a.push(UPDATE, "{\"MARKET\":0,\"VERSION_CODE\":9,\"VERSION_NAME\":\"0.9\"}");
		// A notice that arrives while the menu is open is not shown until the next launch.
		assertFalse(a.screen().contains("-- dialog --"));
		has(relaunch(), "-- dialog --", "Update Available", "Wordentify - 0.9V", "[Go to Market]\n[Remind me later]\n");
		a.tap("Go to Market");
		// Checks are off here, so the unresolved market intent is simply reported by Start.
		has(a.screen(), "intent: android.intent.action.VIEW market://details?id=com.branero.wordentify\n");
		// Going to the market does not stop the notice; it asks again on the next launch.
		has(relaunch(), "Update Available");
		withoutStore();
		a.tap("Go to Market");
		has(a.screen(), "intent: android.intent.action.VIEW " + WEB + "\n");
		has(relaunch(), "Update Available");
		a.tap("Remind me later");
		// After Remind me later, seven relaunches show nothing and the eighth asks again.
		for (int k = 0; k < 7; k++)
			assertFalse(relaunch().contains("-- dialog --"));
		has(relaunch(), "Update Available");
	}

	@Test
	public void updateNoticeNeedsAMarketThisMarketAndANewerVersion()
	{
		// Where an accepted update notice waits for the next launch.
		File notice = new File(app.getFilesDir(), "PUSH_MESSAGE_FILE");
		a.launch();
		// Without MARKET the push is dropped before anything is stored.
		a.push(UPDATE, "{\"VERSION_CODE\":9}");
		assertFalse(notice.exists());
		// Another market (1) or an older version code (8, where 9 is shown in the first test) is
		// stored but dropped unseen on the next launch.
		for (String push : new String[] {"{\"MARKET\":1,\"VERSION_CODE\":9}", "{\"MARKET\":0,\"VERSION_CODE\":8}"})
		{
			a.push(UPDATE, push);
			assertTrue(notice.exists());
			assertFalse(relaunch().contains("-- dialog --"));
			assertFalse(notice.exists());
		}
	}

	@Test
	public void videoAdSettingsPushIsLoadedByTheNextMainMenu()
	{
		// Set so the push's status 0 and count 5 show as changes.
		MainMenu.videoAdsActive = true;
		MainMenu.numberOfGamesBeforeVideoAds = 3;
		a.launch();
		a.push("com.branero.wordentify.VIDEO_ADS_SETTINGS", "{\"VIDEO_ADS_STATUS\":0,\"NUMBER_OF_GAMES_BEFORE_VIDEO_ADS\":5,\"SURVIVAL_VIDEO_ADS_TIME_LIMIT_SETTING\":120,\"PREFERRED_VIDEO_PROVIDER\":2}");
		// The menu already open keeps its settings; the relaunched MainMenu loads the pushed ones.
		assertTrue(MainMenu.videoAdsActive);
		relaunch();
		assertFalse(MainMenu.videoAdsActive);
		assertEquals("5 120 2", MainMenu.numberOfGamesBeforeVideoAds + " " + MainMenu.survivalVideoAdsTimeLimit + " " + MainMenu.preferedVideoProvider);
	}

	@Test
	public void reminderIsSetOnLeavingPostedWhenDueAndClearedByTheMainMenu()
	{
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		a.launch();
		assertNull(alarms.peekNextScheduledAlarm());
		a.back();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// Seven days after leaving, within a second.
		assertEquals(ShadowSystem.currentTimeMillis() + 7 * 86400000L, alarm.getTriggerAtMs(), 1000);
		a.waitSeconds(7 * 86400);
		// The middle of the reminder text is not checked.
		has(a.screen(), "notification: " + REMINDER + " - ", " more puzzles to go...");
		// Firing leaves an alarm scheduled; opening the main menu clears it and the notification.
		assertNotNull(alarms.peekNextScheduledAlarm());
		a.launch();
		assertEquals(0, notifications.getActiveNotifications().length);
		assertNull(alarms.peekNextScheduledAlarm());
		a.back();
		a.waitSeconds(7 * 86400);
		// The notification's tap opens MainMenu, which clears the next alarm.
		a.tap(REMINDER);
		assertTrue(a.top() instanceof MainMenu);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	void rater(long launches, int daysAgo)
	{
		// Seeds the rating prompt's state: launches before this one, and a first launch daysAgo
		// days back.
		app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", launches).putLong("date_firstlaunch", ShadowSystem.currentTimeMillis() - daysAgo * 86400000L).commit();
	}

	@Test
	public void appRaterAsksOnTheTenthLaunchAfterTwoDaysUntilNoThanks()
	{
		// Nine stored launches plus this one make ten, three days after the first.
		rater(9, 3);
		a.launch();
		has(a.screen(), "-- dialog --", "Rate our App", "[Rate Wordentify]\n[Remind me later]\n[No, thanks]\n");
		withoutStore();
		a.tap("Rate Wordentify");
		has(a.screen(), "intent: android.intent.action.VIEW " + WEB + "\n");
		has(relaunch(), "Rate our App");
		// Rating through the browser still asks again; only No, thanks stops it.
		a.tap("No, thanks");
		assertFalse(relaunch().contains("-- dialog --"));
	}

	@Test
	public void appRaterWaitsForBothTenLaunchesAndTwoDays()
	{
		// Ten launches but one day: too early.
		rater(9, 1);
		a.launch();
		assertFalse(a.screen().contains("-- dialog --"));
		// Three days but nine launches counting the relaunch: too few.
		rater(8, 3);
		assertFalse(relaunch().contains("-- dialog --"));
	}
}
