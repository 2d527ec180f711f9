/*
 * Parses a fixed JSON string of traffic-sign categories into BiaozhiInfo objects, each holding
 * TitleInfo items with an image name, description and title, and lists the category names.
 * Biaozhilist and names are filled together in onCreate, so a row position indexes both. A tap
 * stores the category's items on the DataShare application object before starting
 * Page_BiaozhiInfo, so that page reads them from there. The back button and the back key both
 * close the page with the same left-slide transition. onResume and onPause pair the page's
 * analytics calls.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solnerel.jiakao.data.BiaozhiInfo;
import com.solnerel.jiakao.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 交通标志大全: the sign categories, parsed from an embedded JSON array into BiaozhiInfo items. A tap
 * puts the category's signs into DataShare and opens them in Page_BiaozhiInfo, as Page_Biao does.
 */
public class Page_BiaoList extends Activity {
	// 分类：title 分类名，list 标志（image 为 jiqiao/trafficMark/ 下的图片，title 名称，desc 说明）
	private static final String allTrafficSignsJson = "["
			+ "{\"title\":\"警告标志\",\"list\":["
			+ "{\"image\":\"sign_jg_1.png\",\"title\":\"十字交叉路口\",\"desc\":\"提醒前方有十字交叉路口，应减速慢行，注意横向来车。\"},"
			+ "{\"image\":\"sign_jg_2.png\",\"title\":\"向左急弯路\",\"desc\":\"提醒前方有向左的急转弯，应减速慢行。\"},"
			+ "{\"image\":\"sign_jg_3.png\",\"title\":\"注意行人\",\"desc\":\"提醒前方路段行人较多，应减速慢行，注意避让行人。\"}]},"
			+ "{\"title\":\"禁令标志\",\"list\":["
			+ "{\"image\":\"sign_jl_1.png\",\"title\":\"禁止通行\",\"desc\":\"表示禁止一切车辆和行人通行。\"},"
			+ "{\"image\":\"sign_jl_2.png\",\"title\":\"禁止驶入\",\"desc\":\"表示禁止车辆驶入。\"},"
			+ "{\"image\":\"sign_jl_3.png\",\"title\":\"停车让行\",\"desc\":\"表示车辆必须在停止线以外停车瞭望，确认安全后才准许通行。\"}]},"
			+ "{\"title\":\"指示标志\",\"list\":["
			+ "{\"image\":\"sign_zs_1.png\",\"title\":\"直行\",\"desc\":\"表示只准一切车辆直行。\"},"
			+ "{\"image\":\"sign_zs_2.png\",\"title\":\"环岛行驶\",\"desc\":\"表示只准车辆靠右环行。\"},"
			+ "{\"image\":\"sign_zs_3.png\",\"title\":\"人行横道\",\"desc\":\"表示该处为专供行人横过道路的通道。\"}]},"
			+ "{\"title\":\"指路标志\",\"list\":["
			+ "{\"image\":\"sign_zl_1.png\",\"title\":\"地点距离\",\"desc\":\"表示前方通往的地点名称及到达该地点的距离。\"},"
			+ "{\"image\":\"sign_zl_2.png\",\"title\":\"停车场\",\"desc\":\"表示该处设有停车场。\"}]},"
			+ "{\"title\":\"辅助标志\",\"list\":["
			+ "{\"image\":\"sign_fz_1.png\",\"title\":\"时间范围\",\"desc\":\"附设在主标志下，表示主标志规定事项的起止时间。\"},"
			+ "{\"image\":\"sign_fz_2.png\",\"title\":\"向前200m\",\"desc\":\"附设在主标志下，表示主标志所指的路段在前方200米处。\"}]}]";

	/**
	 * Kept as a field because the click listener reads the tapped category back from it by row
	 * position.
	 */
	List<BiaozhiInfo> Biaozhilist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_zhangjie);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView title = (TextView) findViewById(R.id.class_name);
		// The page title comes from the caller's "name" extra rather than a fixed string.
		title.setText(getIntent().getStringExtra("name"));

		Biaozhilist = new ArrayList<BiaozhiInfo>();
		List<String> names = new ArrayList<String>();
		// A JSONException is swallowed. Both lists then hold only the categories completed before
		// the failure.
		try {
			JSONArray classlist = new JSONArray(allTrafficSignsJson);
			for (int i = 0; i < classlist.length(); i++) {
				// Each category object must have a "list" array, and each sign must have "image",
				// "desc" and "title"; a missing key throws JSONException.
				JSONArray signs = classlist.getJSONObject(i).getJSONArray("list");
				List<TitleInfo> ls = new ArrayList<TitleInfo>();
				for (int j = 0; j < signs.length(); j++) {
					TitleInfo mTi = new TitleInfo();
					mTi.setphoto(signs.getJSONObject(j).getString("image"));
					mTi.setcontent(signs.getJSONObject(j).getString("desc"));
					mTi.settitlename(signs.getJSONObject(j).getString("title"));
					ls.add(mTi);
				}
				BiaozhiInfo bi = new BiaozhiInfo();
				bi.settitle(classlist.getJSONObject(i).getString("title"));
				bi.setTitlelist(ls);
				Biaozhilist.add(bi);
				// Adding the name together with its category keeps both lists the same length.
				// With the string as written this gives five rows, from 警告标志 to 辅助标志.
				names.add(bi.gettitle());
			}
		} catch (JSONException ee) {
		}

		ListView lv = (ListView) findViewById(R.id.itemlist);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Stores the tapped category's signs on DataShare, replacing any list an earlier page
			// left there. It then opens Page_BiaozhiInfo with only the category title as its
			// "name" extra.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((DataShare) getApplication()).setTitlelist(Biaozhilist.get(position).getTitlelist());
				Intent i = new Intent();
				i.setClass(Page_BiaoList.this, Page_BiaozhiInfo.class);
				Bundle b = new Bundle();
				b.putString("name", Biaozhilist.get(position).gettitle());
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});

		ImageButton ImageButton_back = (ImageButton) findViewById(R.id.ImageButton_back);
		ImageButton_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		});
	}

	/**
	 * Consumes only the first back press (repeat count 0) and closes with the same transition as
	 * the back button. Held repeats and other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Ends the analytics page and session that onResume started, so each visit is counted once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Page_BiaoList"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_BiaoList"); // 统计页面
		MobclickAgent.onResume(this);
	}
}
