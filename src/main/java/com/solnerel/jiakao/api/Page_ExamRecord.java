/*
 * Lists the saved exam results for the chosen subject's table from examresult and lets the user
 * open one for review or delete them all. onCreate opens the database, reads every row whose
 * tables column equals the current table name into ExamRecordInfolist, and binds that list to
 * AdapterExamRecord. Tapping a row starts Page_Exam in mode 999 with that record's times and data
 * strings and the subject number. The database stays open while the page is shown so the clear
 * button can delete, and exit(), reached from the back button, the back key and the empty-records
 * dialog, closes it before finishing.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.ExamRecordInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Page_ExamRecord extends Activity {
	String titleName;
	List<ExamRecordInfo> ExamRecordInfolist;
	ListView lv;
	int Id;
	String Name;
	private SQLiteDatabase database;
	AdapterExamRecord listAdapter = null;
	/**
	 * Default table name, replaced when KEMU is 1 or 3; it also filters which examresult rows are
	 * read and deleted.
	 */
	private String tables = "exam";
	int KEMU=1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_examrecord);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 当前Activity的显示为竖屏，即不随手机的翻转而改变显示模式
		final TextView title = (TextView) findViewById(R.id.class_name);
		title.setText("考试记录");

		database = StaticVariable.openDatabase(Page_ExamRecord.this);
		if (database == null) {
			Toast.makeText(Page_ExamRecord.this,
					"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG)
					.show();
			this.finish();
			return;
		}

		Bundle extras = getIntent().getExtras();
		KEMU = extras.getInt("KEMU", 1);// 科目数据
		if(KEMU==1)
			tables=StaticVariable.getTable1(StaticVariable.ExamSubject);
		else if(KEMU==3)
			tables=StaticVariable.getTable3(StaticVariable.ExamSubject);
		
		ExamRecordInfolist = new ArrayList<ExamRecordInfo>();
		Cursor cur = null;
		try {
			cur = database.rawQuery("select * from examresult where tables=?", new String[] { tables });
			int num = cur.getCount();
			// With no records a dialog appears whose only button calls exit(); the empty list is
			// still set up below it.
			if (num <= 0) {
				new AlertDialog.Builder(Page_ExamRecord.this)
						.setTitle("提示").setMessage("目前没有考试记录！")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								exit();
							}
						}).create().show();
			}
			
			if (cur.moveToFirst()) {
				// Reads num rows from the first one onward: class and score as ints, time,
				// datetime and data as strings, one ExamRecordInfo per row.
				for (int i = 0; i < num; i++) {
					ExamRecordInfo LV = new ExamRecordInfo();
					int class_int = cur.getInt(cur.getColumnIndex("class"));
					LV.setclasses(class_int);
					class_int = cur.getInt(cur.getColumnIndex("score"));
					LV.setscore(class_int);

					String time_int = cur.getString(cur.getColumnIndex("time"));
					LV.settimes(time_int);
					
					time_int = cur.getString(cur.getColumnIndex("datetime"));
					LV.setdatetime(time_int);
					
					time_int = cur.getString(cur.getColumnIndex("data"));
					LV.setdata(time_int);
					
					ExamRecordInfolist.add(LV);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
		} finally {
			// A read failure is swallowed and keeps the rows added so far; the cursor is closed
			// either way.
			if (cur != null)
				try {
					cur.close();
				} catch (Exception ex) {
				}
		}

		if (ExamRecordInfolist.size() == 0)
			title.setText("未找到相关内容！");

		lv = (ListView) findViewById(R.id.itemlist);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置ListView选中时的颜色为透明

		try {
			// listAdapter is null on each fresh onCreate, so the adapter wraps the same list
			// object that the clear handler later empties.
			if (listAdapter == null)
				listAdapter = new AdapterExamRecord(Page_ExamRecord.this,
						ExamRecordInfolist);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		lv.setAdapter(listAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Page_ExamRecord.this, Page_Exam.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mode", 999);
				bundle.putCharSequence("times",
						ExamRecordInfolist.get(position).gettimes());
				bundle.putCharSequence("data",
						ExamRecordInfolist.get(position).getdata());
				bundle.putInt("KEMU",KEMU);
				intent.putExtras(bundle);
				startActivity(intent);
				Page_ExamRecord.this.overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});

		final ImageButton imgButton = (ImageButton) findViewById(R.id.ImageButton_back);
		imgButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exit();
			}
		});
		
		// 清空
		Button delall = (Button) findViewById(R.id.delall);
		delall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the records of the table shown here are deleted.
				database.delete("examresult", "tables=?", new String[] { tables });
				// Emptying the shared list and notifying the adapter shows an empty list without
				// querying again.
				ExamRecordInfolist.clear();
				listAdapter.notifyDataSetChanged();
				title.setText("所有内容已经清空！");
			}
		});
	}

	/**
	 * Closes and nulls the database only while it is open, so a second call, e.g. the dialog
	 * button after the back key, does not close it twice.
	 */
	public void exit(){
		if (database != null) {
			database.close();
			database=null;
		}
		this.finish();
		Page_ExamRecord.this.overridePendingTransition(
				R.anim.popup_enter_left, R.anim.popup_exit_right);	
	}
	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Only the first key-down of a back press calls exit(); every key returns false without
	 * calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			exit();
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Page_ExamRecord"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_ExamRecord"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
