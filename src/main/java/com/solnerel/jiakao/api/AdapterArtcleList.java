/*
 * Binds ArticleInfo items to the platform's one-line list row and replaces the row text with the
 * article title.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.jiakao.data.ArticleInfo;

import java.util.List;

/**
 * Article list of Page_Jiqiao: one row per article, showing its title.
 */
public class AdapterArtcleList extends ArrayAdapter<ArticleInfo> {

	public AdapterArtcleList(Activity context, List<ArticleInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the platform row, which is a TextView, and fills it
		// with the item's toString. The title set on the next line overwrites that text.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).gettitle());
		return row;
	}
}
