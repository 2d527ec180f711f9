/*
 * A HorizontalScrollView that logs arrow-key scroll results and touch handling.
 */
package com.solnerel.jiakao.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	
	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean arrowScroll(int direction) {
		boolean result = super.arrowScroll(direction);
		Log.e("boolean", ""+result);
		return result;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// super.onTouchEvent still runs inside the log call, but returning false reports every
		// event as unconsumed.
		Log.d("touchevent", "touchevent"+super.onTouchEvent(ev));
		return false;
	}



}
