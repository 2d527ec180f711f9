// Small working replacement for the SlidingMenu library: a left menu behind the window content, handed to the
// support library's DrawerLayout. Only the members MainActivity and fragment_Ke6 call are here.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends DrawerLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout behind;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setBackgroundColor(Color.WHITE);
		behind.setClickable(true);
	}

	/**
	 * Ignored here, so the menu is always on the left; SlidingMenu also supports RIGHT and
	 * LEFT_RIGHT.
	 */
	public void setMode(int mode) {
	}

	/** FULLSCREEN lets a swipe open the menu; NONE locks it, so only toggle() opens it. */
	public void setTouchModeAbove(int mode) {
		setDrawerLockMode(mode == TOUCHMODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(Drawable d) {
		if (d != null)
			setDrawerShadow(d, Gravity.START);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeEnabled(boolean enabled) {
		if (!enabled)
			setScrimColor(Color.TRANSPARENT);
	}

	public void setFadeDegree(float degree) {
	}

	/** Moves the window's whole content (action bar included) into this layout, with the menu behind it. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		addView(behind, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	/**
	 * Opens and closes without animation, unlike SlidingMenu, whose toggle() and showContent()
	 * animate.
	 */
	public void toggle() {
		if (isDrawerOpen(Gravity.START))
			showContent();
		else
			openDrawer(Gravity.START, false);
	}

	public void showContent() {
		closeDrawer(Gravity.START, false);
	}
}
