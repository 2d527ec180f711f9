/*
 * Colours each answer-card cell of Page_Exam by the question's state. It reads the exam's jiaojuan
 * flag on every bind, so a notifyDataSetChanged after submission recolours the whole card.
 */
package com.solnerel.jiakao.api;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.jiakao.data.ExamInfo;

import java.util.List;

/**
 * 答题卡：每格是题号；交卷前已答为蓝色，交卷后答对为绿色、答错为红色，未答为灰色。
 */
public class AdapterExamNum extends ArrayAdapter<ExamInfo> {
	private Page_Exam exam;

	public AdapterExamNum(Page_Exam context, List<ExamInfo> list) {
		super(context, 0, list);
		exam = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = exam.getLayoutInflater().inflate(R.layout.item_num, parent, false);
		TextView num = (TextView) convertView.findViewById(R.id.num);
		num.setText(String.valueOf(position + 1));
		ExamInfo e = getItem(position);
		int color;
		// A myanswer of -1 means unanswered. In that case color stays 0, a value no resource id
		// has, and this selects the fixed grey background and the sunny text colour below; every
		// other cell gets white text.
		if (e.getmyanswer() == -1)
			color = 0;
		else if (!exam.jiaojuan)
			color = R.color.font_color_blue;
		else
			color = e.getmyanswer() == e.getanswer() ? R.color.font_color_green : R.color.font_color_red;
		num.setBackgroundColor(color == 0 ? 0xFFEEF0F3 : exam.getResources().getColor(color));
		num.setTextColor(color == 0 ? exam.getResources().getColor(R.color.font_color_sunny) : Color.WHITE);
		return convertView;
	}
}
