/*
 * Robolectric tests of the sign pages and articles. Page_Biao rows open grid pages of TitleInfo
 * entries, and the catalogue opens one grid per kind. A grid cell opens a detail popup, and police
 * gestures open Page_Webinfo. Page_Fagui rows open Page_Jiqiao lists built from XML files. Asset
 * paths are checked by opening and closing each file: a missing one throws IOException and fails
 * the test.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.jiakao.data.ArticleInfo;
import com.solnerel.jiakao.data.TitleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SignsArticlesTest extends AppTestBase {

	/**
	 * Builds the activity with the given intent and runs setup, returning it resumed.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static AdapterView<?> list(Activity a) {
		return (AdapterView<?>) a.findViewById(R.id.itemlist);
	}

	/** Taps a row of Page_Biao and opens the grid page it starts; checks its header and list. */
	static <T extends Activity> T openRow(Page_Biao biao, int row, Class<T> cls, String name, int count, String first) throws Exception {
		// The row's started intent carries the name that becomes the header. The grid must then
		// show count entries with first as the title of entry 0, and each entry's photo must exist
		// under jiqiao/trafficMark.
		biao.findViewById(row).performClick();
		Intent i = started(biao, cls);
		assertEquals(name, i.getStringExtra("name"));
		T page = open(cls, i);
		assertEquals(name, text(page.findViewById(R.id.class_name)));
		AdapterView<?> grid = list(page);
		assertEquals(count, grid.getCount());
		assertEquals(first, ((TitleInfo) grid.getItemAtPosition(0)).gettitlename());
		for (int k = 0; k < count; k++)
			page.getAssets().open("jiqiao/trafficMark/" + ((TitleInfo) grid.getItemAtPosition(k)).getphoto()).close();
		return page;
	}

	@Test
	public void eachSignRowOpensItsPageWithItsList() throws Exception {
		Page_Biao biao = open(Page_Biao.class, new Intent());
		openRow(biao, R.id.traffic_zhishideng, Page_BiaozhiInfo.class, "汽车仪表盘指示灯", 21, "ABS指示灯");
		openRow(biao, R.id.traffic_anjian, Page_BiaozhiInfo.class, "车内功能按键", 6, "油箱开启键");
		openRow(biao, R.id.traffic_shigu, Page_BiaozhiInfo.class, "交通事故图解", 32, "场景1");
		openRow(biao, R.id.traffic_shoushi, Page_JiaoJingInfo.class, "新版交警手势", 8, "停止信号");

		biao.findViewById(R.id.traffic_allp).performClick();
		Page_BiaoList catalogue = open(Page_BiaoList.class, started(biao, Page_BiaoList.class));
		assertEquals("交通标志大全", text(catalogue.findViewById(R.id.class_name)));
		AdapterView<?> kinds = list(catalogue);
		// The catalogue lists 5 kinds as plain strings. Each kind starts Page_BiaozhiInfo named
		// after it, with at least 2 entries.
		assertEquals(5, kinds.getCount());
		assertEquals("警告标志", kinds.getItemAtPosition(0));
		for (int k = 0; k < kinds.getCount(); k++) {
			Shadows.shadowOf(kinds).performItemClick(k);
			Intent i = started(catalogue, Page_BiaozhiInfo.class);
			assertEquals(kinds.getItemAtPosition(k), i.getStringExtra("name"));
			Page_BiaozhiInfo grid = open(Page_BiaozhiInfo.class, i);
			assertEquals(kinds.getItemAtPosition(k), text(grid.findViewById(R.id.class_name)));
			assertTrue(list(grid).getCount() >= 2);
			// Photos are checked from the title list on DataShare, which the grid page just
			// filled, rather than through the adapter.
			for (TitleInfo t : ((DataShare) grid.getApplication()).getTitlelist())
				grid.getAssets().open("jiqiao/trafficMark/" + t.getphoto()).close();
		}
	}

	@Test
	public void aGridCellOpensTheDetailPopup() throws Exception {
		Page_Biao biao = open(Page_Biao.class, new Intent());
		biao.findViewById(R.id.traffic_zhishideng).performClick();
		Page_BiaozhiInfo page = open(Page_BiaozhiInfo.class, started(biao, Page_BiaozhiInfo.class));
		// Cell 1 of the indicator grid opens a popup with its title, text and a 200 pixel wide
		// image; BtnCancel dismisses it.
		Shadows.shadowOf(list(page)).performItemClick(1);
		PopupWindow pw = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		View v = pw.getContentView();
		assertEquals("EPC指示灯", text(v.findViewById(R.id.titles)));
		assertTrue(text(v.findViewById(R.id.textinfo)).startsWith("EPC指示灯在大众品牌车型中比较常见"));
		Bitmap img = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.img)).getDrawable()).getBitmap();
		assertEquals(200, img.getWidth());
		v.findViewById(R.id.BtnCancel).performClick();
		assertFalse(pw.isShowing());
	}

	@Test
	public void aPoliceGestureOpensItsPage() throws Exception {
		Page_Biao biao = open(Page_Biao.class, new Intent());
		Page_JiaoJingInfo gestures = openRow(biao, R.id.traffic_shoushi, Page_JiaoJingInfo.class, "新版交警手势", 8, "停止信号");
		// Each of the 8 gestures starts Page_Webinfo with the asset URL of its content under
		// jiaojing, and that file must exist.
		for (int k = 0; k < 8; k++) {
			Shadows.shadowOf(list(gestures)).performItemClick(k);
			Intent i = started(gestures, Page_Webinfo.class);
			TitleInfo t = (TitleInfo) list(gestures).getItemAtPosition(k);
			assertEquals("file:///android_asset/jiaojing/" + t.getcontent(), i.getStringExtra("url"));
			gestures.getAssets().open("jiaojing/" + t.getcontent()).close();
		}
		// Gesture 2 is opened for real: the web view must have loaded its page, and
		// ImageButton_back finishes the activity.
		Shadows.shadowOf(list(gestures)).performItemClick(2);
		Page_Webinfo web = open(Page_Webinfo.class, started(gestures, Page_Webinfo.class));
		assertEquals("左转弯信号", text(web.findViewById(R.id.txt_name)));
		assertEquals("file:///android_asset/jiaojing/zzw.html", Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void eachRulesRowListsTheArticlesOfItsXmlAndAnArticleOpensItsPage() throws Exception {
		Page_Fagui fagui = open(Page_Fagui.class, new Intent());
		// rows, titles, xmls and counts are parallel arrays. Row r must start Page_Jiqiao with
		// titles[r] and xmls[r], and the page must list counts[r] articles.
		int[] rows = { R.id.baoming, R.id.ke1, R.id.ke2, R.id.ke3, R.id.falve, R.id.shiyong, R.id.lingjiazhao };
		String[] titles = { "驾校报名须知", "科一必过秘籍", "科二必过秘籍", "科三必过秘籍", "法律法规", "实用技巧", "领驾照啦" };
		String[] xmls = { "baoming.xml", "course1.xml", "course2.xml", "course3.xml", "falvfagui.xml", "shiyongjiqiao.xml", "lingjiazhao.xml" };
		int[] counts = { 3, 2, 2, 3, 3, 2, 2 };
		for (int r = 0; r < rows.length; r++) {
			fagui.findViewById(rows[r]).performClick();
			Intent i = started(fagui, Page_Jiqiao.class);
			assertEquals(titles[r], i.getStringExtra("title"));
			assertEquals(xmls[r], i.getStringExtra("xml"));
			Page_Jiqiao page = open(Page_Jiqiao.class, i);
			assertEquals(titles[r], text(page.findViewById(R.id.class_name)));
			AdapterView<?> articles = list(page);
			assertEquals(counts[r], articles.getCount());
			for (int k = 0; k < counts[r]; k++) {
				ArticleInfo a = (ArticleInfo) articles.getItemAtPosition(k);
				// getView with a null convertView builds a fresh row, which must be a TextView
				// holding the article title.
				assertEquals(a.gettitle(), text(articles.getAdapter().getView(k, null, articles)));
				Shadows.shadowOf(articles).performItemClick(k);
				Intent web = started(page, Page_Webinfo.class);
				// Article urls are relative to jiqiao, both in the intent's asset URL and in the
				// asset check.
				assertEquals("file:///android_asset/jiqiao/" + a.geturl(), web.getStringExtra("url"));
				assertEquals(a.gettitle(), web.getStringExtra("title"));
				page.getAssets().open("jiqiao/" + a.geturl()).close();
			}
		}
		// Opened directly with extras, the first article leads to a web page titled 报名条件 that
		// loads baoming/1.html.
		Page_Jiqiao baoming = open(Page_Jiqiao.class, new Intent().putExtra("title", "驾校报名须知").putExtra("xml", "baoming.xml"));
		Shadows.shadowOf(list(baoming)).performItemClick(0);
		Page_Webinfo web = open(Page_Webinfo.class, started(baoming, Page_Webinfo.class));
		assertEquals("报名条件", text(web.findViewById(R.id.txt_name)));
		assertEquals("file:///android_asset/jiqiao/baoming/1.html", Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void anXmlWithoutEntriesShowsNotFound() {
		// For none.xml the header text is replaced by a not-found message and the list stays
		// empty.
		Page_Jiqiao page = open(Page_Jiqiao.class, new Intent().putExtra("title", "实用技巧").putExtra("xml", "none.xml"));
		assertEquals("未找到相关内容！", text(page.findViewById(R.id.class_name)));
		assertEquals(0, list(page).getCount());
	}
}
