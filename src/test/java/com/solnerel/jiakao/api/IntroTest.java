/*
 * Robolectric tests of the intro pager. Each run swipes to the last page and taps the start
 * button; the second run first stores setabc as true in the myflag preferences, so the same tap is
 * expected to open a different screen.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class IntroTest extends AppTestBase {

	/**
	 * Builds a fresh intro activity, moves the pager to items 1, 2 and 3 with idle gaps, then
	 * waits longer and checks that image r4 was created from R.drawable.og before returning the
	 * activity.
	 */
	private PageIntroduce swipeToTheEnd() {
		PageIntroduce intro = Robolectric.buildActivity(PageIntroduce.class).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.vPager);
		for (int i = 1; i <= 3; i++) {
			pager.setCurrentItem(i);
			idleFor(500);
		}
		idleFor(2500);
		ImageView r4 = (ImageView) intro.findViewById(R.id.r4);
		assertEquals(R.drawable.og, Shadows.shadowOf(r4.getDrawable()).getCreatedFromResId());
		return intro;
	}

	@Test
	public void startButtonOpensSetupOrTheMainScreenWhenSetUp() {
		PageIntroduce intro = swipeToTheEnd();
		intro.findViewById(R.id.kaishi).performClick();
		started(intro, Page_SelectABCfirst.class);

		// commit writes the flag before the second activity is built, so that activity sees it
		// when the start button is tapped.
		RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).edit().putBoolean("setabc", true).commit();
		intro = swipeToTheEnd();
		intro.findViewById(R.id.kaishi).performClick();
		started(intro, MainActivity.class);
	}
}
