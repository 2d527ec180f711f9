/*
 * Lets the user pick one of ten exam types and confirm a city before moving on to MainActivity.
 * onCreate wires each of the ten rows the same way: a tap hides every check mark through
 * goneSelect, shows that row's mark, stores its number in selectExamSubject and calls setdis,
 * which shows question counts read from the database. The confirm button looks up the city label's
 * text in the raw cityall JSON to set StaticVariable.citycode. It then saves the subject, the city
 * code and a setabc flag to the "myflag" preferences. onResume refreshes the city label from the
 * "city" key of the same preferences.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import org.json.JSONObject;

public class Page_SelectABCfirst extends Activity{

	 /**
	  * Ten tappable rows, one per exam type; row N sets selectExamSubject to N in its click
	  * handler.
	  */
	 RelativeLayout exam_subject1,exam_subject2,exam_subject3,exam_subject4,exam_subject5,exam_subject6,exam_subject7,exam_subject8,exam_subject9,exam_subject10;
	 /**
	  * Check-mark images, one per row; after any tap exactly one is visible, because every handler
	  * calls goneSelect before showing its own.
	  */
	 ImageView exam_subject_select1,exam_subject_select2,exam_subject_select3,exam_subject_select4,exam_subject_select5,exam_subject_select6,exam_subject_select7,exam_subject_select8,exam_subject_select9,exam_subject_select10;
	 private ImageView imgok;
	 private ProgressBar probar;
	 private TextView timewait,timenum;;
	 private TextView btn_city;	
	 /**
	  * Exam type chosen on this screen, 1 to 10; it is copied to StaticVariable.ExamSubject and
	  * saved only when the confirm button is pressed.
	  */
	 private int selectExamSubject = 1;
	 /**
	  * True until the first delayed display in setdis has run; while it stays true, every setdis
	  * call schedules its own two-second delayed refresh.
	  */
	 private boolean delaydis=true;
	 
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
		    
	    	// Starts from the stored exam type, so pressing confirm without tapping a row saves
	    	// the same value again.
	    	selectExamSubject = StaticVariable.ExamSubject;
		
	        setContentView(R.layout.page_selectabc);
	        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        
	    	//城市选择
			btn_city = (TextView)findViewById (R.id.btn_city); 
			
			//选择城市页面
			RelativeLayout diqulay = (RelativeLayout)findViewById(R.id.diqulay);
	    	// The city list is opened with a plain startActivity and no result; the label is
	    	// refreshed later in onResume from the "city" preference.
	    	diqulay.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent intent = new Intent();
            	   	intent.setClass(Page_SelectABCfirst.this, Page_CityList.class);
            	    startActivity(intent);	
            	    //界面切换动画
            	    overridePendingTransition(R.anim.popup_enter2,
        					R.anim.popup_exit2);
	            }
	        });
	    	
	        //准备
	        exam_subject1 = (RelativeLayout)findViewById(R.id.exam_subject1);
	        exam_subject2 = (RelativeLayout)findViewById(R.id.exam_subject2);
	        exam_subject3 = (RelativeLayout)findViewById(R.id.exam_subject3);
	        exam_subject4 = (RelativeLayout)findViewById(R.id.exam_subject4);
	        exam_subject5 = (RelativeLayout)findViewById(R.id.exam_subject5);
	        exam_subject6 = (RelativeLayout)findViewById(R.id.exam_subject6);
	        exam_subject7 = (RelativeLayout)findViewById(R.id.exam_subject7);
	        exam_subject8 = (RelativeLayout)findViewById(R.id.exam_subject8);
	        exam_subject9 = (RelativeLayout)findViewById(R.id.exam_subject9);
	        exam_subject10 = (RelativeLayout)findViewById(R.id.exam_subject10);
	        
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
	    	
	        probar = (ProgressBar) findViewById(R.id.probar);
	        imgok = (ImageView) findViewById(R.id.imgok);
		    timewait =  (TextView) findViewById(R.id.timewait);
		    timenum = (TextView) findViewById(R.id.timenum);
		    
	    	// Marks the stored exam type. A value outside 1..10 leaves every mark hidden, while
	    	// selectExamSubject still holds that value.
	    	if(StaticVariable.ExamSubject==1)
	    		exam_subject_select1.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==2)
	    		exam_subject_select2.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==3)
	    		exam_subject_select3.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==4)
	    		exam_subject_select4.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==5)
	    		exam_subject_select5.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==6)
	    		exam_subject_select6.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==7)
	    		exam_subject_select7.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==8)
	    		exam_subject_select8.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==9)
	    		exam_subject_select9.setVisibility(View.VISIBLE);
	    	else if(StaticVariable.ExamSubject==10)
	    		exam_subject_select10.setVisibility(View.VISIBLE);
	    	
			// Because delaydis starts true, this first display waits two seconds; until then the
			// progress bar and count views keep their layout state.
			setdis();//设置底部数字信息
	
	    	//准备考小车
	    	exam_subject1.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select1.setVisibility(View.VISIBLE);
	    			   // This number picks the question tables in distimeandnum and is the value
	    			   // confirm will save.
	    			   selectExamSubject=1;
	    				setdis();
	    		   } 
	    		}); 
	    	//准备考客车
	    	exam_subject2.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select2.setVisibility(View.VISIBLE);
	    			   selectExamSubject=2;
	    				setdis();
	    		   } 
	    		});
	    	//准备考货车
	    	exam_subject3.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select3.setVisibility(View.VISIBLE);
	    			   selectExamSubject=3;
	    				setdis();
	    		   } 
	    		});
	    	//准备考摩托车
	    	exam_subject4.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select4.setVisibility(View.VISIBLE);
	    			   selectExamSubject=4;
	    				setdis();
	    		   } 
	    		});

	    	//准备考教练员证
	    	exam_subject5.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select5.setVisibility(View.VISIBLE);
	    			   selectExamSubject=5;
	    				setdis();
	    		   } 
	    		});

	    	//准备考客运证
	    	exam_subject6.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select6.setVisibility(View.VISIBLE);
	    			   selectExamSubject=6;
	    				setdis();
	    		   } 
	    		});

	    	//准备考货运证
	    	exam_subject7.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select7.setVisibility(View.VISIBLE);
	    			   selectExamSubject=7;
	    				setdis();
	    		   } 
	    		});

	    	//准备考危险品运输资格证
	    	exam_subject8.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select8.setVisibility(View.VISIBLE);
	    			   selectExamSubject=8;
	    				setdis();
	    		   } 
	    		});

	    	//准备考出租车证
	    	exam_subject9.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select9.setVisibility(View.VISIBLE);
	    			   selectExamSubject=9;
	    				setdis();
	    		   } 
	    		});	    		    	
	    	
	    	//准备考网约车证
	    	exam_subject10.setOnClickListener(new View.OnClickListener() { 
	    		   public void onClick(View v) { 
	    			   goneSelect();
	    			   exam_subject_select10.setVisibility(View.VISIBLE);
	    			   selectExamSubject=10;
	    			   setdis();
	    		   } 
	    		});	
	    	
	    	
	    	Button confirm =(Button) findViewById(R.id.confirm); 	
	    	confirm.setOnClickListener(new View.OnClickListener() { 
	            public void onClick(View v) { 
	        	// The label text is the lookup key and must equal a "name" in cityall exactly,
	        	// including characters and spacing.
	        	String name = btn_city.getText().toString();	        	
	        	// The raw resource stream is closed in the finally block whether or not parsing
	        	// succeeds.
	        	InputStream instream = getResources().openRawResource(R.raw.cityall); 
				try { 
					String jsonstr = inputStream2String(instream);
					JSONArray listjson = new JSONArray(jsonstr);
					boolean bfind=false;
			            // The first four top-level entries are matched on their own name. Each
			            // later entry is searched through its "cities" array, and a match there
			            // takes the parent entry's id. Example: an entry at index 5 with id "m12"
			            // whose cities contain the label text sets citycode to "12".
			            for (int i = 0; i < listjson.length(); i++) {
			            	if(i<4)
			            	{
			            		if(listjson.getJSONObject(i).getString("name").equals(name)){
									// replace removes every "m" character in the id, not only a
									// leading one.
									StaticVariable.citycode=listjson.getJSONObject(i).getString("id").replace("m", "");
									bfind=true;
									break;
			            		}
			            	}
			            	else
			            	{
			    				JSONArray cityjson =listjson.getJSONObject(i).getJSONArray("cities");
			    				for (int j = 0; j < cityjson.length(); j++) {
			    					JSONObject listcity = cityjson.getJSONObject(j);
			    					String cname = listcity.getString("name");
			    					// The inner loop keeps scanning after a match, but any match
			    					// inside one entry writes the same parent id; the check below
			    					// then stops the outer loop.
			    					if(cname.equals(name)) {
										StaticVariable.citycode=listjson.getJSONObject(i).getString("id").replace("m", "");
										bfind=true;
			    					}
			            	    } 
			    				if(bfind)
			    				{
			    					bfind=true;
									break;
			    				}
			            	}
			            }            
				} catch (Exception e) {
							// On a read or JSON error only the trace is printed. As with no match
							// at all, citycode keeps its previous value and the saving below still
							// runs.
							e.printStackTrace();
				} finally { 
						try { 
								instream.close(); 
						} catch (IOException e) { 
								e.printStackTrace(); 
						}						
				}
	        	
	        	// cityname takes the label text even when no entry matched.
	        	StaticVariable.cityname=name;
	        	StaticVariable.ExamSubject=selectExamSubject;
	        	//保存配置文件，以供下次打开时调用配置
	    		SharedPreferences userInfo = getSharedPreferences("myflag", MODE_PRIVATE);
	    		SharedPreferences.Editor editor=userInfo.edit();	
	         	editor.putInt("ExamSubject", StaticVariable.ExamSubject);
	         	editor.putString("citycode",StaticVariable.citycode);
	         	editor.putBoolean("setabc",true);//设置好了正常启动
	         	// commit writes synchronously, so the values are stored before MainActivity is
	         	// started.
	         	editor.commit();
				
			    //完成，回到首页
				Intent intent = new Intent();
        	    intent.setClass(Page_SelectABCfirst.this,MainActivity.class);
        	    startActivity(intent);	
	            // finish removes this screen, so going back from MainActivity does not return
	            // here.
	            Page_SelectABCfirst.this.finish();
            	Page_SelectABCfirst.this.onDestroy();
	        } 
	        });
    	
 
    }
 
    
    /**
     * Reads the whole stream in 4096-byte chunks and decodes it once with the platform default
     * charset.
     */
    public String inputStream2String(InputStream in) throws IOException { 
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        byte[] b = new byte[4096];  
        // read returns -1 at end of stream; only the n bytes actually read are copied, because the
        // buffer may be partly filled.
        for (int n; (n = in.read(b)) != -1;) {  
            out.write(b, 0, n);
        }  
         // Decoding once after all bytes are collected keeps a multi-byte character from being
         // split across two chunks.
         return out.toString();  
    } 
    
	/**
	 * Hides all ten marks; callers then make exactly one visible again.
	 */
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
	
	private void setdis(){ 
			if(delaydis)
			{
				  // The Handler is created on the UI thread, so the delayed runnable runs there
				  // and may update views.
				  Handler handler = new Handler();
				  handler.postDelayed(new Runnable() {
				     @Override
				     public void run() { 
				    	 distimeandnum();
				    	 // The flag is cleared only when a runnable runs, so taps within the first
				    	 // two seconds each queue another refresh. Each refresh reads
				    	 // selectExamSubject when it runs, so all of them show the latest choice.
				    	 delaydis=false;//只延迟第一次启动
				     }
				  }, 2000);
			}
			else
			{
		    	distimeandnum();
			}	
	}
	
	private void distimeandnum(){		    
	
	        // Swaps the progress bar for the done image before querying, so a missing database
	        // still leaves the done image showing.
	        imgok.setVisibility(View.VISIBLE);
			probar.setVisibility(View.GONE);
		    timenum.setVisibility(View.VISIBLE);
		    
			//2.默认科目一，显示时间和题数
		    Calendar calendar = Calendar.getInstance();
		    int y = calendar.get(Calendar.YEAR);
		    // Calendar.MONTH is zero-based; for March get returns 2, and the +1 gives 3. The label
		    // always shows today's year and month.
		    int m = calendar.get(Calendar.MONTH)+1;

			// The two table names for the chosen type are concatenated straight into the SQL
			// below.
			String strTbl = StaticVariable.getTable1(selectExamSubject);  	 
			String strTbl1 = StaticVariable.getTable3(selectExamSubject);  
			SQLiteDatabase db = StaticVariable.openDatabase(Page_SelectABCfirst.this);
			if (db == null)
				return; 
			Cursor cur = null;
			try {
				// Rows are counted by fetching every row and calling getCount. The first cursor is
				// closed before the variable is reused, so the finally block only has the second
				// one to close.
				cur = db.rawQuery("select * from " + strTbl, null);
				int num = cur.getCount();
				cur.close();
				cur = db.rawQuery("select * from " + strTbl1, null);
				int num1 = cur.getCount();
				timewait.setText(Html.fromHtml("<font color=#808080>已更新至</font><strong><font color=#606060>"+y+"年"+m+"月</font></strong><font color=#808080>最新题库</font>"));
				String textstr="";
				// Types 1 to 4 show both counts, e.g. num 1300 and num1 1100 give two red figures.
				// Types 5 to 10 show only num. Any other value leaves textstr empty, so timenum
				// becomes blank.
				switch(selectExamSubject)
				{
				case 1:
					textstr="<font color=#606060>小车科目一共</font><font color=#d91f26>"+num+"</font><font color=#606060>题，科目四共</font><font color=#d91f26>"+num1+"</font><font color=#606060>题</font>";
					break;			
				case 2:
					textstr="<font color=#606060>客车科目一共</font><font color=#d91f26>"+num+"</font><font color=#606060>题，科目四共</font><font color=#d91f26>"+num1+"</font><font color=#606060>题</font>";
					break;	
				case 3:
					textstr="<font color=#606060>货车科目一共</font><font color=#d91f26>"+num+"</font><font color=#606060>题，科目四共</font><font color=#d91f26>"+num1+"</font><font color=#606060>题</font>";
					break;	
				case 4:
					textstr="<font color=#606060>摩托车科目一共</font><font color=#d91f26>"+num+"</font><font color=#606060>题，科目四共</font><font color=#d91f26>"+num1+"</font><font color=#606060>题</font>";
					break;	
				case 5:
					textstr="<font color=#606060>教练员科目共</font><font color=#d91f26>"+num+"</font><font color=#606060>题</font>";
					break;
				case 6:
					textstr="<font color=#606060>客运科目共</font><font color=#d91f26>"+num+"</font><font color=#606060>题</font>";
					break;
				case 7:
					textstr="<font color=#606060>货运科目共</font><font color=#d91f26>"+num+"</font><font color=#606060>题</font>";
					break;
				case 8:
					textstr="<font color=#606060>危险品科目共</font><font color=#d91f26>"+num+"</font><font color=#606060>题</font>";
					break;
				case 9:
					textstr="<font color=#606060>出租车科目共</font><font color=#d91f26>"+num+"</font><font color=#606060>题</font>";
					break;
				case 10:
					textstr="<font color=#606060>网约车科目共</font><font color=#d91f26>"+num+"</font><font color=#606060>题</font>";
					break;			
				}	
				timenum.setText(Html.fromHtml(textstr));
			} catch (Exception e) {
		
			} finally {
				// Any query error is ignored; this closes whichever cursor is still open.
				if (cur != null) {
					cur.close();
				}
			}	
	}

    
    //数据库更新
    public boolean updatePageData(String tablename, int pageid) {
    	// Sets pageid on every row of tablename, because the where clause "1=1" matches all rows;
    	// it returns true when at least one row changed.
    	SQLiteDatabase db = StaticVariable.openDatabase(Page_SelectABCfirst.this);
        ContentValues cv = new ContentValues();          
        cv.put("pageid", pageid);// 修改pageid
        boolean updating =(db.update(tablename, cv, "1=1", null) > 0);
    	db.close();
    	return updating;
    }      
   
    //返回事件
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
       switch(keyCode)
       {
          case KeyEvent.KEYCODE_BACK:
        	  // Only the first event of a held Back key opens the dialog, so holding the key does
        	  // not stack dialogs.
        	  if (event.getRepeatCount() == 0) {
        	  new AlertDialog.Builder(this).setTitle("提示").setMessage("请确认是否退出程序！")
        	  .setPositiveButton("退出", new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				Page_SelectABCfirst.this.finish();
        				Page_SelectABCfirst.this.onDestroy();
        				// Exit ends the whole process, not just this screen.
        				android.os.Process.killProcess(android.os.Process.myPid()); 
        				System.exit(0);
        			}

        		}).setNegativeButton("取消", null).create().show();
        	  }
          return false;
       }
       // Other keys are reported as not handled, and super.onKeyDown is not called.
       return false;
    }

 	@Override
 	   public void onPause() {
 	      super.onPause();
 	      // Ends the analytics page and session that onResume starts under the same page name.
 	      MobclickAgent.onPageEnd("Page_SelectABCfirst");
 	      MobclickAgent.onPause(this);
 	   }
 	   public void onResume() {
 	      super.onResume();
 	      MobclickAgent.onPageStart("Page_SelectABCfirst");
 	      MobclickAgent.onResume(this);
 	      SharedPreferences userInfo = getSharedPreferences("myflag", MODE_PRIVATE);
       	  // When no "city" value is stored yet, the label falls back to "北京".
       	  String city = userInfo.getString("city","北京");
       	  if(city!=null)
       		  btn_city.setText(city);
 	   }
    
}
