/*
 * Drives the splash activity Page_Index under Robolectric and checks where it goes next. After the
 * timed wait it opens the intro on a first run, then the ABC setup until the "setabc" flag is set,
 * then MainActivity. Other tests cover the refused-storage dialog, the upgrade prompt for version
 * 1.005, the package download with its progress text and install intent, failed or mismatched
 * downloads, and a tapped open ad. Most tests first store a high APPVER so no upgrade prompt
 * interrupts the jump; the two upgrade tests skip that.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.solnerel.myadview.Page_ADinfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {

	/** Keeps the stand-in server's newer version from stopping the timed jump. */
	private void noUpgrade() {
		// commit() writes synchronously, so the value is stored before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("myflag", Context.MODE_PRIVATE).edit().putInt("APPVER", 9999).commit();
	}

	private Intent routeAfterFiveSeconds() throws Exception {
		Page_Index splash = installDb().get();
		// The real sleep gives background threads 1.5 s of wall-clock time before idleFor(5000)
		// covers the five-second wait.
		Thread.sleep(1500);
		idleFor(5000);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		// Every route asserts the splash finished, so a route that leaves it open fails here
		// rather than in the caller.
		assertTrue(splash.isFinishing());
		return next;
	}

	@Test
	public void firstRunCopiesTheBankAndOpensTheIntro() throws Exception {
		noUpgrade();
		Intent next = routeAfterFiveSeconds();
		assertEquals(PageIntroduce.class.getName(), next.getComponent().getClassName());
		// More than 10000 bytes tells a copied bank from an empty or truncated file.
		assertTrue(dbFile().length() > 10000);
	}

	@Test
	public void laterRunsGoToSetupUntilItIsDoneThenToTheMainScreen() throws Exception {
		noUpgrade();
		// The first build is the first run and goes to the intro; setup is expected only from the
		// second build on.
		routeAfterFiveSeconds();
		assertEquals(Page_SelectABCfirst.class.getName(), routeAfterFiveSeconds().getComponent().getClassName());
		// Setting setabc to true is what switches the third route to MainActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).edit().putBoolean("setabc", true).commit();
		assertEquals(MainActivity.class.getName(), routeAfterFiveSeconds().getComponent().getClassName());
	}

	@Test
	public void refusedPermissionShowsTheDialog() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
		String[] asked = Shadows.shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		// Three results are passed, the first granted and the other two denied, whatever the
		// length of asked.
		splash.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		idleFor(100);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", Shadows.shadowOf(d).getTitle().toString());
		assertTrue(Shadows.shadowOf(d).getMessage().toString().contains("存储权限"));
	}

	@Test
	public void newerVersionOnTheServerAsksToUpgrade() throws Exception {
		installDb();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}, 10000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("升级提示", Shadows.shadowOf(d).getTitle().toString());
		assertTrue(Shadows.shadowOf(d).getMessage().toString().contains("[新的版本]：1.005"));
		// Also requires that addata1's "ver" holds 1 by the time the prompt shows.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("addata1", 0).getInt("ver", 0));
	}

	@Test
	public void upgradeDownloadsThePackageAndAsksToInstallIt() throws Exception {
		final Page_Index splash = installDb().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}, 10000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(100);
		// The progress view is captured before the download ends so its final text can be checked
		// afterwards.
		final TextView progress = (TextView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(splash).peekNextStartedActivity() != null;
			}
		}, 10000);
		byte[] apk = Files.readAllBytes(Paths.get("stubs/www/download.example/jiakao/jiakao.apk"));
		// Both sizes use integer division, so a 150000-byte package must read "已经下载：146KB/146KB".
		assertEquals("已经下载：" + apk.length / 1024 + "KB/" + apk.length / 1024 + "KB", progress.getText().toString());
		Intent install = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		// The package must be saved in the same directory as the database file.
		assertEquals(dbFile().getParentFile(), file.getParentFile());
		assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
	}

	@Test
	public void failedOrForeignDownloadSaysWhyAndInstallsNothing() throws Exception {
		noUpgrade();
		Page_Index splash = installDb().get();
		// The .invalid top-level domain never resolves, so the download fails and the toast must
		// name the host.
		splash.Begindownload("http://nohost.invalid/jiakao.apk");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 10000);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("nohost.invalid"));
		// other.apk is served but is not the expected package, so the check must reject it.
		splash.Begindownload("http://127.0.0.1:" + StubServer.start() + "/download.example/jiakao/other.apk");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first wait already saw a toast, so the text is non-null here and contains()
				// cannot throw.
				return ShadowToast.getTextOfLatestToast().contains("安装包校验失败");
			}
		}, 10000);
		// Drains every started intent; none may be an ACTION_VIEW install request.
		for (Intent next; (next = Shadows.shadowOf(splash).getNextStartedActivity()) != null;)
			assertTrue(!Intent.ACTION_VIEW.equals(next.getAction()));
	}

	@Test
	public void openAdFromTheServerOpensTheAdBrowser() throws Exception {
		noUpgrade();
		final Page_Index splash = installDb().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until openadversion becomes 1 before the ad view is tapped.
				return RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getInt("openadversion", 0) == 1;
			}
		}, 10000);
		ImageView adimg = (ImageView) ((LinearLayout) splash.findViewById(R.id.myadview)).findViewById(R.id.adimg);
		adimg.performClick();
		Intent ad = started(splash, Page_ADinfo.class);
		assertTrue(ad.getStringExtra("url").startsWith("http://coupon.example/data/jiakao/web/shijia/"));
		// Six more seconds is past the five-second jump, so a finished splash here would mean the
		// tap did not stop it.
		idleFor(6000);
		assertTrue("a tapped ad stops the timed jump", !splash.isFinishing());
	}
}
