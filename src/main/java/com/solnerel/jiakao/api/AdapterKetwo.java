/*
 * Shows each course's title and picture. Pictures are fetched through ListImageLoader and kept in
 * a map keyed by picture URL, which lives as long as the adapter.
 */
package com.solnerel.jiakao.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.jiakao.data.KeTwoInfo;
import com.solnerel.recommend.ListImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科目二/三视频课程：每格是课程图片和标题，图片从网上读取。
 */
public class AdapterKetwo extends ArrayAdapter<KeTwoInfo> {
	private ListImageLoader imageLoader = new ListImageLoader();
	private Map<String, Drawable> pictures = new HashMap<String, Drawable>();

	public AdapterKetwo(Context context, List<KeTwoInfo> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ketwo, parent, false);
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).gettitlename());
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		String picurl = getItem(position).getpicurl();
		// A recycled row gets the cached drawable or null, so it never keeps the previous item's
		// picture.
		img.setImageDrawable(pictures.get(picurl));
		if (!pictures.containsKey(picurl)) {
			// The null entry marks a load as started, so later binds of the same URL find the key
			// and don't start a second load. The callback then replaces the null with the
			// drawable.
			pictures.put(picurl, null);
			imageLoader.loadDrawable(picurl, position, new ListImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl, int pos) {
					pictures.put(imageUrl, imageDrawable);
					// The grid may show this item in another row view than the one that asked.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
