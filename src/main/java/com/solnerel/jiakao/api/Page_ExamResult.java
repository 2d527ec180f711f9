/*
 * Shows an exam result. onCreate reads the score, the time text, KEMU and a record flag from the
 * intent extras. It takes a vehicle label and a pass mark from StaticVariable.ExamSubject, then
 * sets the texts, the font and one of three backgrounds by comparing the score with that mark. An
 * ad loader starts half a second after creation. There are three ways out: the top back button
 * confirms in a dialog, the back key opens a centred popup, and the answer button only finishes
 * this page.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.myadview.ChapingADInitialize;
import com.umeng.analytics.MobclickAgent;

public class Page_ExamResult extends Activity{	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Passes this activity to the application object before the layout is set; both exit
			// routes below call exit() on that same object.
			MyApplication.getInstance().addActivity(this);
			setContentView(R.layout.page_examresult);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
			
			// The Runnable runs 500 ms later on the thread that made this Handler, which is the
			// main thread in onCreate, and contentall is looked up only then. The URL joins
			// StaticVariable.httpurl, the chapingad path and StaticVariable.appid.
			new Handler().postDelayed(new Runnable(){
	            @Override
	            public void run(){      
	            	new ChapingADInitialize(Page_ExamResult.this,findViewById(R.id.contentall)).execute(StaticVariable.httpurl+"zydata/adinfo/chapingad"+StaticVariable.appid+".htm");
	            }
	        }, 500);
			
			// getExtras() is used without a null check, so the page must be started with extras;
			// missing keys give 0 for the ints and null for times.
			Bundle extras = this.getIntent().getExtras();
			
			int ifrecord = extras.getInt("ifrecord",0); 
			int score = extras.getInt("score",0); 
			int kemu = extras.getInt("KEMU",0); 
			String times = extras.getString("times");
			// These defaults are used when ExamSubject matches none of the values 1 to 10 below.
			String subjects="小车";
			int pass_scores=90;
			
			TextView fenshu =(TextView) findViewById(R.id.score);
			TextView danshi =(TextView) findViewById(R.id.times);
			final TextView words =(TextView) findViewById(R.id.words);
			TextView classic =(TextView) findViewById(R.id.classic);
			
		
			// The font from the assets file light.otf goes on the score, time and message texts,
			// but not on the subject label.
			Typeface fontType = Typeface.createFromAsset(getAssets(),"light.otf");
	        fenshu.setText(""+score);
	        danshi.setText(times);
			
	        fenshu.setTypeface(fontType);
	        danshi.setTypeface(fontType);
			words.setTypeface(fontType);
	        
			// Subjects 5, 6, 7 and 9 pass at 80, while every other matched value and the default
			// pass at 90. For example, ExamSubject 5 gives pass_scores 80.
			if(StaticVariable.ExamSubject==1){
				subjects="小车";
				pass_scores=90;
			}else if(StaticVariable.ExamSubject==2){
				subjects="客车";
				pass_scores=90;
			}else if(StaticVariable.ExamSubject==3){
				subjects="货车";
				pass_scores=90;
			}else if(StaticVariable.ExamSubject==4){
				subjects="摩托车";
				pass_scores=90;
			}else if(StaticVariable.ExamSubject==5){
				subjects="教练员";
				pass_scores=80;
			 }else if(StaticVariable.ExamSubject==6){
				subjects="客运";
				pass_scores=80;
			 }else if(StaticVariable.ExamSubject==7){
				 subjects="货运";
				 pass_scores=80;
			 }else if(StaticVariable.ExamSubject==8){
				 subjects="危险品";
				 pass_scores=90;
			 }else if(StaticVariable.ExamSubject==9){
				 subjects="出租车";
				 pass_scores=80;
			 }else if(StaticVariable.ExamSubject==10){
				 subjects="网约车";
				 pass_scores=90;
			 }
			
			String temps=subjects;
			// Any kemu other than 1, including the default 0 for a missing extra, gets the 科目四
			// suffix.
			if(kemu==1){//科目一
				temps+="  · 科目一";
			}else{
				temps+="  · 科目四";
				
			}
			classic.setText(temps);
			
			
			final RelativeLayout image=(RelativeLayout) findViewById(R.id.exam_result_image);
			// There are three bands: below the pass mark, from the pass mark up to 99, and 100 or
			// more. With pass_scores 80, a score of 79 gives bg_cheshen1, 85 gives bg_cheshen2 and
			// 100 gives bg_cheshen3.
			if(score<pass_scores){
				image.setBackgroundResource(R.drawable.bg_cheshen1);
				words.setText("还要多多练习，加油，你能行的！");
			}else if(score>=pass_scores&&score<100){
				image.setBackgroundResource(R.drawable.bg_cheshen2);
				words.setText("恭喜过关，再接再励！");
			}else {
				image.setBackgroundResource(R.drawable.bg_cheshen3);
				words.setText("快去考试吧，肯定能过关了！");
			}
			final ImageButton backs = (ImageButton) findViewById(R.id.Button_back);
			backs.setOnClickListener(new OnClickListener() {
				public void onClick(View v){
					// Confirming calls the application-wide exit and then sets the slide-out
					// animation; 取消 has a null listener, so it only closes the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(Page_ExamResult.this);
					builder.setTitle("提示");
					builder.setMessage("是否退出？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							MyApplication.getInstance().exit();
							overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.show();
				}
			});
			
			// Button_daan finishes only this page, with the reverse slide, and returns to whatever
			// started it.
			Button vexit = (Button)findViewById(R.id.Button_daan);
			vexit.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  finish();
					  overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
					  
				  }
				 });
			// With ifrecord 1 this button is GONE, leaving the top back button and the back key as
			// the ways out.
			if(ifrecord==1)
				vexit.setVisibility(View.GONE);
			
			
		}
		
	

	public void DisplayToast(String str) {
		 Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}	
	
	 /**
	  * Only the first back press (repeat count 0) opens the popup. Returning false without tracking
	  * the key leaves back no default action, so the page stays until a choice is made.
	  */
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event){  
	        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
	        	showExit(this,findViewById(R.id.SCROLL));
	        }  
	        return false;  
	    }
	 
	 /**
	  * Builds a centred popup from popup_exit, focusable through the last constructor argument and
	  * anchored on parent. One button calls the application-wide exit and the other finishes this
	  * page, and each then dismisses the popup.
	  */
	 public void showExit(Context context, View parent) {
		 	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 	
	        View contentView = inflater.inflate(R.layout.popup_exit,null,false);

	        final PopupWindow pwwin = new PopupWindow(contentView,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
	        pwwin.setAnimationStyle(R.style.PopupAnimation2); 
	        pwwin.setBackgroundDrawable(new BitmapDrawable());
	        
	        
	        // The popup is shown before its buttons are wired; the listeners set afterwards still
	        // work because they are read only when a button is tapped.
	        pwwin.showAtLocation(parent,Gravity.CENTER,0,0);
	        
	        final Button exit = (Button)contentView.findViewById(R.id.btnOk);
			exit.setText("退出");
            exit.setOnClickListener(new View.OnClickListener() {
            	@Override
                public void onClick(View v) {
    				MyApplication.getInstance().exit();
            		pwwin.dismiss();
                }
            });
            
            final Button backs = (Button)contentView.findViewById(R.id.btnBack);
            backs.setText("查看结果");
            backs.setOnClickListener(new View.OnClickListener() {
            	@Override
                public void onClick(View v) {
            		finish();
    				overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
            		pwwin.dismiss();
                }
            });
            
            TextView contents = (TextView)contentView.findViewById(R.id.content);
            contents.setText("您还需要看看考试结果吗？");
	        
	 }
	 /**
	  * Page tracking under the name Page_ExamResult ends here and starts again in onResume, so
	  * each visible period is paired.
	  */
	 public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("Page_ExamResult");
	        MobclickAgent.onPause(this);
	    }
	    
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("Page_ExamResult");
	        MobclickAgent.onResume(this);
	    }

}
