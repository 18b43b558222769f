/*
 * Keeps its own stack of ActivityControllers in place of Android's task: each action (tap, type,
 * back, wait, start, push) ends in settle(), which drains the main looper, opens every activity
 * the app started, and unwinds finished ones so the screen below resumes. screen() renders the top
 * activity and its showing dialog as text, plus toasts, notifications and unhandled intents
 * gathered since its last call, then clears that record. Lookups search a showing dialog before
 * its activity, and only visible views. A Start must be made inside a Robolectric test, since its
 * fields read the running application.
 */
package com.branero.wordentify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Runs the app in Robolectric as Android would, with an activity stack, and lets a person use it from
 * the terminal (main). Tests call the same methods. Not a test: surefire matches no name here.
 */
public class Start
{
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Top activity first (push, peek, pop); each controller here has been set up and not yet
	 * destroyed.
	 */
	final ArrayDeque<ActivityController<?>> stack = new ArrayDeque<>();
	/**
	 * Descriptions of started intents no activity of this app handles, held until screen() prints
	 * and clears them.
	 */
	final List<String> intents = new ArrayList<>();
	/**
	 * Notifications already reported, so screen() lists each posted one once.
	 */
	final Set<Notification> seen = new HashSet<>();
	/**
	 * Toast count at the last screen(); starting from the current count keeps toasts from before
	 * this Start out of the report.
	 */
	int toasts = ShadowToast.shownToastCount();

	public Start()
	{
		// The alarm service: due alarms fire as the clock advances (the app's RTC times follow that clock
		// when the app is instrumented, as in Session)
		ShadowAlarmManager.setAutoSchedule(true);
	}

	public Activity launch()
	{
		// Resolves the app's launcher intent, as tapping its icon would; open() pushes a new
		// activity even if one is already on the stack.
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public Activity top()
	{
		// Null once the last activity is gone, which screen() shows as (app closed).
		return stack.isEmpty() ? null : stack.peek().get();
	}

	public void tap(String textOrIdName)
	{
		// A leading # marks a resource id name, but plain text also matches ids: "#play" and
		// "play" both find a view with id play, and "Play" also matches text play, ignoring case.
		String id = textOrIdName.replaceFirst("^#", "");
		// A bare # would leave an empty id, which would match every view without an id, since
		// idName gives "" for those.
		if (id.isEmpty())
			throw new IllegalArgumentException("tap what?");
		View v = find(t -> text(t).equalsIgnoreCase(textOrIdName) || idName(t).equals(id));
		if (v != null)
			v.performClick();
		else
			tapNotification(textOrIdName);
		settle();
	}

	public void type(String letters)
	{
		for (char c : letters.toCharArray())
		{
			// Only tiles with ids game_button_1 to game_button_8 count; settling after each click
			// lets the game react before the next letter.
			View v = find(t -> idName(t).matches("game_button_[1-8]") && text(t).equalsIgnoreCase("" + c));
			if (v == null)
				throw new IllegalArgumentException("no letter tile " + c);
			v.performClick();
			settle();
		}
	}

	public void back()
	{
		// A showing dialog of the top activity takes Back before the activity, as on a device.
		Dialog d = dialog();
		if (d != null)
			d.onBackPressed();
		else if (top() != null)
			top().onBackPressed();
		settle();
	}

	public void waitSeconds(long s)
	{
		// Advances the main looper's clock, running tasks posted for that time and, with
		// auto-scheduled alarms, alarms due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
		settle();
	}

	public Activity start(String activity, Map<String, Integer> extras)
	{
		// Names are relative to the activities package: "MainMenu" becomes the app package plus
		// .activities.MainMenu.
		Intent i = new Intent().setClassName(app, app.getPackageName() + ".activities." + activity);
		extras.forEach(i::putExtra);
		// NEW_TASK is needed to start an activity from the application context; settle() then
		// opens it on the stack.
		app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		settle();
		return top();
	}

	public void push(String action, String json)
	{
		// Shaped as a Parse push: the JSON goes in the com.parse.Data extra, with an empty
		// channel.
		app.sendBroadcast(new Intent(action).putExtra("com.parse.Channel", "").putExtra("com.parse.Data", json));
		settle();
	}

	/** An app of another package whose activity answers the query; like most, its class name is not under the package name. */
	static void install(Intent query, String pkg)
	{
		// Registered with the shadow package manager, so resolveActivity finds it for an equal
		// intent; open() then reports that intent because the package is not the app's.
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = pkg;
		r.activityInfo.name = "app.Main";
		r.activityInfo.applicationInfo = new ApplicationInfo();
		r.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, r);
	}

	/** Installs an app that takes shared images, such as com.twitter.android. */
	public void installSharingApp(String pkg)
	{
		// Both the exact and wildcard MIME types are registered, so a share query with either
		// resolves.
		for (String type : new String[] {"image/png", "image/*"})
			install(new Intent(Intent.ACTION_SEND).setType(type), pkg);
	}

	public void shot(File png)
	{
		if (top() == null)
			throw new IllegalArgumentException("nothing on screen");
		View v = top().getWindow().getDecorView();
		// Draws the top activity's decor view at its laid-out size; Session runs in native
		// graphics mode so this gives real pixels.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		Dialog d = dialog();
		if (d != null)
		{
			View w = d.getWindow().getDecorView();
			// Centres the dialog over the activity: a 1080x1920 screen and a 900x600 dialog give
			// an offset of (90, 660).
			c.translate((v.getWidth() - w.getWidth()) / 2f, (v.getHeight() - w.getHeight()) / 2f);
			w.draw(c);
		}
		try (FileOutputStream out = new FileOutputStream(png))
		{
			// PNG is lossless, so the quality 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** The screen, and what happened since the last call: new toast, new notifications, intents no app activity handles. */
	public String screen()
	{
		StringBuilder s = new StringBuilder("== " + (top() == null ? "(app closed)" : top().getClass().getSimpleName()) + " ==\n");
		if (top() != null)
			walk(top().getWindow().getDecorView(), s);
		if (dialog() != null)
			walk(dialog().getWindow().getDecorView(), s.append("-- dialog --\n"));
		// Only the latest toast is printed, even if several appeared since the last call.
		if (ShadowToast.shownToastCount() > toasts)
			s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		toasts = ShadowToast.shownToastCount();
		// seen.add is false for a notification already reported, so each is listed once while it
		// stays active.
		for (StatusBarNotification n : notifications().getActiveNotifications())
			if (seen.add(n.getNotification()))
				s.append("notification: ").append(title(n)).append(" - ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		intents.forEach(i -> s.append(i).append('\n'));
		// Cleared so each intent appears in one screen() only.
		intents.clear();
		return s.toString();
	}

	public static void main(String[] args)
	{
		// Robolectric's own notes go to stderr
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		// Running Session through JUnit lets Robolectric set up the app; only failure traces are
		// printed, and the exit code is 1 on any failure.
		Result r = new JUnitCore().run(Session.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		// Robolectric's main thread would keep the JVM running
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** Robolectric's ViewAnimator shadow keeps its own index, which TextSwitcher.setText does not follow; this one runs the real code (robolectric.properties). */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup
	{
	}

	/**
	 * The interactive loop, run as a Robolectric test so the app and the Android framework are
	 * available to it.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session
	{
		@Test
		public void run() throws Exception
		{
			Start a = new Start();
			a.launch();
			System.out.print(a.screen());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// After each command, even a failed one, the screen and what changed are printed.
			for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); )
			{
				// With piped input the command is echoed, so the output reads as a transcript.
				if (System.console() == null)
					System.out.println("> " + line);
				// Splits off the first word; the rest, spaces and all, is the argument, as in "tap
				// Remind me later".
				String[] w = line.trim().split(" ", 2);
				String arg = w.length > 1 ? w[1] : "";
				try
				{
					switch (w[0])
					{
						case "tap": a.tap(arg); break;
						case "type": a.type(arg); break;
						case "back": a.back(); break;
						case "wait": a.waitSeconds(Long.parseLong(arg)); break;
						// An action, then JSON that may contain spaces; a push without JSON throws
						// IndexOutOfBoundsException, caught below.
						case "push": a.push(arg.split(" ", 2)[0], arg.split(" ", 2)[1]); break;
						case "shot": a.shot(new File(arg)); break;
						case "install": a.installSharingApp(arg); break;
						case "start":
							Map<String, Integer> extras = new HashMap<>();
							// "start MainMenu mode=2" starts MainMenu with integer extra mode 2; a
							// non-integer value throws NumberFormatException, an
							// IllegalArgumentException.
							String[] p = arg.split(" +");
							for (int k = 1; k < p.length; k++)
								extras.put(p[k].split("=")[0], Integer.parseInt(p[k].split("=")[1]));
							a.start(p[0], extras);
							break;
						default: throw new IllegalArgumentException("commands: tap, type, back, wait, start, push, shot, install, quit");
					}
				}
				catch (IllegalArgumentException | IndexOutOfBoundsException e)
				{
					// Bad input is answered with "?" and the message, and the loop goes on; other
					// exceptions end the session.
					System.out.println("? " + e.getMessage());
				}
				System.out.print(a.screen());
			}
		}
	}

	// Opens started activities of the app as the next screen, reports other intents, and closes finished ones
	void settle()
	{
		// Runs pending main-thread work first, so startActivity and finish calls have taken
		// effect.
		idle();
		// getNextStartedActivity consumes each recorded start, so none is opened twice.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
			open(i);
		while (top() != null && top().isFinishing())
		{
			// Android's order on return: the finished one pauses, the one below restarts and
			// resumes, then the finished one stops and is destroyed.
			ActivityController<?> c = stack.pop().pause();
			if (top() != null)
				stack.peek().restart().resume();
			c.stop().destroy();
			// The resumed activity's work may finish it too, so the loop checks the new top again.
			idle();
		}
		// Finished activities below the top are dropped as well; destroy() returns its controller,
		// never null, so the condition only serves to call it.
		stack.removeIf(c -> c.get().isFinishing() && c.destroy() != null);
	}

	Activity open(Intent i)
	{
		ResolveInfo r = app.getPackageManager().resolveActivity(i, 0);
		// Only activities of this app's package are opened; the store, browser or a sharing app
		// are described for screen() instead.
		if (r == null || !r.activityInfo.packageName.equals(app.getPackageName()))
		{
			intents.add(describe(i));
			return null;
		}
		ActivityController<?> prev = stack.peek();
		if (prev != null)
			prev.pause();
		try
		{
			// setup() takes the new activity through create, start and resume before the one below
			// is stopped, as when one screen opens over another.
			stack.push(Robolectric.buildActivity(Class.forName(r.activityInfo.name).asSubclass(Activity.class), i).setup());
		}
		catch (ClassNotFoundException e)
		{
			// Not an IllegalArgumentException, so the session loop does not catch it.
			throw new IllegalStateException(e);
		}
		if (prev != null)
			prev.stop();
		idle();
		return top();
	}

	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	Dialog dialog()
	{
		// Only the latest dialog is considered, and only while showing.
		Dialog d = ShadowDialog.getLatestDialog();
		Context c = d == null ? null : d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		// Its context, unwrapped through ContextWrappers, must be the top activity, so a dialog
		// left open by a screen below is not reported.
		return d != null && d.isShowing() && c == top() ? d : null;
	}

	NotificationManager notifications()
	{
		return app.getSystemService(NotificationManager.class);
	}

	static String title(StatusBarNotification n)
	{
		// String.valueOf gives "null" for a missing title, so matching never meets a null.
		return String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	// A notification's tap sends its content intent, as the status bar would
	void tapNotification(String title)
	{
		for (StatusBarNotification n : notifications().getActiveNotifications())
			if (title(n).equalsIgnoreCase(title))
			{
				try
				{
					// An activity the intent starts is opened by settle() after tap returns.
					n.getNotification().contentIntent.send();
				}
				catch (PendingIntent.CanceledException e)
				{
					throw new IllegalStateException(e);
				}
				// Removed only with FLAG_AUTO_CANCEL, as the status bar does.
				if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0)
					notifications().cancel(n.getTag(), n.getId());
				return;
			}
		throw new IllegalArgumentException("nothing to tap: " + title);
	}

	View find(Predicate<View> p)
	{
		View v = dialog() == null ? null : find(dialog().getWindow().getDecorView(), p);
		return v != null || top() == null ? v : find(top().getWindow().getDecorView(), p);
	}

	View find(View v, Predicate<View> p)
	{
		// A hidden or gone view is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// A disabled view is not matched, but its children are still searched.
		if (v.isEnabled() && p.test(v))
			return v;
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++)
		{
			View f = find(((ViewGroup) v).getChildAt(k), p);
			if (f != null)
				return f;
		}
		return null;
	}

	void walk(View v, StringBuilder s)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		String t = text(v);
		if (v instanceof CompoundButton)
			t = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + t;
		else if (v instanceof Button || v.hasOnClickListeners())
			t = !t.isEmpty() ? "[" + t + "]" : idName(v).isEmpty() ? "" : "[#" + idName(v) + "]";
		if (!t.isEmpty())
			s.append(t).append(v.isEnabled() ? "" : " (disabled)").append('\n');
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++)
			walk(((ViewGroup) v).getChildAt(k), s);
	}

	static String text(View v)
	{
		// Trimmed so padding spaces don't break matches in tap and type.
		return v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
	}

	String idName(View v)
	{
		try
		{
			// Views without an id have -1; an id the resources cannot name throws, and both give
			// an empty name.
			return v.getId() > 0 ? app.getResources().getResourceEntryName(v.getId()) : "";
		}
		catch (RuntimeException e)
		{
			return "";
		}
	}

	static String describe(Intent i)
	{
		StringBuilder s = new StringBuilder("intent: " + (i.getAction() != null ? i.getAction() : i.getComponent()) + (i.getData() == null ? "" : " " + i.getData()));
		Bundle b = i.getExtras();
		if (b != null)
			for (String k : b.keySet())
				s.append(' ').append(k).append('=').append(b.get(k));
		return s.toString();
	}
}
