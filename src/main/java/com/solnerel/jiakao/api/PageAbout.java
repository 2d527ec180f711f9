/*
 * About screen that shows the installed version name and wires rows to a privacy page in
 * Page_WebDis, a recommend screen and a hidden channel display. Both the on-screen back arrow and
 * the back key finish it with a left-to-right slide transition. Pause and resume report the page
 * and session to Umeng analytics.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.recommend.recommend;
import com.umeng.analytics.MobclickAgent;

public class PageAbout extends Activity {

	int dianji = 0;

	@SuppressLint({ "NewApi", "NewApi" }) 
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		
		// Stays empty if the package lookup fails, so the label then shows only its prefix.
		String localVerison = "";
		try {
			PackageInfo packageInfo = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			localVerison = packageInfo.versionName;
		
		} catch (NameNotFoundException e1) {
		}

		TextView text = (TextView) findViewById(R.id.txt_ver);
		text.setText("软件版本：" + localVerison);

	
		LinearLayout btn_recommend = (LinearLayout) this
				.findViewById(R.id.btn_recommend);
		LinearLayout btn_yinsi = (LinearLayout) findViewById(R.id.btn_yinsi);

		btn_yinsi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle extras = new Bundle(); 
				intent.setClass(PageAbout.this, Page_WebDis.class);	
				extras.putString("url", "http://coupon.example/data/jiakao/web/yinsi.html");	
				extras.putString("name", "隐私及免责");
				intent.putExtras(extras);
				PageAbout.this.startActivity(intent);
			}
		});

		LinearLayout btn_banquan = (LinearLayout) findViewById(R.id.btn_banquan);
		btn_banquan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dianji++;
				// Fires on the 5th, 11th, 17th… tap, since 5 % 6 = 5 and 11 % 6 = 5. The toast
				// shows the UMENG_CHANNEL manifest meta-data value, and any exception, such as
				// absent meta-data, is swallowed.
				if (dianji % 6 == 5)
				{
					 try {
					  ApplicationInfo appInfo = getPackageManager()
					    .getApplicationInfo(getPackageName(),
					      PackageManager.GET_META_DATA);
					  String channel = appInfo.metaData.getString("UMENG_CHANNEL");
					  Toast.makeText(PageAbout.this, channel, Toast.LENGTH_LONG)
						.show();

					 } catch (Exception e) {

					     }
				}
					
		}
		});

		btn_recommend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PageAbout.this, recommend.class);
				PageAbout.this.startActivity(intent);
				PageAbout.this.overridePendingTransition(R.anim.popup_enter2, R.anim.popup_exit2);
			}
		});

		ImageButton imgback = (ImageButton) findViewById(R.id.ImageButton_back);
		imgback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PageAbout.this.finish();
				PageAbout.this.overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			}

		});

	}

	@SuppressWarnings("unused")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Uses the same finish and transition as the back arrow, but still returns false,
		// reporting the key unhandled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
		
			PageAbout.this.finish();
			PageAbout.this.overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
		}

		return false;

	}


	@Override
    public void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume; each comes before the session call.
        MobclickAgent.onPageEnd("PageAbout");
        MobclickAgent.onPause(this);
  }


	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageAbout");
        MobclickAgent.onResume(this);
    }
	
}
