/*
 * Opens MainActivity and checks its four action-bar tabs: the fragment and title of each, the
 * tiles and the extras they pass, the server's lesson list and the toolbox carousel. main builds
 * the activity and idles briefly. tab selects a tab and returns the fragment in the home
 * fragment's main_content, because the tabs swap a child fragment there. started takes each
 * started intent once, so clicks are checked in the order made.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.jiakao.data.KeTwoInfo;
import com.solnerel.myadview.Page_ADinfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs: 科目一, 科目二三, 科目四 and 百宝箱. */
public class HomeTest extends AppTestBase {

	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(100);
		return main;
	}

	static Fragment tab(MainActivity main, int position) {
		ActionBar bar = main.getSupportActionBar();
		bar.selectTab(bar.getTabAt(position));
		idleFor(100);
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame_id);
		return home.getChildFragmentManager().findFragmentById(R.id.main_content);
	}

	@Test
	public void eachTabShowsItsPageAndTitle() {
		MainActivity main = main();
		ActionBar bar = main.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(4, bar.getTabCount());
		Class<?>[] pages = { fragment_Ke1.class, fragment_Ke2.class, fragment_Ke4.class, fragment_Ke6.class };
		String[] titles = { "科目一 · 理论考试", "科目二/三 · 大小路考", "科目四 · 理论考试", "百宝箱" };
		// Tabs are selected from last to first, and each is checked for its fragment class and the
		// bar title it sets.
		for (int i = 3; i >= 0; i--) {
			assertTrue(pages[i].isInstance(tab(main, i)));
			assertEquals(titles[i], bar.getTitle().toString());
		}
		// Going through the menu to the licence page and back home must not add the tabs a second
		// time.
		main.getMySlidingMenu().toggle();
		main.findViewById(R.id.menu_select).performClick();
		main.getMySlidingMenu().toggle();
		main.findViewById(R.id.menu_home).performClick();
		idleFor(200);
		assertEquals(4, bar.getTabCount());
	}

	@Test
	public void homeContentStartsBelowTheTabs() {
		MainActivity main = main();
		int[] bar = new int[2], kaogui = new int[2];
		View tabs = main.findViewById(R.id.action_bar_container);
		tabs.getLocationOnScreen(bar);
		main.findViewById(R.id.baoming).getLocationOnScreen(kaogui);
		// The first tile's top must be at or below the tab bar's bottom, so the bar does not cover
		// the content.
		assertTrue(kaogui[1] >= bar[1] + tabs.getHeight());
	}

	@Test
	public void changedLicenceTypeShowsOnReturn() throws Exception {
		installDb();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idleFor(100);
		c.get().findViewById(R.id.menu_select).performClick();
		// The main activity is paused while the select page runs and resumed afterwards; its title
		// must then carry the new licence type.
		c.pause();
		Page_SelectABC select = Robolectric.buildActivity(Page_SelectABC.class, started(c.get(), Page_SelectABC.class)).setup().get();
		select.findViewById(R.id.exam_subject4).performClick();
		select.findViewById(R.id.confirm).performClick();
		c.resume();
		idleFor(100);
		assertEquals("摩托 · 科目一 · 理论考试", c.get().getSupportActionBar().getTitle().toString());
	}

	@Test
	public void ke1TilesStartTheirPages() {
		MainActivity main = main();
		tab(main, 0);
		// tiles and pages are parallel arrays. Only the first six have a mode entry, where 0 means
		// the extra is not checked, and KEMU is checked on the first eight only.
		int[] tiles = { R.id.shunxu, R.id.zhangjie, R.id.suiji, R.id.qianghua, R.id.record, R.id.mywrong, R.id.tongji,
				R.id.Button_fav, R.id.biaozhi, R.id.fagui, R.id.baoming };
		Class<?>[] pages = { Page_Topic.class, Page_Zhangjie.class, Page_Topic.class, Page_Qianghua.class, Page_ExamRecord.class,
				Page_Topic.class, Page_Chart.class, Page_Fav.class, Page_Biao.class, Page_Fagui.class, Page_Webinfo.class };
		int[] modes = { 1, 0, 3, 0, 0, -1 };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Intent intent = started(main, pages[i]);
			if (i < modes.length && modes[i] != 0)
				assertEquals(modes[i], intent.getIntExtra("mode", 0));
			if (i < 8)
				assertEquals(1, intent.getIntExtra("KEMU", 0));
			if (i == 0)
				assertEquals("ke1shunxu1", intent.getStringExtra("savetag"));
			if (i == 10)
				assertEquals("file:///android_asset/kaogui/ke1.html", intent.getStringExtra("url"));
		}

		// The exam tile shows a rules popup first: btnOk starts the exam in mode 1 and btnBack in
		// mode 2.
		main.findViewById(R.id.exam).performClick();
		PopupWindow rules = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		rules.getContentView().findViewById(R.id.btnOk).performClick();
		assertEquals(1, started(main, Page_Exam.class).getIntExtra("mode", 0));
		main.findViewById(R.id.exam).performClick();
		rules = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		rules.getContentView().findViewById(R.id.btnBack).performClick();
		assertEquals(2, started(main, Page_Exam.class).getIntExtra("mode", 0));

		// Subject 10 gets its own rules popup, whose text mentions 90 questions.
		StaticVariable.ExamSubject = 10;
		main = main();
		tab(main, 0).getView().findViewById(R.id.exam).performClick();
		rules = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("网约车资格证", ((TextView) rules.getContentView().findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) rules.getContentView().findViewById(R.id.content)).getText().toString().contains("90题"));
	}

	@Test
	public void ke4PracticesTheKe4Bank() throws Exception {
		installDb();
		MainActivity main = main();
		tab(main, 2);
		main.findViewById(R.id.shunxu).performClick();
		Intent intent = started(main, Page_Topic.class);
		// The third tab practises bank 3, which holds eight questions in the installed database.
		assertEquals(3, intent.getIntExtra("KEMU", 0));
		assertEquals(8, PracticeTest.questions(PracticeTest.open(intent)).size());
		main.findViewById(R.id.baoming).performClick();
		assertEquals("file:///android_asset/kaogui/ke4.html", started(main, Page_Webinfo.class).getStringExtra("url"));
	}

	@Test
	public void ke2ListsTheServersLessonsPerSubject() throws Exception {
		// The lesson lists are static and outlive a test, so they are cleared to make the tab
		// fetch them again.
		fragment_Ke2.KeTwoInfolist2.clear();
		fragment_Ke2.KeTwoInfolist3.clear();
		final MainActivity main = main();
		tab(main, 1);
		final GridView list = (GridView) main.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		}, 10000);
		// Three lessons show for 科目二 and two for 科目三. The count changes at once on btn_ke3, with
		// no wait for a fetch.
		assertEquals(3, list.getAdapter().getCount());
		main.findViewById(R.id.btn_ke3).performClick();
		assertEquals(2, list.getAdapter().getCount());
		// Each of the two rows must show its lesson's title and a loaded image before the test
		// moves on, since images arrive in the background.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < 2; i++) {
					View row = list.getChildAt(i);
					String lesson = ((KeTwoInfo) list.getAdapter().getItem(i)).gettitlename();
					if (!lesson.equals(((TextView) row.findViewById(R.id.title)).getText().toString())
							|| ((ImageView) row.findViewById(R.id.img)).getDrawable() == null)
						return false;
				}
				return true;
			}
		}, 10000);
		assertEquals("科三考规", ((TextView) main.findViewById(R.id.miji_text)).getText().toString());
		main.findViewById(R.id.miji).performClick();
		assertEquals("course3.xml", started(main, Page_Jiqiao.class).getStringExtra("xml"));

		main.findViewById(R.id.btn_ke2).performClick();
		Shadows.shadowOf(list).performItemClick(0);
		Intent video = started(main, Page_VideoWeb.class);
		assertEquals("http://app.example/data/jiakao/video/k2_daoche.mp4", video.getStringExtra("vurl"));
		// A link the phone has no app for leaves the lesson page open.
		Page_VideoWeb lesson = Robolectric.buildActivity(Page_VideoWeb.class, video).setup().get();
		// With checkActivities on, startActivity fails when nothing can handle the intent, as the
		// market link below does. The client must still claim the URL and keep the page open.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView web = (WebView) lesson.findViewById(R.id.webView);
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.solnerel.jiakao.api"));
		assertTrue(!lesson.isFinishing());
		main.findViewById(R.id.kaogui).performClick();
		assertEquals("file:///android_asset/kaogui/ke2xiaoche.html", started(main, Page_Webinfo.class).getStringExtra("url"));
	}

	@Test
	public void ke2WithoutAServerListSaysSo() throws Exception {
		fragment_Ke2.KeTwoInfolist2.clear();
		fragment_Ke2.KeTwoInfolist3.clear();
		// With http.proxyPort at 1, the test expects the lesson request to fail and the fragment
		// to toast that no data came. The old value is restored in finally for later tests.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			tab(main(), 1);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getTextOfLatestToast() != null;
				}
			}, 10000);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("没有获取到数据！", ShadowToast.getTextOfLatestToast());

		// A failure that arrives after the tab was left is dropped.
		ShadowToast.reset();
		// A local socket with a backlog of 1 and a 10 s accept timeout receives the lesson
		// request, so the test knows the request is in flight before it leaves the tab.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		try {
			MainActivity main = main();
			tab(main, 1);
			Socket request = server.accept();
			// The tab is switched first and only then are both sockets closed, so the failure
			// arrives after the second tab is gone. A second of idling gives it time to land, and
			// no toast may follow.
			tab(main, 0);
			server.close();
			request.close();
			for (int i = 0; i < 10; i++) {
				Thread.sleep(100);
				idleFor(100);
			}
		} finally {
			server.close();
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toolboxTilesOpenTheirPagesAndTheCarouselHoldsTheMenu() throws Exception {
		final MainActivity main = main();
		tab(main, 3);
		// In order, the five tiles open the tips page twice, the signs page, and the ad browser
		// twice.
		int[] tiles = { R.id.ke1, R.id.xuzhi, R.id.biaozhi, R.id.ershouche, R.id.youhui };
		Class<?>[] pages = { Page_Jiqiao.class, Page_Jiqiao.class, Page_Biao.class, Page_ADinfo.class, Page_ADinfo.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			started(main, pages[i]);
		}

		final View pager = main.findViewById(R.id.vp);
		// The carousel is treated as ready once adversion 1 has been stored in the shared
		// preferences.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getInt("adversion", 0) == 1;
			}
		}, 10000);
		DrawerLayout menu = main.getMySlidingMenu();
		// A finger down on the carousel locks the start drawer closed so the swipe moves the
		// pages; lifting it unlocks the drawer again.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu.getDrawerLockMode(Gravity.START));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, menu.getDrawerLockMode(Gravity.START));
	}
}
