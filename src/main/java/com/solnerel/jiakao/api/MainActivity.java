/*
 * Hosts the app's main screen: a content fragment in R.id.content_frame_id with a left SlidingMenu
 * holding Fragment_menu, which the action bar home button toggles. onCreate sets up the action bar
 * and the menu, then installs either the restored fragment or a new Fragment_main. switchContent
 * later swaps the content fragment and closes the menu, while nowFragment tracks what is shown so
 * onSaveInstanceState can store it. On resume it reloads city values from the "myflag" preferences
 * into StaticVariable, and exit comes from a double back press or promptExit's popup.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.solnerel.share.Page_Share;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends ActionBarActivity {

	
	/**
	 * Fragment currently in the content frame; saved under "mContent" and looked up again in
	 * onCreate.
	 */
	private Fragment nowFragment;
	private SlidingMenu menu;
	public static int NOW_FRAGMENT_NO = 1;
	/**
	 * Time in ms of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long firstTime=0;
	public LocationClient mLocClient;
	String cityname;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.content_frame);
		
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("科目一 · 理论考试");
        
        // Only applied on Lollipop and later, where a zero elevation drops the action bar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {			
        	getSupportActionBar().setElevation(0);
		}
 
        // Built before initFragment, so menu is set by the time the home button or switchContent
        // uses it.
        setSlidingMenu();

		// After recreation the fragment manager still holds the previous content fragment, so it
		// is found by the key onSaveInstanceState used rather than building a new Fragment_main.
		if (savedInstanceState != null)
			nowFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		else
			nowFragment = new Fragment_main();
		
	
		initFragment();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores a reference to nowFragment in the bundle; putFragment requires it to be currently
		// added to this fragment manager.
		getSupportFragmentManager().putFragment(outState, "mContent", nowFragment);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.acbar_item, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			menu.toggle();
			return true;			
		}
		return super.onOptionsItemSelected(item);
	}

	
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();

		// commit is asynchronous, so both replacements run later on the main thread. A new
		// Fragment_menu is created on every call, including after recreation.
		fm.beginTransaction().replace(R.id.content_frame_id, nowFragment).commit();

		fm.beginTransaction().replace(R.id.menu_frame_id, new Fragment_menu()).commit();

	}

	/**
	 * Left menu opened by swiping anywhere over the content; it slides the whole window and leaves
	 * R.dimen.slidingmenu_offset of content visible, with fading turned off.
	 */
	protected void setSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(null);

		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		menu.setFadeEnabled(false);
		menu.setFadeDegree(0.5f);

		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		menu.setMode(SlidingMenu.LEFT);
		menu.setMenu(R.layout.menu_frame);
	}

	public SlidingMenu getMySlidingMenu() {
		return this.menu;
	}


	/**
	 * Clears any action bar tabs and navigation mode a previous fragment set, and restores
	 * full-screen swiping before showing the new fragment.
	 */
	public void switchContent(Fragment fragment) {
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().removeAllTabs();
		getMySlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		this.nowFragment=fragment;		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_id, fragment).commit();		
		// The Handler binds to the calling thread's looper, so this must be called on the main
		// thread. Closing the menu 50 ms later lets the replace transaction be queued first.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
					getMySlidingMenu().showContent();
			}
		}, 50);
	}
	
	



	@SuppressLint({ "NewApi", "NewApi" }) 
	@Override
    public void onPause() {
	     super.onPause();
	     MobclickAgent.onPause(this);

   }

	@Override
    public void onResume() {
         super.onResume();
         MobclickAgent.onResume(this);
         
     	// Reread on every resume, so values written to "myflag" elsewhere apply on return. A
     	// missing "city" gives null; a missing "citycode" keeps the current
     	// StaticVariable.citycode.
     	SharedPreferences myflag = getSharedPreferences("myflag", MODE_PRIVATE);
    	StaticVariable.cityname=myflag.getString("city", null);
    	StaticVariable.citycode=myflag.getString("citycode", StaticVariable.citycode);

   }

	public void promptExit() {
		showExit2(MainActivity.this, findViewById(R.id.content_frame_id));
	}

	/**
	 * Variant popup in which "ok" opens Page_Share and "back" ends the process.
	 */
	@SuppressWarnings("deprecation")
	public void showExit(Context context, View myView) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_exit, null, false);
		final PopupWindow pwwin = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		// A non-null background lets the focusable popup close on back or an outside touch.
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(myView, Gravity.CENTER, 0, 0);

		Button ok = (Button) contentView.findViewById(R.id.btnOk);
		ok.setText("分享");
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, Page_Share.class);
				MainActivity.this.startActivity(intent);
				pwwin.dismiss();
			}
		});

		Button back = (Button) contentView.findViewById(R.id.btnBack);

		back.setText("退出");
		back.setBackgroundResource(R.drawable.bg_btn_red_s);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				System.exit(0);

				pwwin.dismiss();
			}
		});

		TextView content = (TextView) contentView
				.findViewById(R.id.content);
		content.setText("确定要退出吗？\n分享应用到微博或朋友圈推广即可参与iPad Air抽奖活动，点击“分享”即可进入分享活动页面！");
	}

	/**
	 * Popup used by promptExit: "ok" ends the activity and process, "back" only dismisses the
	 * popup.
	 */
	@SuppressWarnings("deprecation")
	public void showExit2(Context context, View myView) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_exit, null, false);
		final PopupWindow pwwin = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(myView, Gravity.CENTER, 0, 0);

		Button ok = (Button) contentView.findViewById(R.id.btnOk);
		ok.setText("退出");
		ok.setBackgroundResource(R.drawable.bg_btn_red_s);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				System.exit(0);

				pwwin.dismiss();
			}
		});

		Button back = (Button) contentView.findViewById(R.id.btnBack);

		back.setText("取消");

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pwwin.dismiss();
			}
		});

		TextView content = (TextView) contentView
				.findViewById(R.id.content);
		content.setText("是否退出应用？");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two presses within 2000 ms exit. Example: with firstTime 0, a press at 10000 ms differs
		// by more than 2000, so the toast shows and firstTime becomes 10000; a press at 11500
		// differs by 1500 and exits. Held-key repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			long secondTime = System.currentTimeMillis();   
			if (secondTime - firstTime > 2000) {  
				Toast.makeText(this, "再按一次退出本软件！", Toast.LENGTH_SHORT).show();
		        firstTime = secondTime;                    
		        return true;   
		    } else {          
		        this.finish();
		        System.exit(0);
		    } 
		}

		
		// Other keys are reported unhandled without calling the superclass.
		return false;

	}

	private void initSlidingMenu() {
	}

}
