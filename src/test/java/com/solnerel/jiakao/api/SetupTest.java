/*
 * Tests of the licence type pages Page_SelectABCfirst and Page_SelectABC against the installed
 * bank. They cover the question counts shown for each type, the city chosen through Page_CityList,
 * what confirm writes to myflag (ExamSubject, citycode, setabc) and where each page goes next.
 * They also check that inputStream2String keeps multi-byte text whole.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import com.solnerel.citylist.Page_CityList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class SetupTest extends AppTestBase {

	private SharedPreferences myflag() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0);
	}

	@Test
	public void countsComeFromTheBankOfTheChosenLicenceType() throws Exception {
		installDb();
		Page_SelectABCfirst page = Robolectric.buildActivity(Page_SelectABCfirst.class).setup().get();
		// Counts are read after a 2000 ms idle. Tapping another type rewrites the same timenum
		// text: exam_subject4 gives other counts, and exam_subject6 shows a single count.
		idleFor(2000);
		TextView timenum = (TextView) page.findViewById(R.id.timenum);
		assertEquals("小车科目一共14题，科目四共8题", timenum.getText().toString());
		page.findViewById(R.id.exam_subject4).performClick();
		assertEquals("摩托车科目一共8题，科目四共5题", timenum.getText().toString());
		page.findViewById(R.id.exam_subject6).performClick();
		assertEquals("客运科目共3题", timenum.getText().toString());
	}

	@Test
	public void firstSetupSavesTypeAndCityAndOpensTheMainScreen() throws Exception {
		installDb();
		ActivityController<Page_SelectABCfirst> c = Robolectric.buildActivity(Page_SelectABCfirst.class).setup();
		Page_SelectABCfirst page = c.get();
		page.findViewById(R.id.diqulay).performClick();
		// Robolectric only records the started intent, so the test builds Page_CityList from it
		// itself.
		Intent cities = started(page, Page_CityList.class);
		Page_CityList list = Robolectric.buildActivity(Page_CityList.class, cities).setup().get();
		ListView items = (ListView) list.findViewById(R.id.itemlist);
		int shenzhen = 0;
		// Scans the list for 深圳; the city must be listed, since reading past the end fails.
		while (!"深圳".equals(items.getItemAtPosition(shenzhen)))
			shenzhen++;
		Shadows.shadowOf(items).performItemClick(shenzhen);
		assertTrue(list.isFinishing());
		// Tapping a city finishes the list, and pausing and resuming the first page makes it
		// reload the city onto btn_city.
		c.pause().resume();
		assertEquals("深圳", ((TextView) page.findViewById(R.id.btn_city)).getText().toString());

		page.findViewById(R.id.exam_subject3).performClick();
		page.findViewById(R.id.confirm).performClick();
		started(page, MainActivity.class);
		// exam_subject3 then confirm stores 3, the code 44 for the chosen city, and setabc true
		// before MainActivity starts.
		assertEquals(3, myflag().getInt("ExamSubject", 0));
		assertEquals("44", myflag().getString("citycode", null));
		assertTrue(myflag().getBoolean("setabc", false));
	}

	@Test
	public void cityJsonIsReadWholeWhereACharacterCrossesAChunk() throws Exception {
		StringBuilder names = new StringBuilder();
		// 2000 copies of two CJK characters, each 3 bytes in UTF-8, give 12000 bytes. Any read
		// buffer whose size is not a multiple of 3, such as 1024, ends partway through a
		// character, so only whole-stream decoding returns the exact text.
		for (int i = 0; i < 2000; i++)
			names.append("北京");
		byte[] json = names.toString().getBytes("UTF-8");
		// The activities are built but not set up; inputStream2String is called directly on them.
		assertEquals(names.toString(), Robolectric.buildActivity(Page_SelectABCfirst.class).get()
				.inputStream2String(new ByteArrayInputStream(json)));
		assertEquals(names.toString(), Robolectric.buildActivity(Page_SelectABC.class).get()
				.inputStream2String(new ByteArrayInputStream(json)));
	}

	@Test
	public void changingTheTypeLaterSavesAndGoesBack() throws Exception {
		installDb();
		// Only the city name is stored, so the code 31 written on confirm comes from the name
		// alone.
		myflag().edit().putString("city", "上海").commit();
		Page_SelectABC page = Robolectric.buildActivity(Page_SelectABC.class).setup().get();
		page.findViewById(R.id.exam_subject2).performClick();
		page.findViewById(R.id.confirm).performClick();
		// Page_SelectABC finishes instead of starting the main screen.
		assertTrue(page.isFinishing());
		assertEquals(2, myflag().getInt("ExamSubject", 0));
		assertEquals("31", myflag().getString("citycode", null));
	}
}
