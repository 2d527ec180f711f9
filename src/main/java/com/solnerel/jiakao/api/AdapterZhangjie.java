/*
 * Binds chapters to item_zhangjie rows with the chapter name and its question count, which
 * Page_Zhangjie fills from the database.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.jiakao.data.TitleInfo;

import java.util.List;

/**
 * 章节列表：章节名和题数。
 */
public class AdapterZhangjie extends ArrayAdapter<TitleInfo> {

	public AdapterZhangjie(Activity context, List<TitleInfo> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_zhangjie, parent, false);
		TitleInfo t = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(t.gettitlename());
		((TextView) convertView.findViewById(R.id.num)).setText(t.getnum() + "题");
		return convertView;
	}
}
