/*
 * Fills the item_examrecord row with the record's score, time taken and date, and reuses the
 * recycled row when one is passed in.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.jiakao.data.ExamRecordInfo;

import java.util.List;

/**
 * 考试记录：分数、用时和考试时间。
 */
public class AdapterExamRecord extends ArrayAdapter<ExamRecordInfo> {

	public AdapterExamRecord(Activity context, List<ExamRecordInfo> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_examrecord, parent, false);
		ExamRecordInfo r = getItem(position);
		((TextView) convertView.findViewById(R.id.score)).setText(r.getscore() + "分");
		((TextView) convertView.findViewById(R.id.times)).setText("用时 " + r.gettimes());
		((TextView) convertView.findViewById(R.id.datetime)).setText(r.getdatetime());
		return convertView;
	}
}
