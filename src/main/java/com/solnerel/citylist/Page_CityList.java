/*
 * Builds one flat list of city names from the raw cityall JSON array and shows it in a list. A tap
 * stores the chosen name in the "myflag" preferences and closes the page. The list is filled once
 * in onCreate and read again by the click handler, so its order must match the adapter's rows.
 */
package com.solnerel.citylist;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solnerel.jiakao.api.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists the cities of raw/cityall (the four municipalities, then the cities of each province). A tap
 * saves the name under "city" in "myflag" and goes back to the select page, which shows it.
 */
public class Page_CityList extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_zhangjie);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((TextView) findViewById(R.id.class_name)).setText("选择城市");

		final List<String> citys = new ArrayList<String>();
		try {
			InputStream instream = getResources().openRawResource(R.raw.cityall);
			byte[] b = new byte[instream.available()];
			instream.read(b);
			instream.close();
			JSONArray listjson = new JSONArray(new String(b, "UTF-8"));
			for (int i = 0; i < listjson.length(); i++) {
				// The first four array entries each add their own "name". Every later entry adds
				// the "name" of each object in its "cities" array. For example, an entry at index
				// 5 with two cities adds two rows and none for itself.
				if (i < 4) {
					citys.add(listjson.getJSONObject(i).getString("name"));
				} else {
					JSONArray cityjson = listjson.getJSONObject(i).getJSONArray("cities");
					for (int j = 0; j < cityjson.length(); j++)
						citys.add(cityjson.getJSONObject(j).getString("name"));
				}
			}
		} catch (Exception e) {
			// If reading or parsing fails, the list keeps whatever names were added before the
			// failure, possibly none, and the page still opens.
			e.printStackTrace();
		}

		ListView itemlist = (ListView) findViewById(R.id.itemlist);
		itemlist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, citys));
		itemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = getSharedPreferences("myflag", MODE_PRIVATE).edit();
				// Only the name is written here; StaticVariable.getDefaultData reads this "city"
				// key back into cityname.
				editor.putString("city", citys.get(position));
				editor.commit();
				finish();
				overridePendingTransition(R.anim.popup_enter2, R.anim.popup_exit2);
			}
		});

		ImageButton back = (ImageButton) findViewById(R.id.ImageButton_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.popup_enter2, R.anim.popup_exit2);
			}
		});
	}
}
