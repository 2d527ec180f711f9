package com.solnerel.jiakao.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The phone as a user has it: the stand-in server, an SD card and the permissions granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void phone() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Ad tasks of earlier screens would otherwise queue up behind each other on AsyncTask's one thread.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		// Static fields outlive a test. Each test starts from subject 1 and city code "11",
		// whatever the previous test set.
		StaticVariable.ExamSubject = 1;
		StaticVariable.citycode = "11";
	}

	static File dbFile() {
		// The question bank lives on external storage, which phone() marks as mounted.
		return new File(Environment.getExternalStorageDirectory(), "music/jiakao/" + StaticVariable.DATABASE_FILENAME);
	}

	/** Runs the splash until it has copied the question bank, as the app does on its first start. */
	static ActivityController<Page_Index> installDb() throws Exception {
		ActivityController<Page_Index> splash = Robolectric.buildActivity(Page_Index.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dbFile().length() > 0;
			}
		}, 10000);
		return splash;
	}

	/** Lets background threads and the main looper run until the condition holds. */
	static void waitFor(Callable<Boolean> cond, long ms) throws Exception {
		// The condition is checked before the deadline, so one that is already true returns at
		// once. Otherwise the wait fails with "timed out" after ms milliseconds.
		long end = System.currentTimeMillis() + ms;
		while (!cond.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The real sleep lets worker threads run; idleFor then runs what they posted to the
			// main looper.
			Thread.sleep(20);
			idleFor(20);
		}
	}

	static void idleFor(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The activity that a started; fails if it started none or another. */
	static Intent started(Activity a, Class<?> cls) {
		// getNextStartedActivity takes the intent off the queue, so successive calls check
		// successive starts.
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertNotNull("no activity started", next);
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}
}
