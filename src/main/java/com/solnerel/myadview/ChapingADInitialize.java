/*
 * Loads interstitial ads in the background and shows one, chosen at random, in a popup centred
 * over the anchor view. onPreExecute first parses the list cached in the "myflag" preferences.
 * doInBackground then fetches fresh JSON from the URL passed to execute. onPostExecute replaces or
 * clears that list by its version before anything is shown. Tapping the image dismisses the popup
 * and opens Page_ADinfo with the ad's title and target URL.
 */
package com.solnerel.myadview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnerel.jiakao.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 插屏广告：与开屏广告同样的JSON和版本规则，缓存在"chapingadjson"/"chapingadversion"；
 * 有广告时在anchor上居中弹出，可关闭，点击打开Page_ADinfo；没有广告时不显示。
 */
public class ChapingADInitialize extends AsyncTask<String, Void, String> {
	private Activity activity;
	private View anchor;
	private SharedPreferences sett;
	/**
	 * Starts empty, so with no cache and a fetch that fails to parse, no popup is shown and no
	 * null list is read.
	 */
	private List<AdInfos> adList = new ArrayList<AdInfos>();

	public ChapingADInitialize(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
		sett = activity.getSharedPreferences("myflag", Activity.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		String strjson = sett.getString("chapingadjson", null);
		// Cached JSON with no stored version still counts, because the default here is 1; a stored
		// version of 0 or less skips the cache.
		if (strjson != null && sett.getInt("chapingadversion", 1) > 0)
			adList = BannerADInitialize.parseAdList(strjson);
	}

	@Override
	protected String doInBackground(String... arg0) {
		return BannerADInitialize.fetch(arg0[0]);
	}

	@Override
	protected void onPostExecute(String strjson) {
		try {
			int version = new JSONObject(strjson).getInt("version");
			// The default here is 0, so with nothing stored any positive version is taken. For
			// example, with 3 stored, a reply of 3 changes nothing and a reply of 4 is parsed and
			// saved. A reply of 0 clears the list, and once it is stored onPreExecute stops
			// loading the cache.
			if (version > sett.getInt("chapingadversion", 0) || version <= 0) {
				if (version > 0)
					adList = BannerADInitialize.parseAdList(strjson);
				else if (version == 0)
					adList.clear();
				sett.edit().putInt("chapingadversion", version).putString("chapingadjson", strjson).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The isFinishing check keeps the popup off an activity that is closing by the time the
		// reply arrives.
		if (adList.size() > 0 && !activity.isFinishing())
			showAd(adList.get(new Random().nextInt(adList.size())));
	}

	@SuppressWarnings("deprecation")
	private void showAd(final AdInfos ad) {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_chaping, null, false);
		final PopupWindow pwwin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		ImageView adimg = (ImageView) view.findViewById(R.id.adimg);
		// displayImage needs an initialised loader, so a default configuration is set up here if
		// none exists yet.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
		ImageLoader.getInstance().displayImage(ad.getImgUrl(), adimg);
		adimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwwin.dismiss();
				Intent intent = new Intent(activity, Page_ADinfo.class);
				intent.putExtra("title", ad.getTitle());
				intent.putExtra("url", ad.getTargetUrl());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		view.findViewById(R.id.ivCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwwin.dismiss();
			}
		});
	}
}
