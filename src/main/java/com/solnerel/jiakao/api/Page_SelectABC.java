/*
 * Lets the user choose one of ten exam types and a city, shows how many questions the chosen type
 * has, and saves the choice when confirmed. onCreate wires each of the ten rows to the same steps:
 * goneSelect hides every checkmark, the tapped row's mark is shown, selectExamSubject is updated,
 * and setdis refreshes the counts through distimeandnum. The first refresh is held back 1200 ms
 * behind a progress bar, and later ones run at once. The confirm button turns the displayed city
 * name into a code using a bundled JSON resource, then writes the subject and the code into
 * StaticVariable and the "myflag" preferences before finishing. onResume reloads the city label
 * from those preferences, so the label shows whatever city is stored on each return to this page.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnerel.citylist.Page_CityList;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONArray;

public class Page_SelectABC extends Activity{
	/**
	 * Shows the city name, and confirm reads this text for the lookup, so it must exactly equal a
	 * "name" in the JSON resource for a code to be found.
	 */
	private TextView btn_city;
	RelativeLayout exam_subject1;
	RelativeLayout exam_subject2;
	RelativeLayout exam_subject3;
	RelativeLayout exam_subject4;
	RelativeLayout exam_subject5;
	RelativeLayout exam_subject6;
	RelativeLayout exam_subject7;
	RelativeLayout exam_subject8;
	RelativeLayout exam_subject9;
	RelativeLayout exam_subject10;
	
	/**
	 * Checkmarks, one per row; after any tap exactly one is visible, because goneSelect hides all
	 * ten before the tapped one is shown.
	 */
	ImageView exam_subject_select1;
	ImageView exam_subject_select2;
	ImageView exam_subject_select3;
	ImageView exam_subject_select4;
	ImageView exam_subject_select5;
	ImageView exam_subject_select6;
	ImageView exam_subject_select7;
	ImageView exam_subject_select8;
	ImageView exam_subject_select9;
	ImageView exam_subject_select10;
	
	/**
	 * Pending choice, from 1 to 10. It reaches StaticVariable only on confirm, so leaving with the
	 * back key discards it.
	 */
	private int selectExamSubject=1;
	private TextView timewait;
	private TextView timenum;
	
	private ProgressBar probar;
	private ImageView imgok;
	/**
	 * Stays true until the first delayed refresh has run; from then on setdis refreshes without
	 * delay.
	 */
	private boolean delaydis=true;
	   
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);

        // Starts from the saved global choice so that the first counts match the checkmark set
        // below.
        selectExamSubject=StaticVariable.ExamSubject;
        
        setContentView(R.layout.page_selectabc);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        btn_city=(TextView)findViewById(R.id.btn_city);
        RelativeLayout diqulay=(RelativeLayout)findViewById(R.id.diqulay);
        // Opens the city list; the label here changes only in onResume, when this page comes back
        // to the front.
        diqulay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
				intent.setClass(Page_SelectABC.this, Page_CityList.class);
				startActivity(intent);
				Page_SelectABC.this.overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
           }
         });
        
        exam_subject1 = (RelativeLayout) findViewById(R.id.exam_subject1);
        exam_subject2 = (RelativeLayout) findViewById(R.id.exam_subject2);
        exam_subject3 = (RelativeLayout) findViewById(R.id.exam_subject3);
        exam_subject4 = (RelativeLayout) findViewById(R.id.exam_subject4);
        exam_subject5 = (RelativeLayout) findViewById(R.id.exam_subject5);
        exam_subject6 = (RelativeLayout) findViewById(R.id.exam_subject6);
        exam_subject7 = (RelativeLayout) findViewById(R.id.exam_subject7);
        exam_subject8 = (RelativeLayout) findViewById(R.id.exam_subject8);
        exam_subject9 = (RelativeLayout) findViewById(R.id.exam_subject9);
        exam_subject10 = (RelativeLayout) findViewById(R.id.exam_subject10);
        
        exam_subject_select1 = (ImageView) findViewById(R.id.exam_subject_select1);
        exam_subject_select2 = (ImageView) findViewById(R.id.exam_subject_select2);
        exam_subject_select3 = (ImageView) findViewById(R.id.exam_subject_select3);
        exam_subject_select4 = (ImageView) findViewById(R.id.exam_subject_select4);
        exam_subject_select5 = (ImageView) findViewById(R.id.exam_subject_select5);
        exam_subject_select6 = (ImageView) findViewById(R.id.exam_subject_select6);
        exam_subject_select7 = (ImageView) findViewById(R.id.exam_subject_select7);
        exam_subject_select8 = (ImageView) findViewById(R.id.exam_subject_select8);
        exam_subject_select9 = (ImageView) findViewById(R.id.exam_subject_select9);
        exam_subject_select10 = (ImageView) findViewById(R.id.exam_subject_select10);
        
        probar=(ProgressBar)findViewById(R.id.probar);
        imgok=(ImageView)findViewById(R.id.imgok);
        timewait=(TextView)findViewById(R.id.timewait);
        timenum=(TextView)findViewById(R.id.timenum);
        
        // Marks the current subject; a value outside 1..10 leaves every checkmark hidden.
        if(StaticVariable.ExamSubject==1){
        	exam_subject_select1.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==2){
        	exam_subject_select2.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==3){
        	exam_subject_select3.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==4){
        	exam_subject_select4.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==5){
        	exam_subject_select5.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==6){
        	exam_subject_select6.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==7){
        	exam_subject_select7.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==8){
        	exam_subject_select8.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==9){
        	exam_subject_select9.setVisibility(View.VISIBLE);
        }else if(StaticVariable.ExamSubject==10){
        	exam_subject_select10.setVisibility(View.VISIBLE);
        }
        
        // First refresh, delayed because delaydis is still true.
        setdis();
        
        // Every row handler follows the same order: hide all marks, show its own, store its
        // number, refresh. Showing the mark before goneSelect would hide it again.
        exam_subject1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select1.setVisibility(View.VISIBLE);
				selectExamSubject = 1;
				setdis();
			}
		});

		exam_subject2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select2.setVisibility(View.VISIBLE);
				selectExamSubject = 2;
				setdis();
			}
		});

		exam_subject3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select3.setVisibility(View.VISIBLE);
				selectExamSubject = 3;
				setdis();
			}
		});

		exam_subject4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select4.setVisibility(View.VISIBLE);
				selectExamSubject = 4;
				setdis();
			}
		});

		exam_subject5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select5.setVisibility(View.VISIBLE);
				selectExamSubject = 5;
				setdis();
			}
		});
		
		exam_subject6.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select6.setVisibility(View.VISIBLE);
				selectExamSubject = 6;
				setdis();
			}
		});
		
		exam_subject7.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select7.setVisibility(View.VISIBLE);
				selectExamSubject = 7;
				setdis();
			}
		});
		
		exam_subject8.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select8.setVisibility(View.VISIBLE);
				selectExamSubject = 8;
				setdis();
			}
		});
		
		exam_subject9.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select9.setVisibility(View.VISIBLE);
				selectExamSubject = 9;
				setdis();
			}
		});
		
		exam_subject10.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goneSelect();
				exam_subject_select10.setVisibility(View.VISIBLE);
				selectExamSubject = 10;
				setdis();
			}
		});
		
		Button btnnext=(Button)findViewById(R.id.confirm);
		btnnext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// The match below is exact and case-sensitive, so a label with extra spaces finds
				// no code.
				String cityname = btn_city.getText().toString();
				
				InputStream inputStream = getResources().openRawResource(
						R.raw.cityall);
				try {
					String ret = inputStream2String(inputStream);
					JSONArray initJSONArray = new JSONArray(ret);
					// The JSON array has two shapes: the first four entries are matched by their
					// own name, and each later entry holds a "cities" array. A match inside
					// "cities" takes the id of the parent entry, not the city's.
					for (int i = 0; i < initJSONArray.length(); i++) {
						if(i<4){
							if (initJSONArray.getJSONObject(i).getString("name")
									.equals(cityname)) {
								// Every "m" in the id is removed, so an id like "m12" gives the
								// code "12".
								StaticVariable.citycode=initJSONArray.getJSONObject(i).getString("id").replace("m", "");
								break;
							}
						}else{
							boolean bf=false;
							JSONArray cities=initJSONArray.getJSONObject(i).getJSONArray("cities");
							// The inner loop does not stop at a match and scans all cities; bf
							// then ends the outer loop.
							for(int j=0;j<cities.length();j++){
								if (cities.getJSONObject(j).getString("name")
										.equals(cityname)) {
									StaticVariable.citycode=initJSONArray.getJSONObject(i).getString("id").replace("m", "");
									bf=true;
								}
							}
							if(bf){
								break;
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				StaticVariable.cityname=cityname;
				StaticVariable.ExamSubject=selectExamSubject;
				
				// "myflag" is the same preferences file that onResume reads the city from.
				SharedPreferences settings = getSharedPreferences("myflag", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("ExamSubject", StaticVariable.ExamSubject);
				editor.putString("citycode", StaticVariable.citycode);
				// Records that a selection has been confirmed at least once.
				editor.putBoolean("setabc", true);
				// commit writes synchronously, so the values are on disk before finish runs.
				editor.commit();

				finish();
				overridePendingTransition(R.anim.popup_enter_left,
						R.anim.popup_exit_right);
			}
		});
	   
    }
    
    /**
     * Reads 4096-byte chunks until read returns -1, then decodes all bytes with the platform
     * default charset. The stream is not closed here; the caller closes it in its finally block.
     */
    public String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		byte[] buffer = new byte[4096];
		int flag;
		
		while ((flag=is.read(buffer))!=-1) {
			bos.write(buffer,0,flag);
		}
		return bos.toString();
	}
	
    private void goneSelect() {

		exam_subject_select1.setVisibility(View.GONE);
		exam_subject_select2.setVisibility(View.GONE);
		exam_subject_select3.setVisibility(View.GONE);
		exam_subject_select4.setVisibility(View.GONE);
		exam_subject_select5.setVisibility(View.GONE);
		exam_subject_select6.setVisibility(View.GONE);
		exam_subject_select7.setVisibility(View.GONE);
		exam_subject_select8.setVisibility(View.GONE);
		exam_subject_select9.setVisibility(View.GONE);
		exam_subject_select10.setVisibility(View.GONE);

	}
    
    /**
     * The Handler is created on the UI thread, so the delayed run also happens there. If a second
     * row is tapped within the 1200 ms, delaydis is still true and another delayed refresh is
     * posted. Each refresh reads selectExamSubject when it runs, so both show the latest choice.
     */
    private void setdis(){
    	if(delaydis){
    		
        	Handler handler = new Handler();
    		Runnable runnable=new Runnable() {
	            public void run() { 
	            	distimeandnum();
	            	delaydis=false;
	            } 
	        };
	        handler.postDelayed(runnable, 1200);
    	
    	}else{
    		distimeandnum();
    	}
    	
    }
    
    /**
     * Swaps the progress bar for the OK image first, so the spinner disappears even if the
     * database cannot be opened.
     */
    private void distimeandnum(){
		imgok.setVisibility(View.VISIBLE);
		probar.setVisibility(View.GONE);
		timenum.setVisibility(View.VISIBLE);
		
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January gives 0 and becomes 1 here.
		int month = c.get(Calendar.MONTH) + 1;

		// StaticVariable picks the table names for the subject; table3 is counted for every
		// subject but is shown only for subjects 1 to 4.
		String table1=StaticVariable.getTable1(selectExamSubject);
		String table3=StaticVariable.getTable3(selectExamSubject);
		SQLiteDatabase database = StaticVariable.openDatabase(this);
		// With no database the method stops here, and both labels keep their previous text.
		if (database == null) {
			return;
		}
		Cursor cursor = null;
		try {

			// Counts rows by selecting everything and reading getCount, so the count is the full
			// table size.
			String sql = "select * from " + table1;
			cursor = database.rawQuery(sql, null);
			int allcount = cursor.getCount();
			// The first cursor is closed before the variable is reused; the second one is closed
			// in the finally block.
			cursor.close();
			
			sql = "select * from " + table3;
			cursor = database.rawQuery(sql, null);
			int allcount3 = cursor.getCount();
				
			// The year and month come from the device clock at display time, not from the
			// database.
			timewait.setText(Html.fromHtml("<font color=#808080>已更新至</font>"
					+ "<strong><font color=#606060>" + year + "年" + month
					+ "月</font></strong>"
					+ "<font color=#808080>最新题库</font>"));
			
			String strNum="";
			// Subjects 1 to 4 show both counts, subjects 5 to 10 show only the table1 count, and
			// any other value leaves strNum empty, which clears the label.
			switch(selectExamSubject){
			case 1: strNum="<font color=#606060>小车科目一共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题，科目四共</font>" + "<font color=#d91f26>"+ allcount3
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 2: strNum="<font color=#606060>客车科目一共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题，科目四共</font>" + "<font color=#d91f26>"+ allcount3
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 3: strNum="<font color=#606060>货车科目一共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题，科目四共</font>" + "<font color=#d91f26>"+ allcount3
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 4: strNum="<font color=#606060>摩托车科目一共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题，科目四共</font>" + "<font color=#d91f26>"+ allcount3
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 5: strNum="<font color=#606060>教练员科目共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 6: strNum="<font color=#606060>客运科目共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 7: strNum="<font color=#606060>货运科目共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 8: strNum="<font color=#606060>危险品科目共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 9: strNum="<font color=#606060>出租车科目共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			case 10: strNum="<font color=#606060>网约车科目共</font>" + "<font color=#d91f26>"+ allcount
					+ "</font>"
					+ "<font color=#606060>题</font>";
				break;
			}
			timenum.setText(Html.fromHtml(strNum));	
				
		} catch (Exception e) {

		} finally {
			// Closes the table3 cursor whether or not the labels were updated; errors caught above
			// are dropped silently.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The "1=1" clause matches every row, so pageid is set to the same value on the whole table.
	 * It returns true when at least one row changed and closes the database it opened.
	 */
	public boolean updatePageData(String table,int pageid) {
		SQLiteDatabase database = StaticVariable.openDatabase(this);
		ContentValues values = new ContentValues();
		values.put("pageid", pageid);
		String where = "1=1";
		int num = database.update(table, values, where, null);
		database.close();
		if (num > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The result is false for every key, including back after finish, so the system's default key
	 * handling still runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, not auto-repeats.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.popup_enter_left,
					R.anim.popup_exit_right);
		}
		return false;
	}
	
	/**
	 * Ends the analytics page visit begun in onResume; the two page names must match.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Page_SelectABC");
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_SelectABC");
		MobclickAgent.onResume(this);
		
		SharedPreferences sp = getSharedPreferences("myflag", MODE_PRIVATE);
		// Falls back to the given default name when no city has been stored yet.
		String city=sp.getString("city", "北京");
		if(city!=null){
			btn_city.setText(city);
		}
	}
}
