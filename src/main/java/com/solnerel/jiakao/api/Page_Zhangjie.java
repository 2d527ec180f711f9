/*
 * Lists the chapters of one subject's question bank that have at least one question, and opens
 * practice for a tapped chapter in Page_Topic. onCreate opens the database, reads chapters and
 * their counts in one query and closes everything before building the list. The click handler
 * therefore works from Titlelist alone.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//章节练习：当前科目题库的章节和题数，点击进入该章节的练习
public class Page_Zhangjie extends Activity {
	List<TitleInfo> Titlelist = new ArrayList<TitleInfo>();
	int KEMU = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_zhangjie);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		SQLiteDatabase database = StaticVariable.openDatabase(this);
		// Without the database the page shows a toast and closes. The return keeps the rest of
		// onCreate from using the null handle.
		if (database == null) {
			Toast.makeText(this, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		KEMU = getIntent().getIntExtra("KEMU", 1);
		// KEMU 3 picks the 科目四 bank; any other value picks the 科目一 bank. For licence types 5-10
		// both calls give the same table, so ExamSubject 6 with KEMU 3 still reads "keyun".
		String tables = KEMU == 3 ? StaticVariable.getTable3(StaticVariable.ExamSubject)
				: StaticVariable.getTable1(StaticVariable.ExamSubject);

		TextView title = (TextView) findViewById(R.id.class_name);
		title.setText("章节练习");
		Cursor cursor = null;
		try {
			// The subquery counts the rows of the chosen bank whose zhangjie equals each chapter
			// id; for ExamSubject 2 and KEMU 3 it counts in "a1ke4". Only the kemu value is bound
			// as a parameter, because a table name can't be.
			cursor = database.rawQuery("select id, title, (select count(*) from " + tables
					+ " where zhangjie=z.id) as num from zhangjie z where kemu=? order by id asc",
					new String[] { String.valueOf(KEMU) });
			while (cursor.moveToNext()) {
				// Chapters with no questions in this bank are dropped, so an empty chapter never
				// becomes a row.
				if (cursor.getInt(2) == 0)
					continue;
				TitleInfo t = new TitleInfo();
				t.setID(cursor.getInt(0));
				t.settitlename(cursor.getString(1));
				t.setnum(cursor.getInt(2));
				Titlelist.add(t);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			// Closing in finally releases the cursor and database whether the query succeeds or
			// throws. A thrown error leaves the chapters read so far.
			database.close();
		}
		if (Titlelist.size() == 0)
			title.setText("未找到相关内容！");

		ListView lv = (ListView) findViewById(R.id.itemlist);
		lv.setAdapter(new AdapterZhangjie(this, Titlelist));
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Page_Zhangjie.this, Page_Topic.class);
				Bundle b = new Bundle();
				b.putInt("mode", 2);
				b.putInt("chapterid", Titlelist.get(position).getID());
				b.putString("name", Titlelist.get(position).gettitlename());
				// The save tag joins licence type, KEMU and chapter id, so each combination has
				// its own key. For example, licence type 1, KEMU 1 and chapter 3 give
				// "zhangjie1_1_3".
				b.putString("savetag", "zhangjie" + StaticVariable.ExamSubject + "_" + KEMU + "_" + Titlelist.get(position).getID());
				b.putInt("KEMU", KEMU);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});

		ImageButton backbtn = (ImageButton) findViewById(R.id.ImageButton_back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Page_Zhangjie");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_Zhangjie");
		MobclickAgent.onResume(this);
	}
}
