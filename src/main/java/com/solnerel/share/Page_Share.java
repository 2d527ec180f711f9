/*
 * Lets the user share an introduction of the app through a row of platform buttons. Every button
 * except the "other" one calls performShare with its platform constant, which sends a web link
 * card through the share library and reports the outcome as a short toast through umShareListener.
 * The "other" button hands plain text to a system send intent instead. Activity results are
 * forwarded to the share library, and pause and resume report page time to the analytics library.
 */
package com.solnerel.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnerel.jiakao.api.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.io.InputStream;

public class Page_Share extends Activity {
	final String APP_TITLE="驾考驾照宝典";
	final String INTRO_URL="http://share-host.example/data/jiakao/web/index.htm";
	final String APP_INTRO="推荐一款2018年驾照考试神器，科一科四三天过关。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixes the screen to portrait before the layout is inflated.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.page_share);
		ImageButton btnBack = (ImageButton)findViewById(R.id.ImageButton_back);
		btnBack.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Page_Share.this.finish();
			}
		});
		LinearLayout btnWechat = (LinearLayout)this.findViewById(R.id.btn_wechat);
		LinearLayout btnWxcircle = (LinearLayout)this.findViewById(R.id.btn_wxcircle);
		LinearLayout btnQq = (LinearLayout)this.findViewById(R.id.btn_qq);
		LinearLayout btnQzone = (LinearLayout)this.findViewById(R.id.btn_qzone);
		LinearLayout btnSina = (LinearLayout)this.findViewById(R.id.btn_sina);
		LinearLayout btnTx = (LinearLayout)this.findViewById(R.id.btn_tx);
		LinearLayout btnSms = (LinearLayout)this.findViewById(R.id.btn_sms);
		LinearLayout btnOther = (LinearLayout)this.findViewById(R.id.btn_other);

		btnWxcircle.setClickable(true);
		btnWechat.setClickable(true);
		btnQzone.setClickable(true);
		btnQq.setClickable(true);
		btnSina.setClickable(true);
		btnSms.setClickable(true);
		btnTx.setClickable(true);
		btnOther.setClickable(true);

		btnWechat.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					performShare(SHARE_MEDIA.WEIXIN); 
				}
			});
		btnWxcircle.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE); 
				}
			});
		btnSina.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					performShare(SHARE_MEDIA.SINA);
				}
			});
		btnSms.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) { 
					performShare(SHARE_MEDIA.SMS); 
				}
			});
		btnOther.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// Bypasses the share library and sends plain text to an app that handles
					// ACTION_SEND: the intro immediately followed by INTRO_URL, with no separator.
					// FLAG_ACTIVITY_NEW_TASK starts that app in a new task.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
					intent.putExtra(Intent.EXTRA_TEXT, APP_INTRO+INTRO_URL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					startActivity(intent);
				}
			});
		btnQq.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) { 
					performShare(SHARE_MEDIA.QQ); 
				}
			});
		btnQzone.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) { 
					performShare(SHARE_MEDIA.QZONE); 
				}
			});
		btnTx.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) { 
					performShare(SHARE_MEDIA.TENCENT); 
				}
			});
	}
	
	/**
	 * Builds a web card for INTRO_URL with the title, the description and a thumbnail from the
	 * thumb2 drawable. It then shares the card, with APP_INTRO as text, to the given platform, and
	 * the results come back on umShareListener.
	 */
	private void performShare(SHARE_MEDIA platform) {
		UMImage thumb = new UMImage(this, R.drawable.thumb2);
		UMWeb web = new UMWeb(INTRO_URL);
		web.setTitle(APP_TITLE);//标题  
		web.setThumb(thumb);  //缩略图  
		web.setDescription(APP_INTRO);//描述  
        new ShareAction(this).setPlatform(platform)
			.withText(APP_INTRO)
			.withMedia(web)
			.setCallback(umShareListener)
			.share();
		}

	/**
	 * Each callback gets the platform and shows a short toast with its name. onStart does nothing,
	 * and onError also logs the throwable's message when one is given.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(Page_Share.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Page_Share.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(Page_Share.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show(); 
			}
	};
	
	/**
	 * Decodes the named asset into a Bitmap. It returns null if opening throws IOException, and
	 * also when decodeStream cannot decode the data.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Ends the named analytics page before pausing the session. onResume starts a page with the
	 * same name, so each visit is paired.
	 */
	public void onPause() {
	    super.onPause();       // Always call the superclass method first
	    MobclickAgent.onPageEnd("Page_Share");
	    MobclickAgent.onPause(this);
	}
	
	public void onResume() {
	    super.onResume();       // Always call the superclass method first
	    MobclickAgent.onPageStart("Page_Share");
	    MobclickAgent.onResume(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result on to the share library, so that results from activities it
		// launched reach it.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
