/*
 * An activity that runs a timed multiple-choice exam over questions read from a local SQLite
 * table. It also replays a saved exam record. onCreate opens the database and starts a worker
 * thread that fills examlist. The worker then posts STARTUI to the handler, which starts
 * TimeThread and builds the ViewPager of Fragment_Exam pages. TimeThread posts TIMEKEY every
 * second to refresh the countdown, and JIAOQUANTISHI when time runs out. Submitting posts
 * JIAOQUAN, which scores the answers, inserts a row into examresult, closes the database and opens
 * Page_ExamResult. A video overlay, a night mode and a font size setting run beside the exam; the
 * latter two are persisted in the "myflag" preferences.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.ExamInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own MediaPlayer completion listener and its own SurfaceHolder callback;
 * openVideo registers it on the holder on first use.
 */
@SuppressLint("InflateParams")
public class Page_Exam extends FragmentActivity implements OnCompletionListener,
		SurfaceHolder.Callback {	
			
	// 定义消息常量
    final int TIMEKEY=1929;
    /**
     * Handler message codes. They differ from each other and from 1, which goNextAfterSecond uses
     * for its delayed move to the next question.
     */
    final int JIAOQUAN=1928;
    final int JIAOQUANTISHI=1927;
    final int JIAOQUAN_FAIL=1926;//成绩不及格时强制交卷
    /**
     * Posted by the loading thread once examlist is filled; the timer and the pager start only
     * when the handler receives it.
     */
    final int STARTUI=262;	
	
	boolean flag=false;
	/**
	 * Number of questions shown. It is written on the loading thread and read by the adapter's
	 * getCount, the page label and the navigation bounds.
	 */
	private int size = 0;
	 /**
	  * PAGEID holds the pager's current index. It is kept in step by MyOnPageChangeListener and
	  * used by goNextpage and goPrepage.
	  */
	 int PAGEID=0,PAGENUM=3;
  	private ViewPager mPager;
  	MyAdapter mAdapter;
    String data;
    int MODE;//模拟考试：1---普通 999---历史考试  
    /**
     * Filled by the loading thread and read by scoring, the answer-sheet grid and the submit-count
     * check. Confirming exit in showExit clears it and sets it to null.
     */
    List<ExamInfo> examlist;
    String[] select={"A","B","C","D"};
	/**
	 * Static, so every instance shares it. It is reset to 0 in each onCreate and shown in the
	 * number of the JIAOQUAN_FAIL prompt.
	 */
	static int WRONG_SCROE;
    TextView times,pages;		  
	private LinearLayout progress;
	LinearLayout video;
	private AnimationDrawable loadingAnimation;
	private SQLiteDatabase database;	
	/**
	 * Set when STARTUI is handled. Both the remaining time and the used time are measured from
	 * this value.
	 */
	long sysTimeStart=0;
	/**
	 * Starts positive so that TimeThread's loop condition still holds if its first check runs
	 * before any TIMEKEY message has recomputed the value.
	 */
	long lasttime=10000;
	int chapterid;
	/**
	 * Read from TimeThread's background thread, passed into each new Fragment_Exam by getItem and
	 * checked in onResume.
	 */
	boolean jiaojuan=false;//交卷标志
   
   /**
    * 增加视频播放功能
    */   
  
  private SurfaceView surfaceView=null;
  private SurfaceHolder surfaceHolder=null;  
  private String VIDEONAME;
  /**
   * Created with the activity and released in onDestroy, after which the field is null.
   */
  MediaPlayer mp=new MediaPlayer();
  
   /**
    * 设置选择题按钮
    */ 
   int[] selectimg = { R.drawable.btn_radio_nomal_a,
			R.drawable.btn_radio_nomal_b, R.drawable.btn_radio_nomal_c,
			R.drawable.btn_radio_nomal_d };
	int[] selectimg_done = { R.drawable.btn_radio_select_a,
			R.drawable.btn_radio_select_b, R.drawable.btn_radio_select_c,
			R.drawable.btn_radio_select_d };
	
	//标识数据库
	private String tables="exam";		
	/**
	 * Taken from the intent extras. It picks the question table (only 1 and 3 change it) and, for
	 * subjects up to 3, the exam length.
	 */
	int KEMU=1;
	

    /**
     * Steps that need the questions (timer, pager, page label) wait for STARTUI. Listeners wired
     * here may fire before that, which is why they check mAdapter for null.
     */
    @SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.page_exam3);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  	 
		 
		 WRONG_SCROE=0;
		 //获取存储用户信息的对象
		StaticVariable.getDefaultData(Page_Exam.this);
     	progress = (LinearLayout) findViewById(R.id.progress);
		final View loadingView = findViewById(R.id.pb);
		loadingView.setVisibility(View.VISIBLE);
		// The loading view's background must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		loadingAnimation.start();
		
		//打开数据库
		database = StaticVariable.openDatabase(this);
    	// Without a database the activity finishes at once. The return keeps the rest of onCreate,
    	// including the loading thread, from running.
    	if (database==null) {
			Toast.makeText(this, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();					
			finish();
			return;
		}
    	
    	//视频播放
    	surfaceView = (SurfaceView) findViewById(R.id.SurfaceView);        
        surfaceHolder = surfaceView.getHolder(); 
        // Push-buffer type for the surface used by MediaPlayer.setDisplay.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// The launching intent must carry extras; getString on a null bundle would throw here.
		// "data" is only parsed in history mode.
		Bundle bundle = getIntent().getExtras(); 
    	 data=bundle.getString("data");	
    	 MODE=bundle.getInt("mode",1);
    	 KEMU=bundle.getInt("KEMU",1); 
    	 // A KEMU other than 1 or 3 keeps the default table name "exam".
    	 if (KEMU==1) {
			tables=StaticVariable.getTable1(StaticVariable.ExamSubject);
		} else if(KEMU==3) {
			tables=StaticVariable.getTable3(StaticVariable.ExamSubject);
		}
    	
    	// Created on the UI thread before the worker starts, so the worker's local copy refers to
    	// this list.
    	examlist = new ArrayList<ExamInfo>();	
			 
    		 //子线程中实现查询
			 new Thread(new Runnable() { 
				  @Override 
				  public void run() {
					  Cursor cursor=null;
					  // 确认退出时会把examlist置空，子线程用自己的引用
					  final List<ExamInfo> examlist=Page_Exam.this.examlist;
					  //历史考试
						if (MODE==999) {
							 // Set before the timer starts, so TimeThread exits after its first
							 // tick and never posts the time-up prompt.
							 jiaojuan=true;
							 // The record format matches what JIAOQUAN writes: "id,answer" pairs
							 // joined by "|". For example, "12,3|40,-1" gives tempcont
							 // ["12","40"], tempmyanswer ["3","-1"] and the id list "12,40". An
							 // entry without a comma throws on index 1.
							 final String[] temp=data.split("\\|");
							 String[] tempchilid;
							 final String[] tempcont=new String[temp.length];
							 final String[] tempmyanswer=new String[temp.length];
							 
							 String tempcontid="";
							 for (int i = 0; i < temp.length; i++) {
								tempchilid=temp[i].split(",");	
								tempcont[i]=tempchilid[0];
								tempmyanswer[i]=tempchilid[1];	
								if (i==0) {
									tempcontid+=tempcont[i];
								} else {
									tempcontid+=","+tempcont[i];
								}
							}
							List<ExamInfo> listTmep=new ArrayList<ExamInfo>();

							try {
								// The IN query returns rows in table order, not record order. That
								// is why the loop further down rebuilds the saved order.
								cursor=database.rawQuery("select * from " + tables + " where id in(" + tempcontid + ")", null);
								// size comes from the row count here; the restore loop below walks
								// every stored entry and matches it against these rows.
								size=cursor.getCount();
								if (cursor.moveToFirst()) {								
									 for (int i = 0; i < size; i++) {	
										 ExamInfo examinfo=setExamInfo(cursor);
										 // Every restored question is given score 2, whatever its
										 // subject.
										 examinfo.setscore(2);
										 listTmep.add(examinfo);
										cursor.moveToNext();
									}
								}
							} catch (Exception e) {							
							}finally{
								if (cursor != null) {
									try {
										cursor.close();
									} catch (Exception e) {						
									}
								}
							}							
							
							// Walks the record in its saved order and picks the matching fetched
							// row. Ids with no matching row are dropped. An id repeated in the
							// record adds the same ExamInfo object twice, carrying the answer from
							// its last occurrence.
							for (int i = 0; i < temp.length; i++) {
								for (int j = 0; j < size; j++) {
									if (listTmep.get(j).getID()==Integer.valueOf(tempcont[i])) {
										listTmep.get(j).setmyanswer(Integer.valueOf(tempmyanswer[i]));
										examlist.add(listTmep.get(j));
									}	
								}
							}
						}else{
					  
						//正式考试
							String sql;
							// MODE 1 orders purely at random. Any other non-history mode also
							// sorts by the stored myanswer column ascending, after RANDOM().
							if (MODE==1) {
								sql="order BY RANDOM()";	
							}else{
								sql="order BY RANDOM() ,myanswer asc";
							}
					
							  // For subjects up to 3, the question mix depends on KEMU; for
							  // subjects above 3, it depends on the subject alone. A subject above
							  // 10 matches no branch and leaves the list empty.
							  if (StaticVariable.ExamSubject<=3) {
									if (KEMU==1) {
										//科目一							 	
										try {
											// KEMU 1 takes up to 40 mode-2 rows and then up to 60
											// mode-1 rows, each worth 1 point, so a full set is
											// 100 questions for 100 points. Rows are limited to
											// area 0 or the current city code.
											cursor=database.rawQuery("select * from "+tables+" where mode="+ 2 +" and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 40", null);  				
										    if (cursor.moveToFirst()) {
										    	 do {
										    		 ExamInfo examinfo=setExamInfo(cursor);
										    		 examinfo.setscore(1);
										    		 examlist.add(examinfo);
										    	    }while (cursor.moveToNext());
											}								
										    // Each cursor is closed before the variable is reused,
										    // because the finally block can only close the last
										    // one assigned.
										    cursor.close();
										    cursor=database.rawQuery("select * from "+tables+" where mode="+ 1 +" and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 60", null);
										    if (cursor.moveToFirst()) {
										    		do {
										    			ExamInfo examinfo=setExamInfo(cursor);
										    			examinfo.setscore(1);
														examlist.add(examinfo);														 
														}while (cursor.moveToNext()); 	
											}
										} catch (Exception e) {
										}finally{
											if (cursor != null) {
												try {
													cursor.close();
												} catch (Exception e) {											
												}
											}
										}
			
									}else if (KEMU==3) {
										//科目三
	
										try {
											// KEMU 3 takes 22 mode-2, 22 mode-1 and 6 mode-3 rows
											// at 2 points each: 50 questions, 100 points when
											// every limit is met.
											cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 22", null); 			                          		        	         
											if (cursor.moveToFirst()) {
												do {
										    		 ExamInfo examinfo=setExamInfo(cursor);
										    		 examinfo.setscore(2);
										    		 examlist.add(examinfo);
										    	    }while (cursor.moveToNext());		
												}													
											cursor.close();
											cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 22", null); 
											if (cursor.moveToFirst()) {
												do {
										    		 ExamInfo examinfo=setExamInfo(cursor);
										    		 examinfo.setscore(2);
										    		 examlist.add(examinfo);
										    	    }while (cursor.moveToNext());
											}
											cursor.close();
											cursor=database.rawQuery("select * from "+tables+" where mode = 3 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 6", null); 
											if (cursor.moveToFirst()) {
												do {
										    		 ExamInfo examinfo=setExamInfo(cursor);
										    		 examinfo.setscore(2);
										    		 examlist.add(examinfo);
										    	    }while (cursor.moveToNext());
											}
										} catch (Exception e) {
										}finally{
											if (cursor != null) {
												try {
													cursor.close();
												} catch (Exception e) {
												}
											}
										}
			
									}
							} else if (StaticVariable.ExamSubject==4) {
								 
								try {
									// Subject 4 takes 20 mode-2 and 30 mode-1 rows at 2 points
									// each: 50 questions, 100 points.
									cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 20", null); 			                          		        	         
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(2);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());				
									}													
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 30", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(2);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
								} catch (Exception e) {
								}finally{
									if (cursor != null) {
										try {
											cursor.close();
										} catch (Exception e) {
										}
									}
								}
							} else if(StaticVariable.ExamSubject==5){
								
								try {
									// Subject 5 takes 45 + 30 + 25 rows at 1 point each: 100
									// questions, 100 points.
									cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 45", null); 			                          		        	         
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}													
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 30", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 3 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 25", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
								} catch (Exception e) {
								}finally{
									if (cursor != null) {
										try {
											cursor.close();
										} catch (Exception e) {
										}
									}
								}
							} else if(StaticVariable.ExamSubject==6){
								
								try {
									// Subject 6 takes 40 mode-2 and 40 mode-1 rows at 1 point,
									// plus 10 mode-3 rows at 2 points: 90 questions, 100 points.
									// Subject 7 below is identical.
									cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 40", null); 			                          		        	         
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}													
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 40", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 3 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 10", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(2);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
								} catch (Exception e) {
								}finally{
									if (cursor != null) {
										try {
											cursor.close();
										} catch (Exception e) {
										}
									}
								}
							} else if(StaticVariable.ExamSubject==7){
								
								try {
									cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 40", null); 			                          		        	         
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}													
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 40", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 3 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 10", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(2);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
								} catch (Exception e) {
								}finally{
									if (cursor != null) {
										try {
											cursor.close();
										} catch (Exception e) {
										}
									}
								}
							} else if(StaticVariable.ExamSubject==8){
								try {				
									// Subject 8 takes 43 mode-2 and 57 mode-1 rows at 1 point
									// each: 100 questions.
									cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 43", null); 			                          		        	         
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());							
									}
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 57", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());							 	
									}
								} catch (Exception e) {
								}finally{
									if (cursor != null) {
										try {
											cursor.close();
										} catch (Exception e) {
										}
									}
								}		
							} else if (StaticVariable.ExamSubject==9) {
								
								try {				
									// Subject 9 takes 30 + 50 rows at 1 point plus 10 mode-3 rows
									// at 2 points: 90 questions, 100 points. Subject 10 below
									// repeats this.
									cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 30", null); 			                          		        	         
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());							
									}
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 50", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());							 	
									}
									
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 3 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 10", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(2);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
								} catch (Exception e) {
								}finally{
									if (cursor != null) {
										try {
											cursor.close();
										} catch (Exception e) {
										}
									}
								}			
							}else if (StaticVariable.ExamSubject==10) {
								
								try {				
									cursor=database.rawQuery("select * from "+tables+" where mode = 2 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 30", null); 			                          		        	         
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());							
									}
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 1 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 50", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(1);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());							 	
									}
									
									cursor.close();
									cursor=database.rawQuery("select * from "+tables+" where mode = 3 and area in(0,"+ StaticVariable.citycode +") "+sql+" LIMIT 10", null); 
									if (cursor.moveToFirst()) {
										do {
								    		 ExamInfo examinfo=setExamInfo(cursor);
								    		 examinfo.setscore(2);
								    		 examlist.add(examinfo);
								    	    }while (cursor.moveToNext());									
									}
								} catch (Exception e) {
								}finally{
									if (cursor != null) {
										try {
											cursor.close();
										} catch (Exception e) {
										}
									}
								}			
							}		
						}						
						// Recomputed from the final list. In history mode this replaces the
						// cursor's row count. If a query failed and its exception was swallowed,
						// the list holds only the rows read before the failure, and size follows
						// it.
						size=examlist.size();
						((DataShare) getApplication()).setExamList(examlist); 

						Message message = new Message();  
						message.what = STARTUI;  
						// The handler was created on the main thread when the activity was
						// constructed, so STARTUI runs there 50 ms after the worker finishes.
						handler.sendMessageDelayed(message, 50);				 			
				  }  
				}).start(); 	
				    

    	 
    	 video = (LinearLayout) findViewById(R.id.video);
		 // The video overlay starts hidden; openVideo shows it, and the close icon, playback
		 // completion or the back key hide it again.
		 video.setVisibility(View.GONE);
		 video.setFocusableInTouchMode(false);
		 ImageView videoexit=(ImageView)findViewById(R.id.videoexit);
		 videoexit.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {				
				// Stopping before hiding keeps audio from playing on behind the closed overlay.
				if(mp!=null){
					mp.stop();
				}				
				video.setVisibility(View.GONE);	
			}
		});	
		 
		 
    	times = (TextView) findViewById(R.id.fenlei_name);
    	pages = (TextView) findViewById(R.id.pages);

    	// Must run after KEMU has been read from the extras, because the exam length depends on
    	// it.
    	ETIME=getExamTimes();   
    	
    	LinearLayout btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
    	LinearLayout btn_next = (LinearLayout) findViewById(R.id.btn_next);
    	LinearLayout btn_pages = (LinearLayout) findViewById(R.id.btn_pages);
    	
    	btn_pre.setClickable(true);
    	btn_next.setClickable(true);
    	btn_pages.setClickable(true);
    	
    	btn_pre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goPrepage(); 
				
			}
		});
    	
    	btn_next.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				goNextpage();
			}
		});
    	
    	btn_pages.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The answer-sheet popup lets the user jump straight to any question.
				showPopupWindow(Page_Exam.this, findViewById(R.id.btn_pages));
			}
		});
    	
        //交卷按钮
    	Button jiaoquan=(Button)findViewById(R.id.jiaoquan);
    	jiaoquan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unanswered questions still carry -1 from setExamInfo. The count only changes the
				// prompt text; submitting is allowed either way, once the questions have loaded.
				if (mAdapter==null) return;
				int j=0;
				for (ExamInfo examinfo : examlist) {	
					
					if (examinfo.getmyanswer()==-1) {
						j++;					 
					}					
				}				
				if (j==0) {
					// Key 1 keeps the back button visible, so the user can cancel. The timeout and
					// fail prompts use key 2, which leaves only the submit button.
					showPopupConfig(Page_Exam.this, findViewById(R.id.vPager), "时间尚未结束，是否交卷？",1);
				}else {
					showPopupConfig(Page_Exam.this, findViewById(R.id.vPager), "您还有"+j+"道题未做，是否交卷？",1);
				}
			}
		});
    	
    	//夜间模式功能
    	ImageButton nightmode=(ImageButton)findViewById(R.id.nightmode); 		
    	nightmode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle flips the static flag, saves it under "nightmode" and recolours the
				// page. It then refreshes the adapter; because getItemPosition returns
				// POSITION_NONE, the pages are recreated and pick up the new mode.
				SharedPreferences sharedPreferences = getSharedPreferences("myflag",
						Activity.MODE_PRIVATE);
				Editor editor = sharedPreferences.edit();//获取编辑器					
				if (StaticVariable.NightMode) {
					
					setnightmode(false);					
					editor.putBoolean("nightmode", false);
					StaticVariable.NightMode=false;
					((ImageButton) v).setImageResource(R.drawable.ico_day_moon);
				} else {					
					setnightmode(true);
					editor.putBoolean("nightmode", true);
					StaticVariable.NightMode=true;
					((ImageButton) v).setImageResource(R.drawable.ico_day_sun);
				}				
				
				editor.commit();// 提交修改
				if (mAdapter!=null) mAdapter.notifyDataSetChanged();  
				
			}
    	});
    	
        //修改字体
		ImageButton fontmode=(ImageButton)findViewById(R.id.fontmode);
		fontmode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupFontMode(Page_Exam.this, findViewById(R.id.fontmode));
				
			}
		});
	}
    
    /**
     * Builds an ExamInfo from the cursor's current row; the caller positions the cursor. A missing
     * column gives index -1, and reading it throws. myanswer starts at -1, the value the submit
     * button counts as unanswered. A null or empty explanation is replaced by a fixed placeholder
     * text.
     */
    private ExamInfo setExamInfo(Cursor cursor)
    {
    	ExamInfo examinfo=new ExamInfo();
		examinfo.setID(cursor.getInt(cursor.getColumnIndex("id")));
		examinfo.setifpic(cursor.getInt(cursor.getColumnIndex("ifpic")));	
		examinfo.setmode(cursor.getInt(cursor.getColumnIndex("mode")));
    	examinfo.setquestion(cursor.getString(cursor.getColumnIndex("question")));
    	examinfo.setpicname(cursor.getString(cursor.getColumnIndex("pic")));
    	examinfo.setqa(cursor.getString(cursor.getColumnIndex("qa")));
    	examinfo.setqb(cursor.getString(cursor.getColumnIndex("qb")));
    	examinfo.setqc(cursor.getString(cursor.getColumnIndex("qc")));
    	examinfo.setqd(cursor.getString(cursor.getColumnIndex("qd")));
    	examinfo.setanswer(cursor.getInt(cursor.getColumnIndex("answer")));
    	examinfo.setzhangjie(cursor.getInt(cursor.getColumnIndex("zhangjie")));
    	examinfo.setdifficulty(cursor.getInt(cursor.getColumnIndex("difficulty")));
    	String examexplan=cursor.getString(cursor.getColumnIndex("explan"));
    	if (examexplan==null||examexplan.equals("")) {
    		examexplan="本题暂无解析";
		}
		examinfo.setexplan(examexplan);
		examinfo.setmyanswer(-1);
		return examinfo;
		
    }
    
    /**
     * Updates only the toggle icon and the page background; question pages get the mode when they
     * are rebuilt.
     */
    private void setnightmode(boolean isenablenightmode)
	{
		if (isenablenightmode) {
			//夜间模式
			((ImageButton) findViewById(R.id.nightmode)).setImageResource(R.drawable.ico_day_sun);
			 ((RelativeLayout) findViewById(R.id.page)).setBackgroundColor(getResources().getColor(R.color.bg_page_night));
		}else{						
			((ImageButton) findViewById(R.id.nightmode)).setImageResource(R.drawable.ico_day_moon);
			((RelativeLayout) findViewById(R.id.page)).setBackgroundColor(getResources().getColor(R.color.bg_page_sunny)); 
		}				
	}
    
    /**
	 * 初始化Viewapager
	 */
	private void InitViewPager(int PAGEID) {
		// The adapter is built only after loading, so before STARTUI, mAdapter and mPager are
		// null.
		mPager = (ViewPager) findViewById(R.id.vPager);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
		mPager.setCurrentItem(PAGEID);// 设置当前显示标签页为
		
		// setCurrentItem on the page already shown does not fire onPageSelected, so the label for
		// page 0 is set directly.
		if (PAGEID==0) {
			initPagebyPageID(PAGEID);
		}
	}
    
  //设置当前页面
		private void initPagebyPageID(int ID)
		{
			// One-based position over the total; index 2 of 50 shows "3/50".
			pages.setText((ID+1) + "/" + size);
		}

	/**
	 * * 把选择结果插入examresult表
	 * @param id 考试记录
	 * @param score 分数
	 * @param exam_time 考试时间
	 * @param date date
	 * @param answer 回答问题
	 * @param tables 成绩所在表
	 * @return
	 */
	public long insertData(String id, String score, String exam_time,
			String date, String answer,String tables) {
		
		// Writes one exam record. JIAOQUAN passes "1" as the class value. The return value is the
		// new row id, or -1 if SQLiteDatabase.insert fails.
		ContentValues values = new ContentValues();
		values.put("class", id);
		values.put("score", score);
		values.put("time", exam_time);
		values.put("datetime", date);
		values.put("data", answer);
		values.put("tables",tables);//标识成绩所在表
		return database.insert("examresult", null, values);
	}
	
	/**
	 * Keeps PAGEID and the page label in step with swipes, grid jumps and button navigation alike.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			PAGEID=position;
			initPagebyPageID(PAGEID);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}
    
	/**
	 * ViewPager适配器
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Fragment getItem(int position) {
			// The jiaojuan value is captured when each page is created, which is why onResume
			// refreshes the adapter after submission.
			return Fragment_Exam.init(position,jiaojuan);		    
		}

		@Override
		public int getItemPosition(Object object) {
			    if (object.getClass().getName().equals(Fragment_Exam.class.getName())
						|| object.getClass().getName().equals(
								Fragment_Exam.class.getName()))
			    {
					return POSITION_NONE;
				}
				else
				{
					return super.getItemPosition(object);
				}
			}
		
	}
	
	@SuppressLint("NewApi") 
	public void goNextpage() {	
		 // With 100 questions, PAGEID 99 is the last index, so the toast is shown instead of
		 // moving on.
		 if(PAGEID < size - 1){  
		 mPager.setCurrentItem(PAGEID+1);
		 }else{
			 DisplayToast("这是最后一题！");
		 }
	}
	
	public void goPrepage() {
		if (PAGEID > 0) {
			mPager.setCurrentItem(PAGEID-1);
		}
		else
		{
			DisplayToast("这是第一题！");
		}
	}
	

	//500ms后跳到下一题
	public void goNextAfterSecond(){
			// What-code 1 is handled by calling goNextpage on the main thread.
			Message msg=new Message();
			msg.what=1;
			handler.sendMessageDelayed(msg, 500);			
	}
	
	//500ms后提示考试不及格
	public void goWrongTip(){
	        Message msg=new Message();
	        // Posts the fail prompt, which sets jiaojuan and offers only the submit button.
	        msg.what=JIAOQUAN_FAIL;
	        handler.sendMessageDelayed(msg, 500);
	}	
	
	
	
	public void DisplayToast(String str) {
		Toast.makeText(Page_Exam.this, str, Toast.LENGTH_SHORT).show();
	}
	
	
	//答题卡界面
 	public void showPopupWindow(Context context, View parent) {  
        // Shows a full-width answer sheet of examlist in eight columns; tapping a cell closes the
        // popup and moves the pager to that index.
        View popView = ((LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(  
        		R.layout.popup_exam, null, false);  
        final PopupWindow pwwin = new PopupWindow(popView, LayoutParams.MATCH_PARENT,  
                LayoutParams.WRAP_CONTENT, true);  
        pwwin.setAnimationStyle(R.style.PopupAnimation_menu);  // 设置动画 
        // A background drawable is set so that the focusable popup can be dismissed by touching
        // outside it.
        pwwin.setBackgroundDrawable(new BitmapDrawable());  
        pwwin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);  
        GridView examitem=(GridView)popView.findViewById(R.id.examitem);
        examitem.setSelector(new ColorDrawable(Color.TRANSPARENT));
        examitem.setNumColumns(8);
        AdapterExamNum ItemsData = new AdapterExamNum(Page_Exam.this,
				examlist);
        examitem.setAdapter(ItemsData);
        
        examitem.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position,
					long id) {
				 pwwin.dismiss();
			     mPager.setCurrentItem(position);				
			}
		});
        
        // The popup consumes every key, and back dismisses it.
        popView.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					 pwwin.dismiss();										
					break;

				default:
					break;
				}
				return true;
			}
		});
        
        
        ImageButton exit = (ImageButton)popView.findViewById(R.id.exit);         
        //获取弹出界面的返回按钮
		exit.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {    					
			//返回按钮事件
			pwwin.dismiss();	
			}
		});      
 	} 
	    
	/**
	 * The OK button always posts JIAOQUAN; the handler does the submitting. A second submit is
	 * ignored there once the database has been closed.
	 */
	public void showPopupConfig(Context context, View parent, String content, final int key) {  
        View popView = ((LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(  
        		R.layout.popup_dialog, null, false);  
        final PopupWindow pwwin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,  
                LayoutParams.WRAP_CONTENT, true);  
        pwwin.setAnimationStyle(R.style.PopupAnimation);  // 设置动画      
        pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);  
        Button btnOk=(Button)popView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=JIAOQUAN;
				handler.sendMessage(msg);			
				pwwin.dismiss();
				
			}
		});
        
        Button btnBack=(Button)popView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwwin.dismiss();				
			}
		});
        
        ImageView ivCancel=(ImageView)popView.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwwin.dismiss();				
			}
		});
        
        TextView tvTxt=(TextView)popView.findViewById(R.id.content);
        tvTxt.setText(content);
        
        //key为1---显示返回按钮
        if (key==1) {
        	btnBack.setVisibility(View.VISIBLE);
		} else if (key==2) {
			btnBack.setVisibility(View.GONE);
		}
        

 	} 
    
   //修改字体样式
    public void PopupFontMode(Context context, View parent) {  
        // Offers four sizes: 14, 16, 18 and 22. Each one is saved through setfonttype, and the
        // popup then closes.
        View popView = ((LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(  
        		R.layout.popup_fontmode, null, false);  
        final PopupWindow pw = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,  
                LayoutParams.WRAP_CONTENT, true);  
        pw.setAnimationStyle(R.style.PopupAnimation_alpha);  // 设置动画 
        pw.setBackgroundDrawable(new BitmapDrawable());  
        pw.showAtLocation(parent, Gravity.CENTER, 0, 0); 
        popView.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					 pw.dismiss();
					break;
 			    }
			 return true;}
		});
        
        Button small=(Button)popView.findViewById(R.id.btn_small);
        Button middle=(Button)popView.findViewById(R.id.btn_middle);
        Button big=(Button)popView.findViewById(R.id.btn_big);
        Button huge=(Button)popView.findViewById(R.id.btn_huge);
        
        small.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(14,1);
				pw.dismiss();
			}
		});
        
        middle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(16,1);
				pw.dismiss();
			}
		});
        
        big.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(18,1);
				pw.dismiss();
			}
		});
        
        huge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(22,1);
				pw.dismiss();
			}
		});
        
 	} 

    //获取考试时间
    int ETIME=45*60*1000;
	/**
	 * Returns the exam length in milliseconds. For example, subject 8 gives 90*60*1000 =
	 * 5,400,000. Subjects 10 and above, which no branch matches, keep the 45-minute default.
	 */
	public int getExamTimes()
	{
		int tempExamTime=45*60*1000;
		
		if (StaticVariable.ExamSubject<=3) {
			
			//科目一45分钟，其余30分钟
			if (KEMU==1) {
				tempExamTime=45*60*1000;
			}else {
				tempExamTime=30*60*1000;
			}
		} else if (StaticVariable.ExamSubject==4) {
			tempExamTime=30*60*1000;
		} else if (StaticVariable.ExamSubject==5||StaticVariable.ExamSubject==6||StaticVariable.ExamSubject==7) {
			tempExamTime=60*60*1000;
		} else if (StaticVariable.ExamSubject==8) {
			tempExamTime=90*60*1000;
		} else if (StaticVariable.ExamSubject==9) {
			tempExamTime=45*60*1000;
		}
		return tempExamTime;
	}

	/**
	 * Ticks once per second until time runs out, the exam is submitted or the page is left. If time
	 * ran out first, it asks the handler to show the forced-submit prompt.
	 */
	public class TimeThread extends Thread {

		public void run() {

			// The do-while always sleeps and ticks at least once. Exit needs lasttime to reach
			// zero (it is set by the TIMEKEY handler), jiaojuan to be set, or the activity to be
			// finishing.
			do {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = TIMEKEY;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (lasttime>0&&!jiaojuan&&!isFinishing());
				
			// Checked again after the loop, so a submission or an exit during the last second does
			// not bring up the time-up prompt.
			if (!jiaojuan&&!isFinishing()) {
				Message msg2 = new Message();
				msg2.what = JIAOQUANTISHI;
				handler.sendMessage(msg2);
			}

		}
	}
	
	/**
	 * handler
	 */
	@SuppressLint("HandlerLeak")  
    Handler handler = new Handler(){  
	  @Override 
	  public void handleMessage(Message msg) {  
	   switch (msg.what) {
	   // The timer starts here, only after the questions have loaded.
	   case STARTUI:	
	   loadingAnimation.stop();
	   progress.setVisibility(View.GONE);	
	   // 计时器开始计时 
	   sysTimeStart=System.currentTimeMillis();
	   // The clock starts only now, so loading time is not counted against the exam.
	   new TimeThread().start();
	   InitViewPager(0);
	   pages.setText("1/"+ size);
	   break;
	   case JIAOQUAN:
		   // 已经交过卷（数据库已关闭）时不再交第二次
		   if (database==null) break;
		   jiaojuan=true;
		   // Used time is shown as minutes and seconds. 754,000 ms gives 754000/60000 = 12 and 754
		   // % 60 = 34, so "12:34".
		   long usedtime=System.currentTimeMillis()-sysTimeStart;
		   CharSequence dFormat=String.format("%02d:%02d",usedtime/60000,usedtime/1000%60);
		   
		   int totalscore=0;
		   String str_myanser="";
		   for (int i = 0; i < examlist.size(); i++) {
			   // A question scores only when the stored answer equals the chosen one. The answer
			   // string uses the "id,answer|…" format that history mode parses.
			   if (examlist.get(i).getanswer()==examlist.get(i).getmyanswer()) {
				   totalscore+=examlist.get(i).getscore();
			}
			   
			   if (i==0) {						
					str_myanser=str_myanser+examlist.get(i).getID()+","+examlist.get(i).getmyanswer();	
					} else {
				
					str_myanser=str_myanser+"|"+examlist.get(i).getID()+","+examlist.get(i).getmyanswer();
			}
		}
		   
		// This timestamp is what the record stores as its date.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm:ss");
		String dataSaveTime = format.format(new java.util.Date(
				System.currentTimeMillis()));
			//保存考试记录
			insertData("1", totalscore + "", dFormat+"", dataSaveTime, str_myanser,tables); 
			
			   Intent intent = new Intent();
							
			   intent.setClass(Page_Exam.this, Page_ExamResult.class);
				
			   Bundle extras = new Bundle();	
			   extras.putInt("score", totalscore);
			   extras.putInt("KEMU",KEMU);
			   
			   extras.putCharSequence("times", dFormat);
	
			   intent.putExtras(extras);
			   startActivity(intent);
			   overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
			  
			   // Closing and nulling the database marks the exam as submitted for the guard at the
			   // top of this case and for showExit.
			   if (database!=null) {
				   database.close();
		 		database=null;
			   }
			   
			   break;
	   case JIAOQUANTISHI:
		   jiaojuan=true;
		   // The prompt has only the OK button, so the exam can only be ended by submitting.
		   showPopupConfig(Page_Exam.this, findViewById(R.id.vPager), "您已经用完了考试时间，请交卷！",2);
		   break;
	   case JIAOQUAN_FAIL:
		   jiaojuan=true;
		   showPopupConfig(Page_Exam.this, findViewById(R.id.vPager), "你已经丢了"+ WRONG_SCROE +"分，考试不及格。",2);
		   break;
	   case 1:
       goNextpage();
		break;
	   case TIMEKEY:
		   long currentTime=System.currentTimeMillis();
		   // Remaining time is derived from the wall clock rather than by counting ticks. For
		   // example, ETIME 2,700,000 minus 61,500 elapsed leaves 2,638,500 ms, shown as "43:58".
		   // Once the value drops to zero or below, the label stops updating and TimeThread ends.
		   lasttime=ETIME-(currentTime-sysTimeStart);
		   if (lasttime>0) {
			   final CharSequence dFormat2=String.format("%02d:%02d",lasttime/60000,lasttime/1000%60);
		       times.setText(dFormat2);
		   }
		   
		   break;
	   default:
		   break;
	   }
	  }
	 }; 

	/**
	 * 增加视频播放功能
	 */
	boolean firstopen=true;	
	/**
	 * On the first call the surface may not exist yet, so only the callback is registered and
	 * surfaceCreated does the loading. Later calls reset the player and load the asset from the
	 * "topic/" folder directly.
	 */
	public void openVideo(String videoname) {	
		VIDEONAME = videoname;
		video.setVisibility(View.VISIBLE);
		video.setFocusableInTouchMode(true);

		if (firstopen) {			
			firstopen = false;
			surfaceHolder.addCallback(this);
			return;
		}

		// reset returns a used player to its idle state; setDataSource is only allowed from there.
		mp.reset();
		mp.setDisplay(surfaceHolder);

		try {
			AssetFileDescriptor afd = getResources().getAssets().openFd(
					"topic/" + VIDEONAME);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mp.start();
	}


	  @Override
	  public void onCompletion(MediaPlayer mediaPlayer) {	  	
		  
		  // Playback ending closes the overlay in the same way as the close icon.
		  mediaPlayer.stop();
		  video.setVisibility(View.GONE);
	  }	  
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {


		// Sets the stream type and the completion listener, then loads and starts the clip named
		// in VIDEONAME, set by openVideo before the callback was added.
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnCompletionListener(this);

		mp.setDisplay(surfaceHolder);
		try {
			AssetFileDescriptor afd= getResources().getAssets().openFd("topic/"+ VIDEONAME);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 try {
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();  
		}
		 mp.start();	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	/**
	 * ScrollView滚动到底部
	 */
	public void scrollToBottom(final View scroll, final View inner) {

		// Posting waits until the views have been laid out. The offset is the inner height minus
		// the scroll height, clamped at zero; inner 1200 and scroll 800 scroll to 400. The Handler
		// uses the calling thread's looper, so this must be called from a thread that has one.
		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {

				if (scroll == null || inner == null) {
					return;
				}

				int offset = inner.getMeasuredHeight() - scroll.getHeight();

				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}
	
	/**
	 * 设置字体大小
	 */
	private void setfonttype(float size,int textview) {
		// The size goes into the static StaticVariable.fontsize and the "myflag" preferences.
		// Refreshing the adapter rebuilds the pages at the new size.
		StaticVariable.fontsize = size;
		SharedPreferences sharedPreferences = getSharedPreferences("myflag",
				Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();//获取编辑器			
		editor.putFloat("fontsize", size);		
		editor.commit();// 提交修改	
		if (mAdapter!=null) mAdapter.notifyDataSetChanged();  
	}
	


		
	//按下键盘按钮时
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the player first. If the video overlay is showing, back only closes it;
		// otherwise the exit confirmation opens.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {										
			if (mp!=null) {
				mp.stop();
			}
								
			if (video.getVisibility() == View.VISIBLE) {				
				video.setVisibility(View.GONE);
			} else {
				  showExit(this, this.findViewById(R.id.topbanner));
			}	
		}
		
		return false;
	}
	
	/**
	 * Confirming finishes the activity, which also ends TimeThread's loop, then closes the
	 * database and clears examlist. The loading thread holds its own reference to the list, so it
	 * is not affected.
	 */
	public void showExit(Context context, View parent) {  
        View popView = ((LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(  
        		R.layout.popup_exit, null, false);  
        final PopupWindow pwwin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,  
                LayoutParams.WRAP_CONTENT, true);  
        pwwin.setAnimationStyle(R.style.PopupAnimation2);  // 设置动画       
        pwwin.setBackgroundDrawable(new BitmapDrawable());  
        pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);  
        
        Button btnOk=(Button)popView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				pwwin.dismiss();	
				if (database!=null) {
					database.close();
					database=null;
				}
				if (examlist!=null) {
					examlist.clear();
					examlist=null;
				}
				
			}
		});
        
        Button btnBack=(Button)popView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwwin.dismiss();
		        
			}
		});
        
        TextView tvTxt=(TextView)popView.findViewById(R.id.content);
        tvTxt.setText("确定要退出考试吗？");

 	}
	
	/**
	 * Releases the player's native resources; setting the field to null makes the later checks in
	 * the close and back handlers skip it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mp!=null) {
			mp.release();
			mp=null;
		}
		
     }
	

/**
 * A dialog version of the exit confirmation; confirming only finishes the activity.
 */
public void promptExit() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(
				"确定要退出考试吗？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						finish();
						
					}

				})
				.setNegativeButton("取消", null)
				.show();
	}
	
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // On returning after a normal submission, this shows question one, hides the submit button
	    // and rebuilds the pages so that they are created with jiaojuan set. History mode is
	    // excluded.
	    if (jiaojuan&MODE!=999) {
	    	mPager.setCurrentItem(0);	
	//隐藏交卷按钮
			Button jiaoquan=(Button)findViewById(R.id.jiaoquan);
			jiaoquan.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	    // Umeng page tracking. onPageStart here is paired with onPageEnd in onPause.
	    MobclickAgent.onPageStart("Page_Exam3");
	    MobclickAgent.onResume(this);
	}
	   public void onPause() {
	        super.onPause();
		    MobclickAgent.onPageEnd("Page_Exam3");
			MobclickAgent.onPause(this);
	    }
}
