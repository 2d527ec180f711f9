// Stand-in for an ad/loader SDK that Page_Index calls: it shows and loads nothing.
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Context;

public class ZipDownloader {
	public static void showAd(Activity activity, int type) {
	}

	public static void checkAndLoad(Context context) {
	}
}
