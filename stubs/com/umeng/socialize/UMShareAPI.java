// Stand-in for the umeng social share SDK: there is no platform client whose result could come back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	/**
	 * Empty here; umeng passes the result on to the platform's callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
