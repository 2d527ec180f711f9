/*
 * Full-screen, portrait intro pager of four inflated views, with indicator images r1–r4
 * highlighting the current page. flag follows the selected page, so the back key steps back one
 * page, and on the first page it asks before killing the process. The start button on the last
 * page fades in the first time that page is reached. It opens MainActivity if the "setabc"
 * preference is true and Page_SelectABCfirst otherwise, passing mode 0, and then finishes this
 * activity.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PageIntroduce extends Activity {
	private List<View> listViews;
	private ViewPager mPager;
	String PhoneNum, Ip, Id;
	final int MENU_INFO = 256;
	final int MENU_QUIT = 258;
	/**
	 * Index of the selected page, 0 to 3; set by onPageSelected and lowered by the back key.
	 */
	int flag = 0;
	boolean setabc = false;
	private View intro1, intro2, intro3, intro4;
	Typeface typeface;
	Button kaishi;
	ImageView r1, r2, r3, r4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_intro);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Same "myflag" preferences file that MainActivity reads city values from.
		SharedPreferences myflag = getSharedPreferences("myflag", MODE_PRIVATE);
		// "setabc" (set up already) picks where the start button leads; if it is missing, false selects
		// Page_SelectABCfirst.
		setabc = myflag.getBoolean("setabc", false);
		
		r1 = (ImageView) findViewById(R.id.r1);
		r2 = (ImageView) findViewById(R.id.r2);
		r3 = (ImageView) findViewById(R.id.r3);
		r4 = (ImageView) findViewById(R.id.r4);

		
		// Must run before the typeface setup below, which looks up text views inside
		// intro1–intro4, inflated here.
		InitViewPager();
		
		// Loaded from the app's assets; createFromAsset throws if the file is absent.
		typeface = Typeface.createFromAsset(getAssets(), "light.otf");
		TextView txt1 = (TextView) intro1.findViewById(R.id.txt2);
		txt1.setTypeface(typeface);
		TextView txt2 = (TextView) intro2.findViewById(R.id.txt2);
		txt2.setTypeface(typeface);
		TextView txt4 = (TextView) intro3.findViewById(R.id.txt2);
		txt4.setTypeface(typeface);
		TextView txt5 = (TextView) intro1.findViewById(R.id.txt1);
		txt5.setTypeface(typeface);
		TextView txt6 = (TextView) intro2.findViewById(R.id.txt1);
		txt6.setTypeface(typeface);
		TextView txt7 = (TextView) intro3.findViewById(R.id.txt1);
		txt7.setTypeface(typeface);
		TextView txt8 = (TextView) intro4.findViewById(R.id.txt1);
		txt8.setTypeface(typeface);
		
		kaishi = (Button) intro4.findViewById(R.id.kaishi);
		kaishi.setTypeface(typeface);
		
		kaishi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				
				extras.putInt("mode", 0);		
				intent.putExtras(extras);
				
				// setabc is read once in onCreate, so a preference change made while this screen
				// is open is not seen.
				if (setabc) {
					intent.setClass(PageIntroduce.this, MainActivity.class);
				} else
					intent.setClass(PageIntroduce.this, Page_SelectABCfirst.class);

				PageIntroduce.this.startActivity(intent);
				PageIntroduce.this.overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
				// Finishing removes the intro from the back stack, so back from the next screen
				// does not return here.
				PageIntroduce.this.finish();
				System.gc();
			}
		});

	}
	


	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		intro1 = mInflater.inflate(R.layout.intro1, null);
		intro2 = mInflater.inflate(R.layout.intro2, null);
		intro3 = mInflater.inflate(R.layout.intro3, null);
		intro4 = mInflater.inflate(R.layout.intro4, null);
		
		// List order is page order: index 0 is intro1, and index 3 is intro4, which holds the
		// start button.
		listViews.add(intro1);
		listViews.add(intro2);
		listViews.add(intro3);
		listViews.add(intro4);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Adapter over a fixed list of prebuilt views. Each page's view is its own key object, so
	 * isViewFromObject is an identity check and the same view instance is re-added whenever the
	 * pager recreates that page; saveState returns null, so no adapter state is kept.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * True until the start button's fade-in has played once; it is never reset, so later visits to
	 * the last page show no animation.
	 */
	boolean worddis = true;

	public class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Exactly one indicator gets og and the rest get ow. Example: swiping to position 2 sets
		 * flag to 2 and highlights r3.
		 */
		public void onPageSelected(int position) {
			flag = position;
			switch (position) {
			case 0:
				r1.setImageResource(R.drawable.og);
				r2.setImageResource(R.drawable.ow);
				r3.setImageResource(R.drawable.ow);
				r4.setImageResource(R.drawable.ow);
				break;
			case 1:
				r1.setImageResource(R.drawable.ow);
				r2.setImageResource(R.drawable.og);
				r3.setImageResource(R.drawable.ow);
				r4.setImageResource(R.drawable.ow);
				break;
			case 2:
				r1.setImageResource(R.drawable.ow);
				r2.setImageResource(R.drawable.ow);
				r3.setImageResource(R.drawable.og);
				r4.setImageResource(R.drawable.ow);
				break;
			case 3:
				r1.setImageResource(R.drawable.ow);
				r2.setImageResource(R.drawable.ow);
				r3.setImageResource(R.drawable.ow);
				r4.setImageResource(R.drawable.og);
				
				if(worddis)
				{
					// A 2000 ms fade of the start button from transparent to opaque.
					AnimationSet set = new AnimationSet(true);
					AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
					set.setDuration(2000);
					set.addAnimation(alpha);
					kaishi.startAnimation(set);
					worddis=false;
				}					
				break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Example: on page 2, back lowers flag to 1 and moves the pager there, after which
			// onPageSelected(1) sets flag to 1 again. On page 0 a dialog asks before killing the
			// process, and Cancel only closes it.
			if (flag != 0) {
				flag--;
				mPager.setCurrentItem(flag);
			} else {
				new AlertDialog.Builder(PageIntroduce.this)
						.setTitle("提示")
						.setMessage("请确认是否完全退出程序！")
						.setPositiveButton("退出",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										android.os.Process.killProcess(android.os.Process.myPid());
										System.exit(0);
									}
								})
						.setNegativeButton("取消", null).create().show();
			}
		}
		// Returns false for every key, including the back press handled above, and never calls the
		// superclass.
		return false;

	}

	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageIntroduce");
        MobclickAgent.onPause(this);
  }


	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageIntroduce");
        MobclickAgent.onResume(this);
    }
}
