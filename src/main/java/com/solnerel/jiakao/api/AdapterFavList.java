/*
 * Shows favourite questions in the item_zhangjie row layout and reuses a recycled row when one is
 * given.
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
 * 收藏列表：序号和题目。
 */
public class AdapterFavList extends ArrayAdapter<TitleInfo> {

	public AdapterFavList(Activity context, List<TitleInfo> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_zhangjie, parent, false);
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).gettitlename());
		((TextView) convertView.findViewById(R.id.num)).setText(String.valueOf(position + 1));
		return convertView;
	}
}
