/*
 * Builds a toolbox page of ten tappable tiles and gives each the same two listeners. The touch
 * listener plays a brief shrink-and-restore animation, and the click listener opens a page chosen
 * by the tile's view id. The host must be MainActivity, which supplies the action bar title and
 * the sliding menu whose touch mode the ad callback switches. onPause resets that mode and closes
 * the analytics page opened in onResume. Web tiles pass a title and a URL; the other tiles pass a
 * title and an XML file name, or nothing.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.solnerel.myadview.Page_ADinfo;
import com.solnerel.myadview.ScreenADInitialize;
import com.umeng.analytics.MobclickAgent;

public class fragment_Ke6 extends Fragment {

	/**
	 * Root of the inflated layout, kept as a field but read only inside onCreateView.
	 */
	private View mView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs once the host activity exists, so the cast and the title set below need the host to
		// be MainActivity; any other host throws ClassCastException.
		super.onActivityCreated(savedInstanceState);

		((MainActivity) (getActivity())).getSupportActionBar().setTitle("百宝箱");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with a null parent, so the layout_* attributes on the root of page_ke6 are not
		// resolved against the container; the fragment framework attaches the returned view
		// itself.
		mView = inflater.inflate(R.layout.page_ke6, null);

		// 在线载入广告
		//广告自适应类
		LinearLayout mainview = (LinearLayout) mView
				.findViewById(R.id.myadview);
		// Loads the ad asynchronously from httpurl + "zydata/adinfo/screenad" + appid + ".htm",
		// with pic_ke6 as the image. The callback sets the sliding menu touch mode above to
		// TOUCHMODE_FULLSCREEN when result is true, otherwise TOUCHMODE_NONE.
		new ScreenADInitialize(getActivity(), mainview,R.drawable.pic_ke6,
				new ScreenADInitialize.ImageViewCallback() {
					@Override
					public void doMyJob(boolean result) {
						// FULLSCREEN lets a swipe anywhere on the page open the sliding menu,
						// while NONE turns swipe opening off for this page.
						if (result) // 视图大小改变后，滑动菜单打开
							((MainActivity) getActivity())
									.getMySlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						else
							((MainActivity) getActivity())
									.getMySlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}
				}).execute(StaticVariable.httpurl+"zydata/adinfo/screenad"+
				StaticVariable.appid+".htm");
		
		// Every id looked up here must exist in page_ke6, otherwise findViewById returns null and
		// the listener calls below throw NullPointerException.
		LinearLayout ke1 = (LinearLayout) mView.findViewById(R.id.ke1);
		LinearLayout ke2 = (LinearLayout) mView.findViewById(R.id.ke2);
		LinearLayout ke3 = (LinearLayout) mView.findViewById(R.id.ke3);

		LinearLayout xuzhi = (LinearLayout) mView.findViewById(R.id.xuzhi);
		LinearLayout fagui = (LinearLayout) mView.findViewById(R.id.fagui);
		// The tile held in tubiao is bound to R.id.biaozhi, the id the click switch tests to open
		// the sign page.
		LinearLayout tubiao = (LinearLayout) mView.findViewById(R.id.biaozhi);
		
		LinearLayout ershouche = (LinearLayout) mView.findViewById(R.id.ershouche);
		LinearLayout fuwu = (LinearLayout) mView.findViewById(R.id.fuwu);
		LinearLayout shijia = (LinearLayout) mView.findViewById(R.id.shijia);
		LinearLayout youhui = (LinearLayout) mView.findViewById(R.id.youhui);

		// All ten tiles share one touch listener and one click listener; because the touch
		// listener returns false, each tap still reaches the click listener.
		ke1.setOnTouchListener(Touchlistener);
		ke2.setOnTouchListener(Touchlistener);
		ke3.setOnTouchListener(Touchlistener);

		xuzhi.setOnTouchListener(Touchlistener);
		fagui.setOnTouchListener(Touchlistener);
		tubiao.setOnTouchListener(Touchlistener);
		
		ershouche.setOnTouchListener(Touchlistener);
		fuwu.setOnTouchListener(Touchlistener);
		shijia.setOnTouchListener(Touchlistener);
		youhui.setOnTouchListener(Touchlistener);

		ke1.setOnClickListener(listener);
		ke2.setOnClickListener(listener);
		ke3.setOnClickListener(listener);

		xuzhi.setOnClickListener(listener);
		fagui.setOnClickListener(listener);
		tubiao.setOnClickListener(listener);
		
		ershouche.setOnClickListener(listener);
		fuwu.setOnClickListener(listener);
		shijia.setOnClickListener(listener);
		youhui.setOnClickListener(listener);

		return mView;
	}

	/**
	 * Builds a new Intent and Bundle for each click and picks the target and extras by view id:
	 * Page_Jiqiao gets title and xml keys, Page_Biao gets no extras, and Page_ADinfo gets title
	 * and url keys. An id with no case does nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			// Example: tapping ke1 opens Page_Jiqiao with title 科一必过秘籍 and xml course1.xml; ke2,
			// ke3, xuzhi and fagui differ only in these two strings.
			case R.id.ke1:
				intent.setClass(getActivity(), Page_Jiqiao.class);
				bundle.putString("title", "科一必过秘籍");
				bundle.putString("xml", "course1.xml");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.ke2:
				intent.setClass(getActivity(), Page_Jiqiao.class);
				bundle.putString("title", "科二必过秘籍");
				bundle.putString("xml", "course2.xml");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.ke3:
				intent.setClass(getActivity(), Page_Jiqiao.class);
				bundle.putString("title", "科三必过秘籍");
				bundle.putString("xml", "course3.xml");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.xuzhi:
				intent.setClass(getActivity(), Page_Jiqiao.class);
				bundle.putString("title", "驾校报名须知");
				bundle.putString("xml", "baoming.xml");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.fagui:
				intent.setClass(getActivity(), Page_Jiqiao.class);
				bundle.putString("title", "法律法规");
				bundle.putString("xml", "falvfagui.xml");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.biaozhi:
				intent.setClass(getActivity(), Page_Biao.class);
				startActivity(intent);
				break;

			case R.id.ershouche:
				// Reads the addata1 preferences and uses the stored entry only when ver is above 0
				// and gourl starts with the fixed prefix. A missing gourl falls back to
				// StaticVariable.waiturl, which then has to match the prefix instead. Example: ver
				// 0, or ver 3 with a gourl on another host, both take the else branch.
				SharedPreferences sp2 = getActivity().getSharedPreferences("addata1", Activity.MODE_PRIVATE);
				if (sp2.getInt("ver", 0) > 0
						&& sp2.getString("gourl", StaticVariable.waiturl)
								.startsWith("http://3g.ganji.com"))
				{
					intent.setClass(getActivity(), Page_ADinfo.class);
					// A missing adtext gives an empty title.
					bundle.putString("title", sp2.getString("adtext", ""));
					bundle.putString("url", sp2.getString("gourl",StaticVariable.waiturl));
					intent.putExtras(bundle);
					startActivity(intent);
					// Must come after startActivity to take effect; only this branch slides the
					// new page in from the right, and the fallback keeps the default transition.
					getActivity().overridePendingTransition(R.anim.popup_enter_right,
							R.anim.popup_exit_left);
				} else {
					intent.setClass(getActivity(), Page_ADinfo.class);
					bundle.putString("title", "二手车");
					bundle.putString("url", "http://coupon.example/data/jiakao/web/shijia/ershouche.htm");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;

			case R.id.fuwu:
				// fuwu, shijia and youhui always open fixed pages in Page_ADinfo, with no check of
				// saved preferences.
				intent.setClass(getActivity(), Page_ADinfo.class);
				bundle.putString("title", "驾校服务");
				bundle.putString("url", "http://coupon.example/data/jiakao/web/shijia/fuwu.htm");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.shijia:
				intent.setClass(getActivity(), Page_ADinfo.class);
				bundle.putString("title", "有奖试驾");
				bundle.putString("url", "http://coupon.example/data/jiakao/web/shijia/shijia.htm");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.youhui:
				intent.setClass(getActivity(), Page_ADinfo.class);
				bundle.putString("title", "购车优惠");
				bundle.putString("url", "http://coupon.example/data/jiakao/web/shijia/youhui.htm");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			
			}

		}
	};

	/**
	 * On ACTION_DOWN, scales the tile from 1.0 to 0.9 about its centre over 100 ms; REVERSE with
	 * repeat count 1 then plays it back to 1.0, about 200 ms in all. Other actions are ignored.
	 */
	View.OnTouchListener Touchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Passing true makes the set's interpolator apply to its child animations.
				AnimationSet aniSet = new AnimationSet(true);
				ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f,
						0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(100);
				scale.setRepeatMode(ScaleAnimation.REVERSE);
				scale.setRepeatCount(1);
				aniSet.addAnimation(scale);
				((LinearLayout) view).startAnimation(aniSet);
			}
			// Returns false so the event is not consumed and the view's own click handling still
			// runs; the LinearLayout cast above holds because each registered tile is one.
			return false;
		}
	};

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so the analytics page
		// duration runs from resume to pause.
		MobclickAgent.onPageStart("ke4");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sets the touch mode back to TOUCHMODE_FULLSCREEN however the ad callback left it, so the
		// sliding menu works on other pages.
		MobclickAgent.onPageEnd("ke4");
		// 滑动菜单打开
		((MainActivity) getActivity()).getMySlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

	}
}
