package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTestBase {

	@Test
	public void showsVersionPrivacyPageAndChannelOnTheFifthTap() {
		PageAbout about = Robolectric.buildActivity(PageAbout.class).setup().get();
		assertEquals("软件版本：1.003", ((TextView) about.findViewById(R.id.txt_ver)).getText().toString());

		about.findViewById(R.id.btn_yinsi).performClick();
		Intent privacy = started(about, Page_WebDis.class);
		assertEquals("http://coupon.example/data/jiakao/web/yinsi.html", privacy.getStringExtra("url"));
		// Building the started intent as an activity checks that its web view really loads the URL
		// it was handed.
		Page_WebDis page = Robolectric.buildActivity(Page_WebDis.class, privacy).setup().get();
		assertEquals("隐私及免责", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
		assertEquals(privacy.getStringExtra("url"), Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		// Four taps must leave no toast and the fifth must show one, so the counter fires on
		// exactly the fifth tap.
		for (int i = 0; i < 4; i++)
			about.findViewById(R.id.btn_banquan).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.btn_banquan).performClick();
		assertEquals("solnerel", ShadowToast.getTextOfLatestToast());
	}
}
