/*
 * Builds the subject-one home screen of a driving-theory app. When the view is created it inflates
 * the layout, applies a font asset, and hides or relabels entries according to the static
 * StaticVariable.ExamSubject. It also wires each tile to start a page activity, passing extras
 * such as mode, name and KEMU. The same static is read again at click time to choose the
 * exam-rules popup text, and the popup's two buttons open Page_Exam in mode 1 or 2. Umeng page
 * tracking for "ke1" starts in onResume and ends in onPause.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

@SuppressLint("InflateParams")
public class fragment_Ke1 extends Fragment {
	/**
	 * Root view inflated in onCreateView and returned from it; every findViewById for the tiles
	 * goes through it.
	 */
	private View mView;
	// 科目
	private int KEMU = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host activity to be MainActivity, otherwise it throws
		// ClassCastException; onActivityCreated runs once that activity exists, so getActivity()
		// is not null here.
		ActionBar actionBar = ((MainActivity) getActivity())
				.getSupportActionBar();
		// Stays empty when ExamSubject is outside 1–10, so the action bar then shows an empty
		// title.
		String title = "";
		if (StaticVariable.ExamSubject == 1) {
			title = "科目一 · 理论考试";
		} else if (StaticVariable.ExamSubject == 2) {
			title = "客车 · 科目一 · 理论考试";
		} else if (StaticVariable.ExamSubject == 3) {
			title = "货车 · 科目一 · 理论考试";
		} else if (StaticVariable.ExamSubject == 4) {
			title = "摩托 · 科目一 · 理论考试";
		} else if (StaticVariable.ExamSubject == 5) {
			title = "教练员资格证";
		} else if (StaticVariable.ExamSubject == 6) {
			title = "客运资格证";
		} else if (StaticVariable.ExamSubject == 7) {
			title = "货运资格证";
		} else if (StaticVariable.ExamSubject == 8) {
			title = "危险品资格证";
		} else if (StaticVariable.ExamSubject == 9) {
			title = "出租车资格证";
		} else if (StaticVariable.ExamSubject == 10) {
			title = "网约车资格证";
		}
		actionBar.setTitle(title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the XML root's layout params are not resolved against
		// the container; the class-level SuppressLint silences the lint warning for this.
		mView = inflater.inflate(R.layout.page_ke1, null);
		// 使用自定义字体
		Typeface type = Typeface.createFromAsset(this.getActivity()
				.getAssets(), "light.otf");
		TextView tv = (TextView) mView.findViewById(R.id.nname);
		tv.setTypeface(type);
		// For example, ExamSubject 5 relabels the heading, but ExamSubject 4 keeps the layout's
		// own text.
		if(StaticVariable.ExamSubject > 4){
			tv.setText("理论考题");
		}
		LinearLayout btn_kaogui = (LinearLayout) mView
				.findViewById(R.id.baoming);
		// This uses >= 4 while the heading check above uses > 4. ExamSubject 4 therefore keeps its
		// heading but loses the rules entry, and 5 and above change both.
		if(StaticVariable.ExamSubject>=4){
			btn_kaogui.setVisibility(View.GONE);
		}else{
			btn_kaogui.setVisibility(View.VISIBLE);
		}
		LinearLayout btn_biaozhi = (LinearLayout) mView
				.findViewById(R.id.biaozhi);
		LinearLayout btn_fagui = (LinearLayout) mView.findViewById(R.id.fagui);
		btn_kaogui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Webinfo.class);
				Bundle bundle = new Bundle();
				// Opens a local HTML asset in Page_Webinfo with mode 1 and an explicit null
				// "vurl".
				bundle.putString("url", "file:///android_asset/kaogui/ke1.html");
				bundle.putString("title", "科一考规");
				bundle.putString("vurl", null);
				bundle.putInt("mode", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_biaozhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Biao.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_fagui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Fagui.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		ImageButton btn_shunxu = (ImageButton) mView.findViewById(R.id.shunxu);
		ImageButton btn_zhangjie = (ImageButton) mView
				.findViewById(R.id.zhangjie);
		ImageButton btn_suiji = (ImageButton) mView.findViewById(R.id.suiji);
		ImageButton btn_qianghua = (ImageButton) mView
				.findViewById(R.id.qianghua);
		LinearLayout btn_record = (LinearLayout) mView
				.findViewById(R.id.record);
		LinearLayout btn_myerror = (LinearLayout) mView
				.findViewById(R.id.mywrong);
		LinearLayout btn_chart = (LinearLayout) mView
				.findViewById(R.id.tongji);
		LinearLayout btn_fav = (LinearLayout) mView
				.findViewById(R.id.Button_fav);
		ImageButton btn_exam = (ImageButton) mView.findViewById(R.id.exam);
		btn_record.setClickable(true);
		btn_myerror.setClickable(true);
		btn_chart.setClickable(true);
		btn_fav.setClickable(true);
		// The one shared listener gives press feedback to the five ImageButtons; their click
		// listeners are set further down.
		btn_shunxu.setOnTouchListener(Touchlistener);
		btn_zhangjie.setOnTouchListener(Touchlistener);
		btn_suiji.setOnTouchListener(Touchlistener);
		btn_qianghua.setOnTouchListener(Touchlistener);
		btn_exam.setOnTouchListener(Touchlistener);

		LinearLayout btn_shunxu1 = (LinearLayout)mView.findViewById(R.id.btn_shunxu);
		LinearLayout btn_zhangjie1 = (LinearLayout)mView.findViewById(R.id.btn_zhangjie);
		LinearLayout btn_qianghua1 = (LinearLayout)mView.findViewById(R.id.btn_qianghua);
		LinearLayout btn_suiji1 = (LinearLayout)mView.findViewById(R.id.btn_suiji);

		// Each of the four tile wrappers gets its own entrance animation. They run on the
		// LinearLayout parents, not on the ImageButtons that carry the press animation.
		Animation an1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico1);
		Animation an2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico2);
		Animation an3 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico3);
		Animation an4 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico4);

		btn_shunxu1.startAnimation(an1);
		btn_zhangjie1.startAnimation(an2);
		btn_qianghua1.startAnimation(an3);
		btn_suiji1.startAnimation(an4);

		btn_shunxu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Topic.class);
				Bundle bundle = new Bundle();
				// Sequential practice sends chapterid 0 plus a save tag, while random practice
				// below sends neither.
				bundle.putInt("mode", 1); // 顺序模式
				bundle.putInt("chapterid", 0);
				bundle.putString("name", "顺序练习");
				// The tag combines a fixed prefix with the subject number, e.g. ExamSubject 2
				// gives "ke1shunxu2", so each subject gets a distinct tag.
				bundle.putString("savetag", "ke1shunxu"
						+ StaticVariable.ExamSubject);
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_zhangjie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Zhangjie.class);
				Bundle bundle = new Bundle();
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_suiji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Topic.class);
				Bundle bundle = new Bundle();
				// Random mode sends only mode, name and KEMU, so Page_Topic receives no chapterid
				// or savetag for this path.
				bundle.putInt("mode", 3); // 随机模式
				bundle.putString("name", "随机练习");
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_qianghua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Qianghua.class);
				Bundle bundle = new Bundle();
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_ExamRecord.class);
				Bundle bundle = new Bundle();
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_myerror.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Topic.class);
				Bundle bundle = new Bundle();
				// Wrong-answer practice uses mode -1 together with chapterid 21.
				bundle.putInt("mode", -1); // 错题模式
				bundle.putInt("chapterid", 21);
				bundle.putString("name", "错题练习");
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_chart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Chart.class);
				Bundle bundle = new Bundle();
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_fav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Fav.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", "科目一收藏题目");
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});
		btn_exam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both strings start empty. Values above 10 match no branch, so the popup still
				// opens, just with blank title and content.
				String title = "";
				String content = "";
				// The first branch covers subjects 1–3, which share one rule set: 100 questions,
				// 45 minutes, pass at 90. It also catches any value of 3 or less, such as 0.
				if(StaticVariable.ExamSubject <= 3){
					title = "驾照考试科目一";
					// Content is an HTML fragment of font tags with unquoted colour values.
					// Html.fromHtml in showPopupConfig renders it, so labels appear green and the
					// pass mark red.
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>100题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>45分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">90分</font>";
				}else if(StaticVariable.ExamSubject == 4){
					title = "摩托驾照科目一";
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>50题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>30分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">90分</font>";
				}else if(StaticVariable.ExamSubject == 5){
					title = "教练员资格证";
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>100题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>60分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">80分</font>";
				}else if(StaticVariable.ExamSubject == 6){
					title = "客运资格证";
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>90题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>60分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">80分</font>";
				}else if(StaticVariable.ExamSubject == 7){
					title = "货运资格证";
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>90题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>60分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">80分</font>";
				}else if(StaticVariable.ExamSubject == 8){
					title = "危险品资格证";
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>100题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>90分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">90分</font>";
				}else if(StaticVariable.ExamSubject == 9){
					title = "出租车资格证";
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>90题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>45分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">80分</font>";
				}else if(StaticVariable.ExamSubject == 10){
					title = "网约车资格证";
					content = "<font color="
							+ "#009946"
							+ ">考试总分：</font>100分<br>"
							+ "<font color="
							+ "#009946"
							+ ">题目数量：</font>90题<br>"
							+ "<font color="
							+ "#009946"
							+ ">考试时间：</font>45分钟<br>"
							+ "<font color="
							+ "#009946"
							+ ">合格标准：</font><font color="
							+ "#d91f26"
							+ ">90分</font>";
				}
				// The anchor view is looked up through the activity's view tree. showAtLocation
				// uses it only for its window, and Gravity.CENTER places the popup in the middle
				// of the screen.
				showPopupConfig(getActivity(),
						getActivity().findViewById(R.id.Button_fav),title,content);
			}
		});
		return mView;
	}

	/**
	 * Created as an instance field, so it exists before onCreateView and all five buttons share
	 * the same object.
	 */
	OnTouchListener Touchlistener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				AnimationSet set = new AnimationSet(true);
				// The scale runs from 1.0 to 0.9 about the view's centre, with the pivot at 0.5 of
				// its own width and height. At 200 ms with one reversed repeat, the button shrinks
				// to 90% and returns over 400 ms.
				ScaleAnimation a = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				a.setDuration(200);
				a.setRepeatMode(Animation.REVERSE);
				a.setRepeatCount(1);
				set.addAnimation(a);
				// The cast assumes only ImageButtons register this listener, which holds for the
				// five set in onCreateView.
				ImageButton myButton = (ImageButton) v;
				myButton.startAnimation(set);
			}
			// Returning false leaves the event unconsumed, so the button's click listener still
			// fires after the animation starts.
			return false;
		}
	};

	/**
	 * Inflates the popup layout, shows it centred over parent's window, then wires its two start
	 * buttons and the cancel icon. Finally it fills the title and content by rendering the given
	 * HTML strings.
	 */
	public void showPopupConfig(Context context, View parent,String title,String content) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.popup_select, null, false);
		// Passing true makes the popup focusable, so it takes touch and key input away from the
		// screen behind it while open.
		final PopupWindow pwwin = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		// A non-null background drawable is what PopupWindow needs, on older platform versions, to
		// close on outside touches or the back key.
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		// The popup is shown before its text is set. This works because the texts are written into
		// the same inflated view, which updates in place.
		pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);

		Button btnOk = (Button) vPopupWindow.findViewById(R.id.btnOk);
		// Both start buttons open Page_Exam with the same KEMU and differ only in mode: 1 here and
		// 2 for btnBack. Each one dismisses the popup after starting the activity.
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Exam.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mode", 1); // 模式
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
				pwwin.dismiss();
			}
		});
		Button btnBack = (Button) vPopupWindow.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Exam.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mode", 2); // 模式
				bundle.putInt("KEMU", KEMU); // 科目
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.popup_enter_right, R.anim.popup_exit_left);
				pwwin.dismiss();
			}
		});
		// The cancel icon only closes the popup and starts nothing.
		ImageView ivCancel = (ImageView) vPopupWindow
				.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwwin.dismiss();
			}
		});

		TextView textContent = (TextView) vPopupWindow
				.findViewById(R.id.content);
		textContent.setText(Html.fromHtml(content));
		TextView textTitle = (TextView) vPopupWindow
				.findViewById(R.id.title);
		// The title is plain text, but it also goes through Html.fromHtml, so any markup placed in
		// a title string would be rendered.
		textTitle.setText(Html.fromHtml(title));
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the "ke1" page span that onResume opened, so each visible period is reported as one
		// Umeng page view.
		MobclickAgent.onPageEnd("ke1");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, and uses the same "ke1" label so both calls refer to
		// the same span.
		MobclickAgent.onPageStart("ke1");
	}	
}
