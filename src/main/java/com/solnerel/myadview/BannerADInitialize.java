/*
 * Shows one randomly chosen house ad in a banner and refreshes the ad list in the background. The
 * constructor adds the banner view with a placeholder image, and onPreExecute shows the list
 * cached in the "myflag" preferences. doInBackground fetches JSON from the URL passed to execute.
 * onPostExecute replaces the list and the cache only when the reply's version is new. currentItem,
 * set by showAd, tells the click handler which ad is on screen.
 */
package com.solnerel.myadview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnerel.jiakao.api.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横幅广告：与开屏广告同样的JSON和版本规则，缓存在"banneradjson"/"banneradversion"；
 * 没有广告时显示_imgRid，点击打开Page_ADinfo。
 */
public class BannerADInitialize extends AsyncTask<String, Void, String> {
	private Activity activity;
	private ImageView adimg;
	private SharedPreferences sett;
	private List<AdInfos> adList = new ArrayList<AdInfos>();
	private int currentItem = 0;
	private DisplayImageOptions options;

	public BannerADInitialize(Activity activity, LinearLayout _adview, int _imgRid) {
		this.activity = activity;
		sett = activity.getSharedPreferences("myflag", Activity.MODE_PRIVATE);
		View view = activity.getLayoutInflater().inflate(R.layout.open, null);
		adimg = (ImageView) view.findViewById(R.id.adimg);
		adimg.setImageResource(_imgRid);
		_adview.addView(view);
		// The placeholder also shows while an image loads, for an empty image URL and when loading
		// fails. Images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(_imgRid).showImageForEmptyUri(_imgRid)
				.showImageOnFail(_imgRid).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	protected void onPreExecute() {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
		String strjson = sett.getString("banneradjson", null);
		// The cached list is shown only while the stored version is above 0, so a stored 0 from an
		// emptied list keeps the cached JSON hidden. When no version is stored, the default of 1
		// lets a cached JSON show.
		if (strjson != null && sett.getInt("banneradversion", 1) > 0)
			adList = parseAdList(strjson);
		showAd();
		adimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no ads a tap does nothing, since currentItem would point into an empty
				// list.
				if (adList.size() == 0)
					return;
				Intent intent = new Intent(activity, Page_ADinfo.class);
				intent.putExtra("title", adList.get(currentItem).getTitle());
				intent.putExtra("url", adList.get(currentItem).getTargetUrl());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
	}

	@Override
	protected String doInBackground(String... arg0) {
		return fetch(arg0[0]);
	}

	/** 等1秒后取广告JSON，失败时为null */
	static String fetch(String url) {
		HttpURLConnection conn = null;
		try {
			// The one-second wait runs on the background thread. Connecting and reading each give
			// up after 2.5 seconds, and any error, including a timeout, returns null.
			Thread.sleep(1000);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(2500);
			conn.setConnectTimeout(2500);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String str;
			// Lines are joined without separators, which still leaves a JSON reply parsable.
			while ((str = reader.readLine()) != null)
				buffer.append(str);
			reader.close();
			return buffer.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String strjson) {
		try {
			int version = new JSONObject(strjson).getInt("version");
			// A positive version that is not above the stored one changes nothing. For example,
			// with 3 stored, a reply of 3 returns here, while a reply of 4 is parsed, cached and
			// shown. Version 0 empties the list. A null or unparsable reply throws into the catch
			// and leaves the cache as it was.
			if (version <= sett.getInt("banneradversion", 0) && version > 0)
				return;
			if (version > 0)
				adList = parseAdList(strjson);
			else if (version == 0)
				adList.clear();
			sett.edit().putInt("banneradversion", version).putString("banneradjson", strjson).commit();
			showAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static List<AdInfos> parseAdList(String strjson) {
		List<AdInfos> list = new ArrayList<AdInfos>();
		try {
			JSONArray top = new JSONObject(strjson).getJSONArray("adlist");
			// Each entry needs "title", "httpurl" and "imgurl". A missing key ends parsing, and
			// the ads read before it are returned.
			for (int l = 0; l < top.length(); l++) {
				AdInfos uad = new AdInfos();
				uad.setTitle(top.getJSONObject(l).getString("title"));
				uad.setTargetUrl(top.getJSONObject(l).getString("httpurl"));
				uad.setImgUrl(top.getJSONObject(l).getString("imgurl"));
				list.add(uad);
			}
		} catch (Exception e) {
		}
		return list;
	}

	private void showAd() {
		if (adList.size() == 0)
			return;
		// The random index is kept in currentItem so a tap opens the ad that is on screen.
		currentItem = new Random().nextInt(adList.size());
		ImageLoader.getInstance().displayImage(adList.get(currentItem).getImgUrl(), adimg, options);
	}
}
