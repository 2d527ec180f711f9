/*
 * Colours each cell of the practice jump grid as soon as its question is answered; there is no
 * submission step. For example, the cell for question 7 reads "7" and turns green when myanswer
 * equals answer.
 */
package com.solnerel.jiakao.api;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.jiakao.data.ExamInfo;

import java.util.List;

/**
 * 练习跳题表格：每格是题号，已答对为绿色，答错为红色，未答为灰色。
 */
public class AdapterTopicNum extends ArrayAdapter<ExamInfo> {

	public AdapterTopicNum(Context context, List<ExamInfo> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_num, parent, false);
		TextView num = (TextView) convertView.findViewById(R.id.num);
		num.setText(String.valueOf(position + 1));
		ExamInfo e = getItem(position);
		// -1 is the unanswered value and gets the grey background with the sunny text colour;
		// every answered cell gets white text.
		if (e.getmyanswer() == -1) {
			num.setBackgroundColor(0xFFEEF0F3);
			num.setTextColor(getContext().getResources().getColor(R.color.font_color_sunny));
		} else {
			num.setBackgroundColor(getContext().getResources().getColor(
					e.getmyanswer() == e.getanswer() ? R.color.font_color_green : R.color.font_color_red));
			num.setTextColor(Color.WHITE);
		}
		return convertView;
	}
}
