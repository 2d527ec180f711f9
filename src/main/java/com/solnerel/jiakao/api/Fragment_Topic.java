/*
 * Shows one driving-exam question page from an exam list held by the application object, picked by
 * the page index in the fragment arguments, and records the user's answer. onCreate reads the
 * arguments and the list. onCreateView builds the whole page: font size, day/night colours, option
 * texts for the question type, any picture or video panel, the explanation panel, and marks for an
 * earlier answer. It then wires the option clicks. Single-choice and true/false answers are
 * checked on the first click. Multiple-choice answers are toggled and checked on Confirm. Each
 * answer is written to the list entry and, through updateExamData, to the host activity's SQLite
 * table.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.CryptoTools;
import com.solnerel.jiakao.data.ExamInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Fragment_Topic extends Fragment {

	/**
	 * Index of the question in examlist; the question number shown to the user is pageid + 1.
	 */
	int pageid;
	private String tables;
	private View mView;
	/**
	 * Helper used only to pass option B's text through getDecString before it is displayed.
	 */
	CryptoTools DEScry = new CryptoTools();
	/**
	 * Set in onCreate from the application's DataShare; when it is null, onCreateView returns a
	 * bare layout with nothing filled in or wired.
	 */
	List<ExamInfo> examlist = null;
	/**
	 * When true, the explanation panel is shown even before the question has been answered.
	 */
	boolean ifDisplayAnswer=false;
	/**
	 * Text colour for the current day/night mode, set by setnightmode; the option handlers use it
	 * to reset an option's text after it is deselected.
	 */
	private int font_color;
	/**
	 * Unselected radio drawables for options A to D, in that index order; the multiple-choice
	 * toggle uses selectimg[i] to show option i as off.
	 */
	int[] selectimg = { R.drawable.btn_radio_nomal_a,
			R.drawable.btn_radio_nomal_b, R.drawable.btn_radio_nomal_c,
			R.drawable.btn_radio_nomal_d, };
	/**
	 * Selected drawables for A to D, same order as selectimg; they show a multiple-choice option
	 * that is toggled on but not yet confirmed.
	 */
	int[] selectimg_done = { R.drawable.btn_radio_select_a,
			R.drawable.btn_radio_select_b, R.drawable.btn_radio_select_c,
			R.drawable.btn_radio_select_d, };

	/**
	 * Factory that puts the page index, answer-display flag and table name into the arguments
	 * Bundle, which the framework keeps when it recreates the fragment; onCreate reads them back.
	 */
	static Fragment_Topic init(int val,boolean ifAnswer,String table) {
		Fragment_Topic truitonFragment = new Fragment_Topic();

		// Supply val input as an argument.
		Bundle args = new Bundle();
		args.putInt("pageid", val);
		args.putBoolean("ifAnswer", ifAnswer);
		args.putString("table", table);
		truitonFragment.setArguments(args);

		return truitonFragment;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, the page falls back to index 1, answers hidden and table "exam".
		super.onCreate(savedInstanceState);
		pageid = getArguments() != null ? getArguments().getInt("pageid") : 1;
		ifDisplayAnswer = getArguments() != null ? getArguments().getBoolean("ifAnswer") :
			false;
		tables = getArguments() != null ? getArguments().getString("table")
				: "exam";
		// Requires the activity's Application to be a DataShare, otherwise the cast fails.
		examlist = ((DataShare) this.getActivity().getApplication())
				.getExamList();
	}

	// 设置字体大小
	@SuppressLint("InflateParams")
	private void setfonttype(float fontsize, int persist) {
		((TextView) mView.findViewById(R.id.question)).setTextSize(fontsize);
		((TextView) mView.findViewById(R.id.radioButtonA)).setTextSize(fontsize);
		((TextView) mView.findViewById(R.id.radioButtonB)).setTextSize(fontsize);
		((TextView) mView.findViewById(R.id.radioButtonC)).setTextSize(fontsize);
		((TextView) mView.findViewById(R.id.radioButtonD)).setTextSize(fontsize);
		((TextView) mView.findViewById(R.id.explan)).setTextSize(fontsize);

		// With persist == 1 the size also becomes the global default and is saved under "fontsize"
		// in the private "myflag" preferences; onCreateView passes 0, so building a page only
		// applies the stored size.
		if (persist == 1) {
			StaticVariable.fontsize = fontsize;
			// 记住设置
			SharedPreferences myshare = this.getActivity()
					.getSharedPreferences("myflag", Context.MODE_PRIVATE);
			SharedPreferences.Editor myeditor = myshare.edit();
			myeditor.putFloat("fontsize", fontsize);
			// commit writes synchronously, so the saved size is on disk when this returns.
			myeditor.commit();
		}
	}

	// 自动调节PAGE日夜间模式
	private void setnightmode(boolean nightmode) {
		// Must run before the option-text loop in onCreateView, because that loop reads
		// font_color, which this method sets; option rows alternate between two background colours
		// in either mode.
		if (nightmode) {
			// 设置夜间模式颜色
			font_color = this.getResources().getColor(R.color.font_color_night);
			((LinearLayout) mView.findViewById(R.id.subpage))
					.setBackgroundColor(this.getResources().getColor(
							R.color.bg_page_night));
			((TextView) mView.findViewById(R.id.question))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonA))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonB))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonC))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonD))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.explan))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.duoxiang))
					.setBackgroundResource(R.drawable.btn_titlebar_night);
			((LinearLayout) mView.findViewById(R.id.ques))
					.setBackgroundColor(this.getResources().getColor(
							 R.color.bg_night2));
			((LinearLayout) mView.findViewById(R.id.selectA))
					.setBackgroundColor(this.getResources().getColor(
							 R.color.bg_page_night));
			((LinearLayout) mView.findViewById(R.id.selectB))
			.setBackgroundColor(this.getResources().getColor(
					 R.color.bg_night2));
			((LinearLayout) mView.findViewById(R.id.selectC))
			.setBackgroundColor(this.getResources().getColor(
					 R.color.bg_page_night));
			((LinearLayout) mView.findViewById(R.id.selectD))
			.setBackgroundColor(this.getResources().getColor(
					 R.color.bg_night2));
			((RelativeLayout) mView.findViewById(R.id.exp))
					.setBackgroundColor(this.getResources().getColor(
							R.color.bg_night));
			mView.findViewById(R.id.line).setBackgroundColor(
					this.getResources().getColor(R.color.line_night));

		} else {
			// 设置日间模式颜色
			font_color = this.getResources().getColor(R.color.font_color_sunny);
			((LinearLayout) mView.findViewById(R.id.subpage))
					.setBackgroundColor(this.getResources().getColor(
							R.color.bg_page_sunny));
			((TextView) mView.findViewById(R.id.question))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonA))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonB))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonC))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.radioButtonD))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.explan))
					.setTextColor(font_color);
			((TextView) mView.findViewById(R.id.duoxiang))
					.setBackgroundResource(R.drawable.btn_titlebar);
			((LinearLayout) mView.findViewById(R.id.ques))
					.setBackgroundResource(R.drawable.bg_table_w_y);
			((LinearLayout) mView.findViewById(R.id.selectA))
					.setBackgroundColor(this.getResources().getColor(
							R.color.bg_sunny2));
			((LinearLayout) mView.findViewById(R.id.selectB))
			.setBackgroundColor(this.getResources().getColor(
					R.color.color_wihte));
			((LinearLayout) mView.findViewById(R.id.selectC))
			.setBackgroundColor(this.getResources().getColor(
					 R.color.bg_sunny2));
			((LinearLayout) mView.findViewById(R.id.selectD))
			.setBackgroundColor(this.getResources().getColor(
					 R.color.color_wihte));
			((RelativeLayout) mView.findViewById(R.id.exp))
					.setBackgroundResource(R.drawable.bg_corner_all_white);		
			mView.findViewById(R.id.line).setBackgroundColor(
					this.getResources().getColor(R.color.line_sun));	
		}

	}

	/**
	 * Builds the page in a fixed order: style, option texts by type, restoring earlier answer
	 * marks, media, explanation, border colour, then click listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root's layout params are not taken from the container.
		mView = inflater.inflate(R.layout.item_topic3, null);
		if (examlist == null)
			return mView;

		// Passing 0 applies the global size without saving it again.
		setfonttype(StaticVariable.fontsize, 0);

		// 判断加载日间还是夜间模式
		if (StaticVariable.NightMode) {
			setnightmode(true);
		} else
			setnightmode(false);

		// 定义文本内容
		TextView question = (TextView) mView.findViewById(R.id.question);
		// 定义覆盖式图片
		final ImageView img = (ImageView) mView.findViewById(R.id.img);
		// 定义详解布局
		final RelativeLayout exp = (RelativeLayout) mView.findViewById(R.id.exp);
		// 定义视频布局
		final RelativeLayout vv = (RelativeLayout) mView.findViewById(R.id.vv);
		// 视频播放按钮
		ImageView play =  (ImageView) mView.findViewById(R.id.play);
		//确认按钮
		Button Confirm = (Button) mView.findViewById(R.id.Confirm);
		// 定义题目类型 多项
		final TextView duoxiang = (TextView) mView.findViewById(R.id.duoxiang);
		// 定义滚动条
		NestedScrollView SCROLL= (NestedScrollView) mView.findViewById(R.id.SCROLL);
		// Each new page view starts scrolled to the top.
		SCROLL.scrollTo(0,0);
		// 单选框
		final RadioButton[] radiobutton2 = new RadioButton[4];
		radiobutton2[0] = (RadioButton) mView.findViewById(R.id.radioButtonA);
		radiobutton2[1] = (RadioButton) mView.findViewById(R.id.radioButtonB);
		radiobutton2[2] = (RadioButton) mView.findViewById(R.id.radioButtonC);
		radiobutton2[3] = (RadioButton) mView.findViewById(R.id.radioButtonD);
		// 多选时用LongClickable标记选项是否被选中
		radiobutton2[0].setLongClickable(false);
		// The long-clickable flag serves only as the selected marker for multiple choice; Confirm
		// reads these four flags to build the answer.
		radiobutton2[1].setLongClickable(false);
		radiobutton2[2].setLongClickable(false);
		radiobutton2[3].setLongClickable(false);

		// mode 1 is single choice, 2 true/false with two options, 3 multiple choice; the answer
		// for mode 3 is an integer whose decimal digits are option numbers, for example 134 for A,
		// C and D.
		final int mode = examlist.get(pageid).getmode();
		final int answer = examlist.get(pageid).getanswer();
		question.setText((pageid + 1) + "." + examlist.get(pageid).getquestion());

		
		LinearLayout selectA = (LinearLayout) mView.findViewById(R.id.selectA);
		LinearLayout selectB = (LinearLayout) mView.findViewById(R.id.selectB);
		LinearLayout selectC = (LinearLayout) mView.findViewById(R.id.selectC);
		LinearLayout selectD = (LinearLayout) mView.findViewById(R.id.selectD);
		
		// 单选、判断或者多选
		if (mode == 1) {
			radiobutton2[0].setText(examlist.get(pageid).getqa());
			// Only option B is passed through DEScry.getDecString; A, C and D are shown as stored.
			radiobutton2[1].setText(DEScry.getDecString(examlist.get(pageid).getqb()));
			radiobutton2[2].setText(examlist.get(pageid).getqc());
			radiobutton2[3].setText(examlist.get(pageid).getqd());
			selectA.setVisibility(View.VISIBLE);
			selectB.setVisibility(View.VISIBLE);
			selectC.setVisibility(View.VISIBLE);
			// A null fourth option hides row D, so a single-choice question can have three
			// options.
			if (examlist.get(pageid).getqd() == null) selectD.setVisibility(View.GONE);
			else selectD.setVisibility(View.VISIBLE);
			
			// Single choice needs no Confirm button, because the first option click is final.
			Confirm.setVisibility(View.GONE);
			duoxiang.setText("单选题");
		} else if (mode == 2) {
			// True/false reuses rows A and B, so answer 1 means the first text and 2 the second.
			radiobutton2[0].setText("正确");
			radiobutton2[1].setText("错误");
			selectA.setVisibility(View.VISIBLE);
			selectB.setVisibility(View.VISIBLE);
			selectC.setVisibility(View.GONE);
			selectD.setVisibility(View.GONE);
			Confirm.setVisibility(View.GONE);
			duoxiang.setText("判断题");
		} else if (mode == 3) {
			radiobutton2[0].setText(examlist.get(pageid).getqa());
			radiobutton2[1].setText(DEScry.getDecString(examlist.get(pageid).getqb()));
			radiobutton2[2].setText(examlist.get(pageid).getqc());
			radiobutton2[3].setText(examlist.get(pageid).getqd());
			selectA.setVisibility(View.VISIBLE);
			selectB.setVisibility(View.VISIBLE);
			selectC.setVisibility(View.VISIBLE);
			if (examlist.get(pageid).getqd() == null) selectD.setVisibility(View.GONE);
			else selectD.setVisibility(View.VISIBLE);
			// Only multiple choice shows Confirm, because its option clicks only toggle
			// selections.
			Confirm.setVisibility(View.VISIBLE);
			duoxiang.setText("多选题");
		}
		
		
		
		// Resets all four options to their unselected look before any earlier answer is drawn over
		// them.
		for (int i = 0; i < 4; i++) {
			radiobutton2[i].setButtonDrawable(selectimg[i]);
			radiobutton2[i].setTextColor(font_color);
		}
		// 如果已经选择过答案则根据对错设置背景
		if (mode != 3) {
			// For single choice and true/false, tempAnswer holds the option number 1 to 4 already
			// chosen, or 0; only that option is marked, green if it equals the answer and red
			// otherwise, and the correct option is not marked when the choice was wrong.
			for (int i = 0; i < 4; i++) {
				if (examlist.get(pageid).gettempAnswer() == (i + 1)) {
					if (examlist.get(pageid).gettempAnswer() == examlist.get(pageid).getanswer()) {
						radiobutton2[i].setButtonDrawable(R.drawable.btn_radio_y);
						radiobutton2[i].setTextColor(this.getResources().getColor(R.color.font_color_green));
					} else {
						radiobutton2[i].setButtonDrawable(R.drawable.btn_radio_n);
						radiobutton2[i].setTextColor(this.getResources().getColor(R.color.font_color_red));
					}
				}
			}
		}
		else{
			// For multiple choice, a non-zero tempAnswer is the submitted digit number, and the
			// saved selection is drawn again.
			if(examlist.get(pageid).gettempAnswer()!=0){
				// Splits a number of up to four digits into thousands, hundreds, tens and units;
				// for 134 this gives {0,1,3,4}, and zero digits are skipped.
				int[] sel={
						examlist.get(pageid).gettempAnswer()/1000,
						examlist.get(pageid).gettempAnswer()%1000/100,
						examlist.get(pageid).gettempAnswer()%100/10,
						examlist.get(pageid).gettempAnswer()%10
				};					
				// Submitted options get the selected drawable and blue text; the next loop then
				// gives every correct option the check drawable, so a chosen wrong option stays
				// blue-selected and a missed correct one gets a check.
				for(int i=0;i<4;i++){
					if(sel[i]>0){
						radiobutton2[sel[i]-1].setButtonDrawable(selectimg_done[sel[i]-1]);
						radiobutton2[sel[i]-1].setTextColor(this.getResources().getColor(R.color.font_color_blue));
					}
				}
				// The same digit split is applied to the correct answer, reusing the array.
				sel[0]=answer/1000;
				sel[1]=answer%1000/100;
				sel[2]=answer%100/10;
				sel[3]=answer%10;
				for(int i=0;i<4;i++){
					if(sel[i]>0){
						radiobutton2[sel[i]-1].setButtonDrawable(R.drawable.btn_radio_y);
					}
				}
			}
			
		}

		// picname is the asset file name under topic/ for a picture, and is passed to openVideo
		// for a video.
		String picname = examlist.get(pageid).getpicname();
		int ifpic = examlist.get(pageid).getifpic();

		// 如果有图片
		if (ifpic == 1) {
			// ifpic 1 is a picture question, 2 shows the video panel, and any other value shows
			// neither.
			vv.setVisibility(View.GONE);			
			Bitmap bitmap4;
			bitmap4=getImageFromAssetsFile("topic/"+picname);
			// A missing or undecodable asset gives null, and then the picture and its hint text
			// are hidden.
			if (bitmap4 != null) {
				int h = bitmap4.getHeight();
				int w = bitmap4.getWidth();

				int imageh = h;
				int imagew = w;

				// 如果太大则设置显示的大小
				if (bitmap4.getWidth() > 490) {
					// Pictures wider than 490 px fill the screen width minus 16*2 dpi margins and
					// keep their aspect ratio; for example, w 600, h 300, phoneWidth 1080 and dpi
					// 3.0 give a margin of 96, width 984 and height 300*984/600 = 492.
					imageh = h * (StaticVariable.phoneWidth-(int) (StaticVariable.dpi*16*2)) / w;
					imagew = StaticVariable.phoneWidth-(int) (StaticVariable.dpi*16*2);
				} else if (bitmap4.getWidth() < 140) {
					// Pictures narrower than 140 px are scaled by dpi*4/5; for example, 100x80 at
					// dpi 2.0 becomes 160x128.
					imageh = (int) (h * StaticVariable.dpi / 5 * 4);
					imagew = (int) (w * StaticVariable.dpi / 5 * 4);
				} else {
					// Mid-sized pictures are scaled by dpi/2; for example, 300x200 at dpi 3.0
					// becomes 450x300.
					imageh = (int) (h * StaticVariable.dpi / 2);
					imagew = (int) (w * StaticVariable.dpi / 2);
				}
				// The scaled copy is shown inline; a click on the picture decodes the asset again
				// at full size for the popup.
				img.setImageBitmap(bitmapRoom(bitmap4,imageh,imagew));
				img.setVisibility(View.VISIBLE);
				((TextView) mView.findViewById(R.id.dianji)).setVisibility(View.VISIBLE);
			}
			else{
				img.setVisibility(View.GONE);
				((TextView) mView.findViewById(R.id.dianji)).setVisibility(View.GONE);
			}
			
		} else if (ifpic == 2) {
			vv.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			((TextView) mView.findViewById(R.id.dianji)).setVisibility(View.GONE);
		} else{
			vv.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			((TextView) mView.findViewById(R.id.dianji)).setVisibility(View.GONE);
		}

		// Turns the answer digits into letters, for example 134 to "ACD" and 2 to "B"; a
		// true/false answer also shows as A or B.
		String answers = ("" + answer).replace("1", "A").replace("2", "B")
				.replace("3", "C").replace("4", "D");
		TextView explan = (TextView) mView.findViewById(R.id.explan);
		int level = examlist.get(pageid).getdifficulty();
		// Starts at five stars, so a difficulty outside 1 to 5 also shows five.
		String answerlevel = "★★★★★";
		if (level == 1)
			answerlevel = "★";
		else if (level == 2)
			answerlevel = "★★";
		else if (level == 3)
			answerlevel = "★★★";
		else if (level == 4)
			answerlevel = "★★★★";
		else if (level == 5)
			answerlevel = "★★★★★";
		
		String exptext = examlist.get(pageid).getexplan();
		// Half-width ! and ; are first made full-width, so one replace can add a line break after
		// both kinds.
		exptext = exptext.replace("!","！").replace("！", "！<br>");
		exptext = exptext.replace(";","；").replace("；", "；<br>");
		// "\\n" is a literal backslash followed by n, not a newline, and it becomes an HTML break.
		exptext = exptext.replace("\\n", "<br>");
		exptext = exptext.replace("。", "。<br>");
		// A single pass, so each adjacent pair of breaks left by the earlier replacements becomes
		// one break.
		exptext = exptext.replace("<br><br>", "<br>");
		// Breaks after full-width colons are added only when the text has list-like semicolons.
		if(exptext.contains("；")){
			exptext= exptext.replace("：", "：<br>");
		}
		
		// Answer, difficulty and explanation are combined as HTML with fixed colours and rendered
		// through Html.fromHtml.
		explan.setText(Html.fromHtml("<font color=#009946>答案：</font><strong><font color=#d91f26>"+answers+"</font> </strong>"+
				"<br><font color=#009946>难度：</font><strong><font color=#ff8400>"+answerlevel+"</font> </strong>" +
				"<br><font color=#009946>解析：</font>"+exptext));
		// 如果选择过了或者处于显示答案状态则显示详解
		if (examlist.get(pageid).gettempAnswer() != 0 ||ifDisplayAnswer)
			exp.setVisibility(View.VISIBLE);
		else
			exp.setVisibility(View.GONE);

		// 根据做题情况设置边框
		LinearLayout quesbj = (LinearLayout) mView.findViewById(R.id.ques);
		// A myanswer of -1 means not yet answered and gives the neutral border; a value equal to
		// the answer gives green, and any other value gives red, in the day or night variant.
		if (examlist.get(pageid).getmyanswer() == -1){
			if(StaticVariable.NightMode)
				quesbj.setBackgroundResource(R.drawable.bg_table_night);
			else quesbj.setBackgroundResource(R.drawable.bg_table_w_y);
		}
		else if (examlist.get(pageid).getmyanswer() == examlist.get(pageid)
				.getanswer()){
			if(StaticVariable.NightMode)
				quesbj.setBackgroundResource(R.drawable.bg_table_g_night);
			else quesbj.setBackgroundResource(R.drawable.bg_table_g);
		}
		else{
			if(StaticVariable.NightMode)
				quesbj.setBackgroundResource(R.drawable.bg_table_r_night);
			else quesbj.setBackgroundResource(R.drawable.bg_table_r);
		}

		// 点击题目图片
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmap3;
				// Decodes the picture again at its original size and passes it to ShowBBSJpg,
				// anchored to the activity's img view.
				bitmap3=getImageFromAssetsFile("topic/"+picname);
				if (bitmap3 != null) {
					new ShowBBSJpg(getActivity()).showPopupJpg(
							getActivity().findViewById(R.id.img),
							bitmap3);
				}
			}
		});

		// 点击播放键
		play.setOnClickListener(new View.OnClickListener() {
			// Requires the host activity to be a Page_Topic; the video is named by the same
			// picname.
			@Override
			public void onClick(View v) {
				((Page_Topic)getActivity()).openVideo(picname);
			}
		});

		// 点击确认按钮时（多选）
		Confirm.setOnClickListener(new View.OnClickListener() {

			// Submits a multiple-choice answer once; a non-zero tempAnswer means it was already
			// submitted.
			@Override
			public void onClick(View v) {
				if(examlist.get(pageid).gettempAnswer() != 0)return;
				// Option numbers are appended in A-to-D order, so the digits always ascend; A, C
				// and D give "134".
				String selected="";
				if(radiobutton2[0].isLongClickable())selected=selected+"1";
				if(radiobutton2[1].isLongClickable())selected=selected+"2";
				if(radiobutton2[2].isLongClickable())selected=selected+"3";
				if(radiobutton2[3].isLongClickable())selected=selected+"4";
				// An empty selection shows a toast and saves nothing.
				if("".equals(selected)){
					DisplayToast("请选择答案后再提交！");
					return;
				}
				
				// Stored in both answer fields and in the database, so a rebuilt page shows the
				// submission and the matching border.
				int s = Integer.valueOf(selected);
				examlist.get(pageid).settempAnswer(s);
				examlist.get(pageid).setmyanswer(s);
				updateExamData(tables, s, examlist.get(pageid).getID());
				
				// Reveals every correct option with the check drawable, using the same digit split
				// as the restore code.
				int[] sel={
						answer/1000,
						answer%1000/100,
						answer%100/10,
						answer%10
				};
				for(int i=0;i<4;i++){
					if(sel[i]>0){
						radiobutton2[sel[i]-1].setButtonDrawable(R.drawable.btn_radio_y);
					}
				}
				// A match requires the same digits in the same order, because the comparison is
				// numeric; a correct answer lets the activity move on, and a wrong one opens the
				// explanation and scrolls to it.
				if (answer==s) {
					((Page_Topic) getActivity()).goNextAfterSecond();
				}
				else{
					exp.setVisibility(View.VISIBLE);
					scrollToBottom((NestedScrollView) mView.findViewById(R.id.SCROLL),
							(LinearLayout) mView.findViewById(R.id.contentall));
				}
			}
		});
		

		// 点击A选项ITEM时
		radiobutton2[0].setOnClickListener(new View.OnClickListener() {
			// Option A handler; the B, C and D handlers below are the same except for the option
			// number 1 to 4 and the drawable index.
			@Override
			public void onClick(View v) {
				// Once any answer is recorded, further clicks do nothing, so each question is
				// answered only once.
				if (examlist.get(pageid).gettempAnswer() != 0)
					return;
				// Single choice and true/false record the click as the final answer, mark it green
				// or red, and then advance or open the explanation.
				if (mode != 3) {
					examlist.get(pageid).settempAnswer(1);
					examlist.get(pageid).setmyanswer(1);
					updateExamData(tables, 1, examlist.get(pageid).getID());
					if (answer == 1) {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_y);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_green));
						((Page_Topic) getActivity()).goNextAfterSecond();
					} else {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_n);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_red));
						exp.setVisibility(View.VISIBLE);
						scrollToBottom((NestedScrollView) mView.findViewById(R.id.SCROLL),
								(LinearLayout) mView.findViewById(R.id.contentall));
					}
				} else {
					// In multiple choice, a click only flips this option's selection flag and
					// drawable; nothing is saved until Confirm.
					if(((RadioButton) v).isLongClickable()){
						((RadioButton)v).setLongClickable(false);
						((RadioButton) v).setButtonDrawable(selectimg[0]);
						((RadioButton) v).setTextColor(font_color);
					}else{
						((RadioButton)v).setLongClickable(true);
						((RadioButton) v).setButtonDrawable(selectimg_done[0]);
						((RadioButton)v).setTextColor(getResources().getColor(R.color.font_color_blue));
					}
				}
			}
		});
		// 点击B选项ITEM时
		radiobutton2[1].setOnClickListener(new View.OnClickListener() {
			// Option B handler: the same as A with option number 2 and drawable index 1.
			@Override
			public void onClick(View v) {
				if (examlist.get(pageid).gettempAnswer() != 0)
					return;
				if (mode != 3) {
					examlist.get(pageid).settempAnswer(2);
					examlist.get(pageid).setmyanswer(2);
					updateExamData(tables, 2, examlist.get(pageid).getID());
					if (answer == 2) {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_y);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_green));
						((Page_Topic) getActivity()).goNextAfterSecond();
					} else {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_n);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_red));
						exp.setVisibility(View.VISIBLE);
						scrollToBottom((NestedScrollView) mView.findViewById(R.id.SCROLL),
								(LinearLayout) mView.findViewById(R.id.contentall));
					}
				} else {
					if(((RadioButton) v).isLongClickable()){
						((RadioButton)v).setLongClickable(false);
						((RadioButton) v).setButtonDrawable(selectimg[1]);
						((RadioButton) v).setTextColor(font_color);
					}else{
						((RadioButton)v).setLongClickable(true);
						((RadioButton) v).setButtonDrawable(selectimg_done[1]);
						((RadioButton)v).setTextColor(getResources().getColor(R.color.font_color_blue));
					}
				}
			}
		});

		// 点击C选项ITEM时
		radiobutton2[2].setOnClickListener(new View.OnClickListener() {
			// Option C handler: the same as A with option number 3 and drawable index 2.
			@Override
			public void onClick(View v) {
				if (examlist.get(pageid).gettempAnswer() != 0)
					return;
				if (mode != 3) {
					examlist.get(pageid).settempAnswer(3);
					examlist.get(pageid).setmyanswer(3);
					updateExamData(tables, 3, examlist.get(pageid).getID());
					if (answer == 3) {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_y);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_green));
						((Page_Topic) getActivity()).goNextAfterSecond();
					} else {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_n);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_red));
						exp.setVisibility(View.VISIBLE);
						scrollToBottom((NestedScrollView) mView.findViewById(R.id.SCROLL),
								(LinearLayout) mView.findViewById(R.id.contentall));
					}
				} else {
					if(((RadioButton) v).isLongClickable()){
						((RadioButton)v).setLongClickable(false);
						((RadioButton) v).setButtonDrawable(selectimg[2]);
						((RadioButton) v).setTextColor(font_color);
					}else{
						((RadioButton)v).setLongClickable(true);
						((RadioButton) v).setButtonDrawable(selectimg_done[2]);
						((RadioButton)v).setTextColor(getResources().getColor(R.color.font_color_blue));
					}
				}
			}
		});

		// 点击D选项ITEM时
		radiobutton2[3].setOnClickListener(new View.OnClickListener() {
			// Option D handler: the same as A with option number 4 and drawable index 3.
			@Override
			public void onClick(View v) {
				if (examlist.get(pageid).gettempAnswer() != 0)
					return;
				if (mode != 3) {
					examlist.get(pageid).settempAnswer(4);
					examlist.get(pageid).setmyanswer(4);
					updateExamData(tables, 4, examlist.get(pageid).getID());
					if (answer == 4) {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_y);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_green));
						((Page_Topic) getActivity()).goNextAfterSecond();
					} else {
						((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_n);
						((RadioButton) v).setTextColor(getResources().getColor(R.color.font_color_red));
						exp.setVisibility(View.VISIBLE);
						scrollToBottom((NestedScrollView) mView.findViewById(R.id.SCROLL),
								(LinearLayout) mView.findViewById(R.id.contentall));
					}
				} else {
					if(((RadioButton) v).isLongClickable()){
						((RadioButton)v).setLongClickable(false);
						((RadioButton) v).setButtonDrawable(selectimg[3]);
						((RadioButton) v).setTextColor(font_color);
					}else{
						((RadioButton)v).setLongClickable(true);
						((RadioButton) v).setButtonDrawable(selectimg_done[3]);
						((RadioButton)v).setTextColor(getResources().getColor(R.color.font_color_blue));
					}
				}
			}
		});

		return mView;
	}

	public void DisplayToast(String str) {
		Toast.makeText(this.getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Writes answer s to the myanswer column of the row in tables whose id is ID, and sets the
	 * in-memory entry's myanswer again. It returns false when the activity has no database, and
	 * otherwise returns whether at least one row changed.
	 */
	public boolean updateExamData(String tables, int s, int ID) {
		SQLiteDatabase db = ((Page_Topic) this.getActivity()).getDatabase();
		if (db == null)
			return false;
		examlist.get(pageid).setmyanswer(s);
		ContentValues values = new ContentValues();
		values.put("myanswer", s);
		return db.update(tables, values, "id=" + ID, null) > 0;
	}
	
	/**
	 * 滚动到底部
	 */
	public void scrollToBottom(final View scroll, final View inner) {

		// The Handler is bound to the calling thread's looper, and posting puts the scroll after
		// the current event, so the measured height can include the explanation made visible just
		// before.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// The scroll target is the content height minus the viewport height, clamped to 0
				// when the content is shorter than the viewport.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});

	}
	
	/** 
	*   获取assets目录下的图片 
	*/ 
	private Bitmap getImageFromAssetsFile(String fileName) { 
		// Returns null when the asset cannot be opened, because the IOException is caught and only
		// printed, or when BitmapFactory cannot decode it.
		Bitmap image = null; 
		AssetManager am = getResources().getAssets(); 
		try { 
			InputStream is = am.open(fileName); 
			image = BitmapFactory.decodeStream(is); 
			is.close(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
		return image; 

	}
	
	/**
	 * Scales bm to exactly newWidth x newHeight with separate x and y factors through a Matrix;
	 * for example, 200x100 to 400x200 uses factors 2 and 2. The true flag turns on filtering.
	 */
	public Bitmap bitmapRoom(Bitmap bm, int newHeight, int newWidth) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);

		// Falls back to the unscaled bitmap if createBitmap returns null.
		if (null != newbm) {
			return newbm;
		} else
			return bm;
	}
}
