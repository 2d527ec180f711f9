/*
 * Lists the questions marked as favourites (fav=1) in the table for the chosen subject, and lets
 * the user open one or clear them all. onCreate opens the database, picks the table from KEMU and
 * StaticVariable.ExamSubject, and wires the list. onResume reloads Titlelist, which the adapter
 * shows, on every resume. Clearing writes fav=0 through updateFavData, and exit() closes the
 * database before finishing.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Page_Fav extends Activity{
		
	AdapterFavList listAdapter=null;
	int Id;
	String Name;
	ListView lv;
	private List<TitleInfo> Titlelist;
	TextView titles;
	String titleName;
	private SQLiteDatabase database;
	/**
	 * Stays exam when KEMU is neither 1 nor 3, since only those two values pick a table below.
	 */
	private String tables="exam";
	int KEMU=1;
	private String kemuname="科目一";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fav);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		// When the database is null, the page shows a recovery hint, finishes and returns before
		// the views or the list are set up.
		database = StaticVariable.openDatabase(this);
		if (database == null) {
			Toast.makeText(this, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();	
			finish();
			return ;
		}
		
		Bundle extras = this.getIntent().getExtras();
		KEMU = extras.getInt("KEMU",1);
		
		if(KEMU==1){
			tables= StaticVariable.getTable1(StaticVariable.ExamSubject);
			kemuname="科目一";
		}else if(KEMU==3){
			tables= StaticVariable.getTable3(StaticVariable.ExamSubject);
			kemuname="科目四";
		}
		
		titles = (TextView) this.findViewById(R.id.class_name);
		 Button delall = (Button) findViewById(R.id.delall);
		
		Titlelist = new ArrayList<TitleInfo>();
		               
		lv = (ListView)findViewById(R.id.itemlist);
		// listAdapter is null on each new instance; if the constructor throws, the stack trace is
		// printed and the ListView gets a null adapter.
		if(listAdapter==null){
			try {
				listAdapter=new AdapterFavList(this,Titlelist);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		lv.setAdapter(listAdapter);   
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				Intent intent = new Intent();
			    intent.setClass(Page_Fav.this,  Page_Topic.class);
		
		
			    Bundle bundle = new Bundle();
			    // Passes mode 5 and, as page, the tapped row's position in Titlelist, in the order
			    // the rows came from the query.
			    bundle.putInt("mode",5);// 整型
			    bundle.putString("name","收藏题目");// 字符

			    bundle.putInt("page",position);
			    bundle.putInt("KEMU",KEMU);
			    // 把bundle对象assign给intent
			    intent.putExtras(bundle);
			    startActivity(intent);//启动另一个Activity 
				overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
				
			}
		}); 
		
		final ImageButton back = (ImageButton) findViewById(R.id.ImageButton_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				exit();
			}
		});
		
		
		delall.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Each listed id is written back with fav=0, then the list is cleared and the
				// adapter refreshes the rows.
				for(int i=0;i<Titlelist.size();i++){
					updateFavData(tables,0,Titlelist.get(i).getID());
				}
				Titlelist.clear();
				listAdapter.notifyDataSetChanged();
				titles.setText("所有内容已经清空！");
			}
		});
		
    }
	
	
	
	/**
	 * The list and the database are released only when a database is open; finish and the
	 * slide-out run either way.
	 */
	public void exit() {
		if(database != null) {
			Titlelist.clear();
			Titlelist = null;
			database.close();
			database = null;
		}
		finish();
	    overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
	}
	
	/**
	 * For example, id 42 gives the where clause id=42; the result is true when at least one row
	 * changed.
	 */
	public boolean updateFavData(String tableName,int iffav,int id) {
		
		ContentValues args = new ContentValues();
		args.put("fav", iffav);
		String where = "id="+id;
		return database.update(tableName, args, where, null) > 0;
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event){  
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
        	exit();
        }  
        return false;  
    }
	
	public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Page_Fav");
        MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilt on each resume, so changes made while another screen was on top show when this
		// one returns.
		Titlelist.clear();
		Cursor cur = null;
		try {
			// Any exception while reading is swallowed, leaving the rows read so far; the cursor
			// is closed in finally.
			cur = database.rawQuery("select * from "+tables+" where fav=1", null);
			  
			if (cur.moveToFirst()) {
				do {
					
			    	TitleInfo m = new TitleInfo();
			    	m.settitlename(cur.getString(cur.getColumnIndex("question")));
			    	m.setID(cur.getInt(cur.getColumnIndex("id")));
			    	Titlelist.add(m);
			     
				} while (cur.moveToNext());
			}
		}  catch (Exception e) {
		} finally{
			if(cur!=null){
				try {
					cur.close();
				} catch (Exception e) {
				}
			}
        }
		listAdapter.notifyDataSetChanged();
		// For example, kemuname 科目一 and three rows give 科目一共收藏3题.
		titles.setText(kemuname+"共收藏"+Titlelist.size()+"题");	
		
		MobclickAgent.onPageStart("Page_Fav");
        MobclickAgent.onResume(this);
    }


}
