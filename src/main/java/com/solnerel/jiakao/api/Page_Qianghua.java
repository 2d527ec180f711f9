/*
 * Builds the categorised practice menu, which has a header grid of topic categories above a list
 * of chapters read from the qianghua table, and each entry opens Page_Topic. onCreate opens the
 * database through StaticVariable.openDatabase and stops with a toast when that fails. It then
 * picks a category array from StaticVariable.ExamSubject and the KEMU extra. Next it loads the
 * chapters for that subject and KEMU with num above zero, and closes the database. The header is
 * added only when ExamSubject is at most 4, and the list's click handler subtracts one from the
 * position in exactly that case. Both kinds of tap pass a savetag made of the prefix, subject,
 * KEMU and an index, so each category and chapter keeps its own saved progress key.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.NoScrollGridView;
import com.solnerel.jiakao.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//通用页面
public class Page_Qianghua extends Activity {
	List<TitleInfo> Titlelist;
	List<String> zhuanxianglist;
	int Id;
	String Name;
	ListView lv;
	AdapterZhangjie listAdapter = null;
	String titleName;
	boolean picflag = false;
	Typeface typeface;
	private SQLiteDatabase database;
	
	/**
	 * The category array chosen in onCreate; an entry's position fixes its savetag index.
	 */
	String[] zhuanxiang = null;
	String[] zhuanxiang1 = { "时间题", "距离题", "罚款题", "记分题", "酒驾题", "速度题", "标线题", "标志题", 
			"手势题", "信号灯", "灯光题", "仪表题", "装置题", "路况题" };
	String[] zhuanxiang3 = { "时间题", "距离题", "速度题", "标线题", "标志题",
			"手势题", "信号灯", "酒驾题", "灯光题", "装置题", "路况题" };

	String[] zhuanxiang_motuo = { "时间题", "标志题", "灯光题", "罚款题", "记分题", "酒驾题", "距离题", "速度题" };
	String[] zhuanxiang_motuo3 = { "标线题", "标志题", "灯光题", "距离题" };
	
	private String qianghua = "qianghua"; //savetag 前缀
	/**
	 * Defaults to 1 and is replaced by the "KEMU" extra in onCreate.
	 */
	int KEMU = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_zhangjie);
		//竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		database = StaticVariable.openDatabase(this);
		
		// The return is needed so the query below never runs against a null database.
		if (database == null) {
			Toast.makeText(
							this,"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！",
							Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		
		Bundle bundle = this.getIntent().getExtras();
		// A missing "KEMU" key gives 1, but the extras bundle itself must exist.
		KEMU = bundle.getInt("KEMU", 1);
		
		// Subjects up to 3 use zhuanxiang3 for KEMU 3 and subject 4 uses the two motuo arrays;
		// every other combination keeps zhuanxiang1, so subject 4 with KEMU 2, or any subject
		// above 4, gets zhuanxiang1.
		zhuanxiang = zhuanxiang1;
		if (StaticVariable.ExamSubject <= 3) {
			if (KEMU == 1)
				zhuanxiang = zhuanxiang1;
			else if (KEMU == 3)
				zhuanxiang = zhuanxiang3;
		}
		else if (StaticVariable.ExamSubject == 4) {
			if (KEMU == 1)
				zhuanxiang = zhuanxiang_motuo;
			else if (KEMU == 3)
				zhuanxiang = zhuanxiang_motuo3;
		}

		// The typeface comes from the light.otf asset and is applied only to the two header texts.
		typeface = Typeface.createFromAsset(this.getAssets(), "light.otf");

		zhuanxianglist = new ArrayList<String>();
		for (int i = 0; i < zhuanxiang.length; i++) {
			zhuanxianglist.add(zhuanxiang[i]);
		}

		TextView title = (TextView) findViewById(R.id.class_name);
		title.setText("分类强化练习");

		Titlelist = new ArrayList<TitleInfo>();
		TitleInfo TitleInfo = null;
		Cursor cursor = null;
		// 查询当前科目的强化章节
		try {	
			// Subject 1 with KEMU 3 gives "select * from qianghua where subject=1 and kemu=3 and
			// num>0 order by id asc"; each row becomes a TitleInfo with its title, chapter id and
			// num, and any exception is silently dropped, keeping the rows read so far.
			cursor = database.rawQuery("select * from qianghua where subject="
					+ StaticVariable.ExamSubject + " and kemu=" + KEMU
					+ " and num>0 order by id asc", null);

			if (cursor.moveToFirst()) {
				do {
					TitleInfo = new TitleInfo();
					TitleInfo.settitlename(cursor.getString(cursor
							.getColumnIndex("title")));
					TitleInfo.setID(cursor.getInt(cursor
							.getColumnIndex("chapter")));
					TitleInfo.setnum(cursor.getInt(cursor.getColumnIndex("num")));
					Titlelist.add(TitleInfo);

				} while (cursor.moveToNext());

			}
		} catch (Exception e) {

		} finally {

			// The database is closed and the field cleared once the chapters are read, so later
			// taps only use Titlelist.
			if (database != null) {
				database.close();
				database = null;
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}

			}
		}

		if (Titlelist.size() == 0) {
			title.setText("未找到相关内容！");
		}

		lv = (ListView) findViewById(R.id.itemlist);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The header is inflated in every case but attached only inside the branch below.
		View header = getLayoutInflater().inflate(R.layout.qianghua_header,
				null);

		// 加载专项Gird
		if (StaticVariable.ExamSubject <= 4) {
			// Once attached, the header takes list position 0, which the list click handler allows
			// for.
			lv.addHeaderView(header);

			TextView txt1 = (TextView) header.findViewById(R.id.txt1);
			txt1.setTypeface(typeface);

			TextView txt2 = (TextView) header.findViewById(R.id.txt2);
			txt2.setTypeface(typeface);

			NoScrollGridView gridview = (NoScrollGridView) header
					.findViewById(R.id.girdlist);
			AdapterZhuanxiangGrid Gridadapter = new AdapterZhuanxiangGrid(
					this, zhuanxianglist);
			gridview.setAdapter(Gridadapter);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Three columns, so the fourteen categories of zhuanxiang1 fill four full rows and two
			// cells of a fifth.
			gridview.setNumColumns(3);
			gridview.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(Page_Qianghua.this, Page_Topic.class);
					Bundle b = new Bundle();
					b.putInt("mode", 6);
					b.putString("name", zhuanxianglist.get(position));
					// Category tags use position plus 31, so subject 1, KEMU 1 and the first
					// category give "qianghua1_1_31"; mode 6 passes only the category name.
					b.putString("savetag", qianghua + StaticVariable.ExamSubject + "_" + KEMU + "_" + (position + 1 + 30));
					b.putInt("KEMU", KEMU);
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
				}
			});

		}

		if (listAdapter == null) {
			try {
				listAdapter = new AdapterZhangjie(Page_Qianghua.this,
						Titlelist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		lv.setAdapter(listAdapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// With the header present, a tap on row 3 maps to chapter index 2, and a tap on
				// the header becomes -1 and is ignored.
				if (StaticVariable.ExamSubject <= 4)
					position = position - 1;
				// 点击的是头部
				if (position < 0)
					return;
				Intent intent = new Intent();
				intent.setClass(Page_Qianghua.this, Page_Topic.class);
				Bundle b = new Bundle();
				b.putInt("mode", 4);
				b.putInt("chapterid", Titlelist.get(position).getID());
				b.putString("name", Titlelist.get(position).gettitlename());
				// Chapter tags use the chapter id instead, so chapter 5 of subject 1, KEMU 1 gives
				// "qianghua1_1_5"; mode 4 also passes that id as chapterid.
				b.putString("savetag", qianghua + StaticVariable.ExamSubject + "_" + KEMU + "_" + Titlelist.get(position).getID());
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

	public void DisplayToast(String str) {
		Toast.makeText(this, str,Toast.LENGTH_SHORT).show();
	}

	// 适配器
	class AdapterZhuanxiangGrid extends ArrayAdapter<String> {
		public AdapterZhuanxiangGrid(Activity context, List<String> comments) {
			// Resource id 0 is passed because getView inflates item_qianghuagrid itself.
			super(context, 0, comments);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is not reused.
			View view = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.item_qianghuagrid, null);
			String title = getItem(position);
			TextView txt = (TextView) view.findViewById(R.id.title);
			txt.setText(title);

			return view;
		}
	}

	/**
	 * The first back press finishes with the reverse slide; every key returns false without
	 * reaching the base class handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition( R.anim.popup_enter_left, R.anim.popup_exit_right);
			return false;
		}

		return false;

	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart so the two calls pair up.
		MobclickAgent.onPageEnd("Page_Qianghua"); 			// 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_Qianghua"); 		// 统计页面
		MobclickAgent.onResume(this);
	}
}
