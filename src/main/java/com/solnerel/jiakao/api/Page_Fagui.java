/*
 * Presents a menu of seven rows that all open the same screen, Page_Jiqiao, differing only in the
 * title and xml strings put in its extras. Moving forward uses the enter-right/exit-left slide,
 * and leaving, by the top back button or the back key, uses the opposite pair. Analytics page
 * start and end are recorded in onResume and onPause.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class Page_Fagui extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_fagui);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		
		// Each of these ids must exist in page_fagui; otherwise findViewById returns null and the
		// setClickable calls below throw.
		LinearLayout baoming = (LinearLayout) findViewById(R.id.baoming);
		LinearLayout course1 = (LinearLayout) findViewById(R.id.ke1);
		LinearLayout course2 = (LinearLayout) findViewById(R.id.ke2);
		LinearLayout course3 = (LinearLayout) findViewById(R.id.ke3);
		LinearLayout falve = (LinearLayout) findViewById(R.id.falve);
		LinearLayout shiyong = (LinearLayout) findViewById(R.id.shiyong);
		LinearLayout lingjiazhao = (LinearLayout) findViewById(R.id.lingjiazhao);
		
		// The rows are marked clickable before their listeners are attached, so a tap anywhere in
		// each LinearLayout counts.
		baoming.setClickable(true);
		course1.setClickable(true);
		course2.setClickable(true);
		course3.setClickable(true);
		falve.setClickable(true);
		shiyong.setClickable(true);
		lingjiazhao.setClickable(true);
		
		// Every row handler follows this pattern: a Bundle holding a title string and an xml file
		// name is put on an intent for Page_Jiqiao. A new entry needs a row in the layout, a
		// lookup above and a copy of this handler with its own two strings.
		baoming.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  Intent intent = new Intent();
					// 通过Bundle对象存储需要传递的数据
				  Bundle bundles = new Bundle();
					
					bundles.putString("title","驾校报名须知");
					bundles.putString("xml","baoming.xml");
					
					// 把bundles对象assign给intent
					intent.putExtras(bundles);
					intent.setClass(Page_Fagui.this, Page_Jiqiao.class);
					startActivity(intent);
					// This is called right after startActivity so the slide applies to this
					// forward move.
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			  }
		});
		
		course1.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
					  Intent intent = new Intent();
					// 通过Bundle对象存储需要传递的数据
				  Bundle bundles = new Bundle();
					
					bundles.putString("title","科一必过秘籍");
					bundles.putString("xml","course1.xml");
				
					
					// 把bundles对象assign给intent
					intent.putExtras(bundles);
					intent.setClass(Page_Fagui.this, Page_Jiqiao.class);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			  }
		});
		
		course2.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  Intent intent = new Intent();
					// 通过Bundle对象存储需要传递的数据
				  Bundle bundles = new Bundle();
					
					bundles.putString("title","科二必过秘籍");
					bundles.putString("xml","course2.xml");
					
					// 把bundles对象assign给intent
					intent.putExtras(bundles);
					intent.setClass(Page_Fagui.this, Page_Jiqiao.class);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			  }
		});
		
		course3.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  Intent intent = new Intent();
					// 通过Bundle对象存储需要传递的数据
				  Bundle bundles = new Bundle();
					
					bundles.putString("title","科三必过秘籍");
					bundles.putString("xml","course3.xml");
					
					// 把bundles对象assign给intent
					intent.putExtras(bundles);
					intent.setClass(Page_Fagui.this, Page_Jiqiao.class);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			  }
		});
		
		falve.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  Intent intent = new Intent();
					// 通过Bundle对象存储需要传递的数据
				  Bundle bundles = new Bundle();
					
					bundles.putString("title","法律法规");
					bundles.putString("xml","falvfagui.xml");
					
					// 把bundles对象assign给intent
					intent.putExtras(bundles);
					intent.setClass(Page_Fagui.this, Page_Jiqiao.class);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			  }
		});
		
		shiyong.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  Intent intent = new Intent();
					// 通过Bundle对象存储需要传递的数据
				  Bundle bundles = new Bundle();
					
					bundles.putString("title","实用技巧");
					bundles.putString("xml","shiyongjiqiao.xml");
					
					// 把bundles对象assign给intent
					intent.putExtras(bundles);
					intent.setClass(Page_Fagui.this, Page_Jiqiao.class);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			  }
		});
		
		lingjiazhao.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  Intent intent = new Intent();
					// 通过Bundle对象存储需要传递的数据
				  Bundle bundles = new Bundle();
					
					bundles.putString("title","领驾照啦");
					bundles.putString("xml","lingjiazhao.xml");
					
					// 把bundles对象assign给intent
					intent.putExtras(bundles);
					intent.setClass(Page_Fagui.this, Page_Jiqiao.class);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			  }
		});
		
		final ImageButton back = (ImageButton) findViewById(R.id.ImageButton_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Leaves the same way as the back key below: finish with the reverse slide.
				finish();
				overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		});
	}
	/**
	 * The first back press finishes this screen.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event){  
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
        	finish();  
        	overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
        }  
        // Held-key repeats and other keys get no action here, and false is returned for every key.
        return false;  
    }
	 /**
	  * Analytics records this screen under the name Page_KeFive, ended here and started again in
	  * onResume.
	  */
	 public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("Page_KeFive");
	        MobclickAgent.onPause(this);
	    }
	    
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("Page_KeFive");
	        MobclickAgent.onResume(this);
	    }

}
