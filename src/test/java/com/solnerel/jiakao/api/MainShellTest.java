/*
 * Robolectric tests of the MainActivity shell: the action bar title, the drawer that the home item
 * toggles, the drawer entries and the pages or popup they open, the back-key toast, and the city
 * read from myflag. Each test builds a new activity through main(), so no state carries over
 * between tests except stored preferences.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.share.Page_Share;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MainShellTest extends AppTestBase {

	/**
	 * setup() runs the activity through create, start and resume, then a short idle lets queued
	 * work run before the checks.
	 */
	private MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(100);
		return main;
	}

	@Test
	public void homeButtonTogglesTheMenu() {
		MainActivity main = main();
		assertEquals("科目一 · 理论考试", main.getSupportActionBar().getTitle().toString());
		// The same home item is sent twice, with a 1000 ms idle after each, so the drawer is
		// expected to be open after the first and closed after the second.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idleFor(1000);
		assertTrue(main.getMySlidingMenu().isDrawerOpen(Gravity.START));
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idleFor(1000);
		assertFalse(main.getMySlidingMenu().isDrawerOpen(Gravity.START));
	}

	@Test
	public void eachMenuEntryStartsItsPage() {
		MainActivity main = main();
		main.findViewById(R.id.menu_select).performClick();
		started(main, Page_SelectABC.class);
		main.findViewById(R.id.menu_share).performClick();
		started(main, Page_Share.class);
		main.findViewById(R.id.menu_about).performClick();
		started(main, PageAbout.class);

		// The drawer is opened again so that menu_home is tapped from an open drawer; the test
		// then expects Fragment_main in content_frame_id and the drawer closed.
		main.getMySlidingMenu().toggle();
		main.findViewById(R.id.menu_home).performClick();
		idleFor(1000);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame_id) instanceof Fragment_main);
		assertFalse(main.getMySlidingMenu().isDrawerOpen(Gravity.START));

		main.findViewById(R.id.menu_exit).performClick();
		PopupWindow exit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(exit.isShowing());
		assertEquals("是否退出应用？", ((TextView) exit.getContentView().findViewById(R.id.content)).getText().toString());
		// btnBack is expected to dismiss the exit popup without finishing the activity.
		exit.getContentView().findViewById(R.id.btnBack).performClick();
		assertFalse(exit.isShowing());
	}

	@Test
	public void firstBackOnlyWarns() {
		MainActivity main = main();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出本软件！", ShadowToast.getTextOfLatestToast());
		// A single back press only shows the toast and the activity must stay alive.
		assertFalse(main.isFinishing());
	}

	@Test
	public void resumeReloadsTheCity() {
		// City and code are committed before the activity is built, so the checks on
		// StaticVariable show they were loaded when the activity started.
		RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).edit().putString("city", "成都").putString("citycode", "51").commit();
		main();
		assertEquals("成都", StaticVariable.cityname);
		assertEquals("51", StaticVariable.citycode);
	}
}
