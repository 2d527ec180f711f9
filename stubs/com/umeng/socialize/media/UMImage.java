// Stand-in for the umeng social share SDK: a thumbnail given by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
