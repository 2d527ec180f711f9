/*
 * Walks the app from the launcher through at most eight screens. Each step runs the clock, records
 * the screen and answers any open alert dialog. It then builds the next activity from the intent
 * the current one started. The walk ends early when a screen starts nothing. Screens are numbered
 * by shot, so file names sort in the order they were taken.
 */
package com.solnerel.jiakao.api;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric plays the phone. Starts the stand-in server, grants what a user grants, starts the
 * launcher activity, lets the clock run, follows each activity that is started, and prints each screen's text
 * and writes its screenshot under target/screens/. Where a screen waits for a user, it taps as a user would:
 * the intro's start button and the setup's confirm. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int shot = 0;

	@Test
	public void start() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new File("target/screens").mkdirs();
		Activity a = Robolectric.buildActivity(Page_Index.class).setup().get();
		for (int step = 0; step < 8 && a != null; step++) {
			run(2500);
			show(a);
			android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing()) {
				System.out.println("DIALOG " + Shadows.shadowOf(d).getTitle() + " | " + Shadows.shadowOf(d).getMessage());
				// Only the latest dialog is checked, and only while it is showing, so at most one
				// dialog is answered per step.
				d.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
			}
			if (a instanceof PageIntroduce) {
				android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.vPager);
				// The pager is moved to item 3 and idled before the tap. The tap is by text, so it
				// does nothing if no view carries that text.
				pager.setCurrentItem(3);
				run(2500);
				show(a);
				tap(a, "开始使用");
			} else if (a instanceof Page_SelectABCfirst) {
				a.findViewById(R.id.confirm).performClick();
			}
			run(6000);
			// getNextStartedActivity returns and removes the next queued intent, so each started
			// activity is followed once.
			Intent next = Shadows.shadowOf(a).getNextStartedActivity();
			if (next == null) {
				show(a);
				break;
			}
			// The activity is built from the class named in the intent and given the intent
			// itself, so its extras arrive as they would on a phone.
			a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	/**
	 * Each pass sleeps 100 ms of real time for background threads and advances the paused main
	 * looper by 250 ms. For example, run(2500) makes 10 passes: about 1 s real and 2.5 s of looper
	 * time.
	 */
	private void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 250) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	private void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v != null)
			v.performClick();
	}

	/**
	 * Searches the view tree depth first and returns the first TextView whose text equals the
	 * given string, or null if there is none.
	 */
	private View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	private void texts(View v, StringBuilder out) {
		// Hidden views and their whole subtrees are skipped, so only text a user could see is
		// printed.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	private void show(Activity a) throws Exception {
		View v = a.getWindow().getDecorView();
		StringBuilder out = new StringBuilder();
		texts(v, out);
		// Names come out like 01_Page_Index, numbered by the shared counter.
		String name = String.format("%02d_%s", ++shot, a.getClass().getSimpleName());
		System.out.println("SCREEN " + name + out);
		// Width and height are at least 1, because a bitmap cannot be created with zero size
		// before the window is measured.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
}
