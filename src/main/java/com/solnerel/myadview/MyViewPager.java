package com.solnerel.myadview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listener when a finger goes down on it and when it is lifted, so the
 * host can keep the sliding menu from taking the swipe.
 */
public class MyViewPager extends ViewPager {
	private OnViewPagerTouchEvent mTouchEvent;

	public interface OnViewPagerTouchEvent {
		void onTouchDown();
		void onTouchUp();
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewPagerTouchEventListener(OnViewPagerTouchEvent touchEvent) {
		mTouchEvent = touchEvent;
	}

	/**
	 * The listener is told before super runs, so it hears a down even when a child takes the
	 * touch. CANCEL counts as up, so the listener is not left waiting when the gesture is taken
	 * away.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mTouchEvent != null) {
			// Extra fingers send pointer-down and pointer-up, which are other action values and
			// are not reported.
			if (ev.getAction() == MotionEvent.ACTION_DOWN)
				mTouchEvent.onTouchDown();
			else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
				mTouchEvent.onTouchUp();
		}
		return super.dispatchTouchEvent(ev);
	}
}
