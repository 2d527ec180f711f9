/*
 * Robolectric tests of pages that talk to outside services. The recommend page fills its list from
 * a server reply, and tapping a row views a download link. The share page toasts a failure for a
 * platform button and sends plain text for the other button. The ad browser has a more-menu whose
 * items share, view or copy the page address.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solnerel.myadview.Page_ADinfo;
import com.solnerel.recommend.recommend;
import com.solnerel.recommend.recommendinfo;
import com.solnerel.share.Page_Share;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Recommended apps, sharing, and the ad browser's menu. */
public class RecommendShareTest extends AppTestBase {

	@Test
	public void recommendListsTheServersAppsButThisOne() throws Exception {
		recommend page = Robolectric.buildActivity(recommend.class).setup().get();
		final ListView plist = (ListView) page.findViewById(R.id.plist);
		// The adapter is only set once the reply arrives, so a non-null adapter means the list is
		// loaded. It must then hold 2 apps, and tapping row 0 starts ACTION_VIEW on its apk
		// address.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return plist.getAdapter() != null;
			}
		}, 10000);
		assertEquals(2, plist.getAdapter().getCount());
		assertEquals("违章查询", ((recommendinfo) plist.getAdapter().getItem(0)).getName());
		Shadows.shadowOf(plist).performItemClick(0);
		Intent open = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://recommend-host.example/apk/weizhang.apk", open.getDataString());
	}

	@Test
	public void recommendWithoutAServerListSaysSo() throws Exception {
		// Redirecting the proxy port to 1 makes the page's request go to a port expected to fail,
		// so the page reports no data. The property must already be set before the test, because
		// setProperty with a null value throws NullPointerException in the finally block.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			Robolectric.buildActivity(recommend.class).setup();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getTextOfLatestToast() != null;
				}
			}, 10000);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The loop only waits for any toast; its text is checked here, after the port is restored.
		assertEquals("没有获取到数据！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareToAPlatformFailsWithoutItsClientAndOtherSends() {
		Page_Share page = Robolectric.buildActivity(Page_Share.class).setup().get();
		// btn_wechat has no client to send through in the test environment, so a failure toast is
		// expected.
		page.findViewById(R.id.btn_wechat).performClick();
		assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
		// btn_other starts ACTION_SEND whose EXTRA_TEXT ends with the share page address.
		page.findViewById(R.id.btn_other).performClick();
		Intent send = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share-host.example/data/jiakao/web/index.htm"));
	}

	@Test
	public void adBrowserMenuSharesOpensAndCopiesThePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page_ADinfo.class)
				.putExtra("title", "有奖试驾").putExtra("url", "http://coupon.example/data/jiakao/web/shijia/shijia.htm");
		Page_ADinfo page = Robolectric.buildActivity(Page_ADinfo.class, intent).setup().get();
		// ids, actions and the loop index are parallel arrays. The ids are resolved by name with
		// getIdentifier, and a null action marks the copy item, which starts no activity.
		String[] ids = { "share", "liulanqi", "fuzhi" };
		String[] actions = { Intent.ACTION_SEND, Intent.ACTION_VIEW, null };
		for (int i = 0; i < ids.length; i++) {
			// The menu is opened again before each item, and the latest popup is the one whose
			// item is tapped.
			page.findViewById(R.id.ImageButton_more).performClick();
			PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			menu.getContentView().findViewById(page.getResources().getIdentifier(ids[i], "id", page.getPackageName())).performClick();
			if (actions[i] != null)
				assertEquals(actions[i], Shadows.shadowOf(page).getNextStartedActivity().getAction());
		}
		// The last item tapped was fuzhi, so the latest toast is the copy message and the
		// clipboard holds the intent's url.
		assertEquals("已复制网址到剪贴板。", ShadowToast.getTextOfLatestToast());
		ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(intent.getStringExtra("url"), cm.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
