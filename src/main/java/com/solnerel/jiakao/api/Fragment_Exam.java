/*
 * Shows one driving-test question from the application's shared exam list, and records the user's
 * answer to it. init stores the question index and a submitted flag as fragment arguments;
 * onCreate reads them and fetches the list from DataShare. onCreateView builds the page in this
 * order: font, colour theme, option texts by question mode, answer marks, picture or video, and
 * explanation. It then wires the click handlers. Wrong answers add the question's score to the
 * static Page_Exam.WRONG_SCROE, and each fragment compares that sum against a per-subject
 * threshold to either continue or end the exam.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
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

@SuppressLint("InflateParams") public class Fragment_Exam extends Fragment {

	/**
	 * Decrypts option B's text; the other options are shown as stored.
	 */
	CryptoTools DEScry = new CryptoTools();
	/**
	 * Zero-based index into examlist; the page shows pageid + 1 as the question number.
	 */
	int pageid; // 我们要显示的页面
	private View mView;
	/**
	 * Shared with the application object, so answers written here through setmyanswer are visible
	 * to other pages; null means there is nothing to show.
	 */
	List<ExamInfo> examlist = null;

	/**
	 * Set by setnightmode and reused later to reset option text colour, so setnightmode must run
	 * before any option is restyled.
	 */
	private int font_color; // 字体颜色

	/**
	 * True once the exam is handed in: options stop accepting clicks, correctness marks are drawn
	 * and the explanation panel is shown.
	 */
	boolean jiaojuan = false;// 交卷标志

	/**
	 * Highest wrong-answer total that still passes, from getjigexian.
	 */
	private int jigefenshu;
	/**
	 * Unselected option icons, indexed 0..3 for A..D in step with the radios array.
	 */
	int[] selectimg = new int[] { R.drawable.btn_radio_nomal_a,
			R.drawable.btn_radio_nomal_b, R.drawable.btn_radio_nomal_c,
			R.drawable.btn_radio_nomal_d };
	/**
	 * Selected-option icons, same A..D indexing as selectimg.
	 */
	int[] selectimg_done = new int[] { R.drawable.btn_radio_select_a,
			R.drawable.btn_radio_select_b, R.drawable.btn_radio_select_c,
			R.drawable.btn_radio_select_d };

	/**
	 * Factory that puts both values into the arguments Bundle, so onCreate can read them again
	 * when the framework recreates the fragment.
	 */
	static Fragment_Exam init(int pageid, boolean jiaojuan) {
		Fragment_Exam truitonCardFragment = new Fragment_Exam();
		Bundle args = new Bundle();
		args.putInt("pageid", pageid);
		args.putBoolean("jiaojuan", jiaojuan);

		truitonCardFragment.setArguments(args);

		return truitonCardFragment;
	}

	/**
	 * Reads the arguments, falling back to page 1 and not submitted when no Bundle was set. It
	 * then takes the exam list from the application, which must be a DataShare, and computes the
	 * pass threshold once for this page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageid = getArguments() != null ? getArguments().getInt("pageid") : 1;
		jiaojuan = getArguments() != null ? getArguments().getBoolean(
				"jiaojuan") : false;
		examlist = ((DataShare) getActivity().getApplication()).getExamList();

		jigefenshu = getjigexian();

	}

	/**
	 * Applies one text size to the question, the four options and the explanation. With i == 1 it
	 * also stores the size in StaticVariable.fontsize and in the "myflag" preferences under
	 * "fontsize"; onCreateView passes 0, so it only applies the current size.
	 */
	@SuppressLint("InflateParams")
	private void setfonttype(float fonttype, int i) {
		TextView mTextView_da = (TextView) mView.findViewById(R.id.question);
		mTextView_da.setTextSize(fonttype);

		mTextView_da = (TextView) mView.findViewById(R.id.radioButtonA);
		mTextView_da.setTextSize(fonttype);
		mTextView_da = (TextView) mView.findViewById(R.id.radioButtonB);
		mTextView_da.setTextSize(fonttype);
		mTextView_da = (TextView) mView.findViewById(R.id.radioButtonC);
		mTextView_da.setTextSize(fonttype);
		mTextView_da = (TextView) mView.findViewById(R.id.radioButtonD);
		mTextView_da.setTextSize(fonttype);
		mTextView_da = (TextView) mView.findViewById(R.id.explan);
		mTextView_da.setTextSize(fonttype);

		/* 如果是保存状态，则保存当前字体设置 */
		if (i == 1) {
			// Updating the static value keeps pages created later at the same size without
			// rereading preferences.
			StaticVariable.fontsize = fonttype;
			SharedPreferences settings = getActivity().getSharedPreferences(
					"myflag", Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedata = settings.edit();
			sharedata.putFloat("fontsize", fonttype);
			sharedata.commit();
		}
	}

	/**
	 * Colours the page for night (true) or day (false). In both branches, options A and C share
	 * one background and B and D another, so adjacent rows alternate. Every call assigns
	 * font_color, which the option reset loop in onCreateView depends on.
	 */
	private void setnightmode(boolean n_d) {
		if (n_d) {
			font_color = getResources().getColor(R.color.font_color_night);
			LinearLayout linear = (LinearLayout) mView
					.findViewById(R.id.subpage);
			linear.setBackgroundColor(getResources().getColor(
					R.color.bg_page_night));

			/* TextView */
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

			TextView mTextView = (TextView) mView.findViewById(R.id.duoxiang);
			mTextView.setBackgroundResource(R.drawable.btn_titlebar_night);

			linear = (LinearLayout) mView.findViewById(R.id.ques);
			linear.setBackgroundColor(getResources().getColor(
					R.color.bg_night2));
			linear = (LinearLayout) mView.findViewById(R.id.selectA);
			linear.setBackgroundColor(getResources().getColor(
					R.color.bg_page_night));
			linear = (LinearLayout) mView.findViewById(R.id.selectB);
			linear.setBackgroundColor(getResources().getColor(
					R.color.bg_night2));
			linear = (LinearLayout) mView.findViewById(R.id.selectC);
			linear.setBackgroundColor(getResources().getColor(
					R.color.bg_page_night));
			linear = (LinearLayout) mView.findViewById(R.id.selectD);
			linear.setBackgroundColor(getResources().getColor(
					R.color.bg_night2));

			/* 解析背景色 */
			RelativeLayout relativeLayout = (RelativeLayout) mView
					.findViewById(R.id.exp);
			relativeLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_night));
			mView.findViewById(R.id.line).setBackgroundColor(
					getResources().getColor(R.color.line_night));

		} else {
			font_color = getResources().getColor(R.color.font_color_sunny);

			LinearLayout lin = (LinearLayout) mView.findViewById(R.id.subpage);
			lin.setBackgroundColor(getResources().getColor(
					R.color.bg_page_sunny));
			/* TextView */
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

			TextView mTextView = (TextView) mView.findViewById(R.id.duoxiang);
			mTextView.setBackgroundResource(R.drawable.btn_titlebar);

			lin = (LinearLayout) mView.findViewById(R.id.ques);
			lin.setBackgroundResource(R.drawable.bg_table_w_y);

			lin = (LinearLayout) mView.findViewById(R.id.selectA);
			lin.setBackgroundColor(getResources()
					.getColor(R.color.bg_sunny2));
			lin = (LinearLayout) mView.findViewById(R.id.selectB);
			lin.setBackgroundColor(getResources().getColor(
					R.color.color_wihte));
			lin = (LinearLayout) mView.findViewById(R.id.selectC);
			lin.setBackgroundColor(getResources().getColor(
					R.color.bg_sunny2));
			lin = (LinearLayout) mView.findViewById(R.id.selectD);
			lin.setBackgroundColor(getResources().getColor(
					R.color.color_wihte));

			RelativeLayout relativeLayout = (RelativeLayout) mView
					.findViewById(R.id.exp);
			relativeLayout.setBackgroundResource(R.drawable.bg_corner_all_white);

			mView.findViewById(R.id.line).setBackgroundColor(
					getResources().getColor(R.color.line_sun));

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so layout params from a container are not applied.
		mView = inflater.inflate(R.layout.item_topic3, null);
		// Without an exam list the bare layout is returned, unfilled and without listeners.
		if (examlist == null)
			return mView;

		/* 正常显示题目 */
		setfonttype(StaticVariable.fontsize, 0);

		if (StaticVariable.NightMode)
			setnightmode(true);
		else
			setnightmode(false);

		RadioButton[] radios;

		final TextView mTextview_q = (TextView) mView
				.findViewById(R.id.question);

		final ImageView mImageView = (ImageView) mView.findViewById(R.id.img);

		final RelativeLayout relexp = (RelativeLayout) mView
				.findViewById(R.id.exp);

		final TextView mTextincated = (TextView) mView
				.findViewById(R.id.duoxiang);

		final RelativeLayout relly_v = (RelativeLayout) mView
				.findViewById(R.id.vv);

		final ImageView mImage_f = (ImageView) mView.findViewById(R.id.play);

		final Button mBtnSubmit = (Button) mView.findViewById(R.id.Confirm);

		((NestedScrollView) mView.findViewById(R.id.SCROLL)).scrollTo(0, 0);

		radios = new RadioButton[] {
				(RadioButton) mView.findViewById(R.id.radioButtonA),
				(RadioButton) mView.findViewById(R.id.radioButtonB),
				(RadioButton) mView.findViewById(R.id.radioButtonC),
				(RadioButton) mView.findViewById(R.id.radioButtonD) };
		// In this fragment the long-clickable flag serves as the "ticked" marker for
		// multiple-choice options. It starts false for all four, and the option handlers and the
		// submit button read and toggle it.
		radios[0].setLongClickable(false);
		radios[1].setLongClickable(false);
		radios[2].setLongClickable(false);
		radios[3].setLongClickable(false);
		((NestedScrollView) mView.findViewById(R.id.SCROLL)).scrollTo(0, 0);

		// Mode 1 is single choice, 2 is true/false and 3 is multiple choice. Any other value
		// leaves option texts and visibility as in the layout.
		final int mytype = examlist.get(pageid).getmode();

		// Correct answer as digits 1..4. For multiple choice each chosen option is one digit; for
		// example A and C is 13.
		final int mydaan_k = examlist.get(pageid).getanswer();
		// The user's stored answer in the same encoding, with -1 meaning not yet answered.
		final int myselect = examlist.get(pageid).getmyanswer();

		mTextview_q.setText("第" + (pageid + 1) + "题："
				+ examlist.get(pageid).getquestion());
		LinearLayout line = null;

		line = (LinearLayout) mView.findViewById(R.id.selectA);
		LinearLayout lineb = (LinearLayout) mView.findViewById(R.id.selectB);
		LinearLayout linec = (LinearLayout) mView.findViewById(R.id.selectC);
		LinearLayout lined = (LinearLayout) mView.findViewById(R.id.selectD);

		// Single choice hides row D when its text is null, and hides the submit button because one
		// tap answers the question.
		if (mytype == 1) {// 单项
			radios[0].setText(examlist.get(pageid).getqa());
			radios[1].setText(DEScry.getDecString(examlist.get(pageid).getqb()));
			radios[2].setText(examlist.get(pageid).getqc());
			radios[3].setText(examlist.get(pageid).getqd());
			mTextincated.setText("单选题");
			line.setVisibility(View.VISIBLE);
			lineb.setVisibility(View.VISIBLE);
			linec.setVisibility(View.VISIBLE);

			if (examlist.get(pageid).getqd() == null) {
				lined.setVisibility(View.GONE);
			} else {
				lined.setVisibility(View.VISIBLE);
			}

			mBtnSubmit.setVisibility(View.GONE);

		} else if (mytype == 2) {// 判断
			// True/false reuses options A and B as "correct" and "wrong", so answer values 1 and 2
			// map onto them.
			radios[0].setText("正确");
			radios[1].setText("错误");
			mTextincated.setText("判断题");
			line.setVisibility(View.VISIBLE);
			lineb.setVisibility(View.VISIBLE);
			linec.setVisibility(View.GONE);
			lined.setVisibility(View.GONE);

			mBtnSubmit.setVisibility(View.GONE);

		} else if (mytype == 3) {// 多选

			radios[0].setText(examlist.get(pageid).getqa());
			radios[1].setText(DEScry.getDecString(examlist.get(pageid).getqb()));
			radios[2].setText(examlist.get(pageid).getqc());
			radios[3].setText(examlist.get(pageid).getqd());

			mTextincated.setText("多选题");

			line.setVisibility(View.VISIBLE);
			lineb.setVisibility(View.VISIBLE);
			linec.setVisibility(View.VISIBLE);
			if (examlist.get(pageid).getqd() == null)
				lined.setVisibility(View.GONE);
			else
				lined.setVisibility(View.VISIBLE);

			// Only multiple choice needs the submit button, since several options must be ticked
			// first.
			mBtnSubmit.setVisibility(View.VISIBLE);
		}

		// Resets every option to its unselected icon and the theme colour before the saved answer
		// is painted over it.
		for (int i = 0; i < 4; i++) {
			radios[i].setButtonDrawable(selectimg[i]);
			radios[i].setTextColor(font_color);
		}
		if (mytype != 3) {
			for (int i = 0; i < 4; i++) {
				// After hand-in, only the chosen option is marked: green with the tick icon when
				// it equals the answer, red with the cross icon otherwise.
				if (jiaojuan) {
					if (examlist.get(pageid).getmyanswer() == (i + 1))// 第i个被选了
					{
						if (examlist.get(pageid).getmyanswer() == examlist.get(
								pageid).getanswer()) {
							radios[i].setButtonDrawable(R.drawable.btn_radio_y);
							radios[i]
									.setTextColor(getResources().getColor(
											R.color.font_color_green));
						} else {
							radios[i].setButtonDrawable(R.drawable.btn_radio_n);
							radios[i].setTextColor(getResources().getColor(
									R.color.font_color_red));
						}
					}
				} else {
					// Before hand-in, an already answered question keeps its choice highlighted in
					// blue.
					if (examlist.get(pageid).getmyanswer() == (i + 1))// 第i个被选了
					{
						radios[i].setButtonDrawable(selectimg_done[i]);
						radios[i].setTextColor(getResources().getColor(
								R.color.font_color_blue));
					}
				}
			}
		} else {// 多选
			// Multiple-choice marks are drawn only when the user has submitted; -1 leaves every
			// option unticked.
			if (myselect != -1)// 选过
			{
				int mydaan_formyinput[] = new int[4];

				// Splits the stored answer into four decimal digits, right-aligned. For example,
				// 134 gives [0, 1, 3, 4]. Each nonzero digit d highlights radios[d - 1], and zero
				// digits are skipped.
				mydaan_formyinput[0] = myselect / 1000;
				mydaan_formyinput[1] = (myselect % 1000) / 100;
				mydaan_formyinput[2] = (myselect % 100) / 10;
				mydaan_formyinput[3] = myselect % 10;
				for (int i = 0; i < 4; i++) {

					if (mydaan_formyinput[i] > 0) {
						radios[mydaan_formyinput[i] - 1]
								.setButtonDrawable(selectimg_done[mydaan_formyinput[i] - 1]);
						radios[mydaan_formyinput[i] - 1]
								.setTextColor(getResources().getColor(
										R.color.font_color_blue));
					}
				}
				// An answered multiple-choice question cannot be submitted again.
				mBtnSubmit.setVisibility(View.GONE);
				// After hand-in, the correct answer is decoded the same way and its options get
				// the tick icon on top of the user's blue marks.
				if (jiaojuan) {
					mydaan_formyinput[0] = mydaan_k / 1000;
					mydaan_formyinput[1] = (mydaan_k % 1000) / 100;
					mydaan_formyinput[2] = (mydaan_k % 100) / 10;
					mydaan_formyinput[3] = mydaan_k % 10;
					for (int i = 0; i < 4; i++) {

						if (mydaan_formyinput[i] > 0) {
							radios[mydaan_formyinput[i] - 1]
									.setButtonDrawable(R.drawable.btn_radio_y);
						}
					}
				}// 交卷再显示
			}
		}

		boolean vv = false;
		final String picname = examlist.get(pageid).getpicname();
		int ifpic = examlist.get(pageid).getifpic();
		// ifpic 1 shows an asset image and ifpic 2 shows the video panel; any other value reaches
		// the vv == false branch, which hides all media.
		if (ifpic == 1 || ifpic == 2)// 1代表是图片
		{
			if (ifpic == 1) {
				relly_v.setVisibility(View.GONE);
				Bitmap bm = getImageFromAssetsFile("topic/" + picname);
				if (bm != null) {
					int hg = bm.getHeight();
					int wd = bm.getWidth();
					// Target width is the screen width minus 16 dp of margin on each side.
					int min_width=StaticVariable.phoneWidth-(int)(16*StaticVariable.dpi*2);
					// Wide images (over 490 px) are fitted to that width with height kept
					// proportional. For example, 600x300 on a 1080 px screen with dpi 3 gives
					// min_width 984 and a height of 300*984/600 = 492.
					if (bm.getWidth() > 490) {
						hg = (hg * min_width) / wd;
						wd=min_width;
					} else if (bm.getWidth() < 140) {
						hg = (int) ((hg * StaticVariable.dpi) / 5 * 4);
						wd = (int) ((wd * StaticVariable.dpi) / 5 * 4);
					} else {
						hg = (int) (hg * StaticVariable.dpi / 2);
						wd = (int) (wd * StaticVariable.dpi / 2);
					}
					mImageView.setImageBitmap(bitmapRoom(bm, hg, wd));
					mImageView.setVisibility(View.VISIBLE);
					TextView mtx = (TextView) mView.findViewById(R.id.dianji);
					mtx.setVisibility(View.VISIBLE);

				} else {
					mImageView.setVisibility(View.GONE);
					TextView mtx = (TextView) mView.findViewById(R.id.dianji);
					mtx.setVisibility(View.GONE);

				}
				// vv is set even when the image failed to load, so the fallback branch below does
				// not run again.
				vv = true;
			}
			// Video questions show the play panel; picname is also the name passed to openVideo.
			if (ifpic == 2) {
				vv = true;
				relly_v.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
				TextView mtx = (TextView) mView.findViewById(R.id.dianji);
				mtx.setVisibility(View.GONE);

			}
		}
		if (vv == false) {
			relly_v.setVisibility(View.GONE);
			mImageView.setVisibility(View.GONE);
			TextView mtx = (TextView) mView.findViewById(R.id.dianji);
			mtx.setVisibility(View.GONE);
		}

		// Turns the numeric answer into letters digit by digit, so 13 becomes "AC" and 4 becomes
		// "D".
		String Saanswer = "" + mydaan_k;
		Saanswer = Saanswer.replace("1", "A").replace("2", "B")
				.replace("3", "C");
		Saanswer = Saanswer.replace("4", "D");
		TextView mTextjiexi = (TextView) mView.findViewById(R.id.explan);

		int mdiff = examlist.get(pageid).getdifficulty();
		String mdd;
		// Difficulty values outside 1..5 fall back to five stars.
		mdd = "★★★★★";
		if (mdiff == 1)
			mdd = "★";
		if (mdiff == 2)
			mdd = "★★";
		if (mdiff == 3)
			mdd = "★★★";
		if (mdiff == 4)
			mdd = "★★★★";
		if (mdiff == 5)
			mdd = "★★★★★";

		String jieshi;
		jieshi = examlist.get(pageid).getexplan();
		// Converts half-width "!" and ";" to full-width first, so a single replace then breaks
		// lines after both forms. The two-character sequence backslash-n and every "。" also become
		// <br>. One pass then collapses doubled <br> pairs.
		jieshi = jieshi.replace("!", "！").replace("！", "！<br>")
				.replace(";", "；").replace("；", "；<br>")
				.replace("\\n", "<br>").replace("。", "。<br>")
				.replace("<br><br>", "<br>");

		// Explanations that list items with "；" also break after each full-width colon.
		if (jieshi.contains("；"))
			jieshi = jieshi.replace("：", "：<br>");
		// The explanation is rendered as HTML: answer letters in red, difficulty stars in orange,
		// and the explanation text after coloured labels.
		mTextjiexi
				.setText(Html.fromHtml("<font color=#009946>答案："
						+ "</font><strong>" + "<font color=#d91f26>"
						+ Saanswer + "</font> </strong>"
						+ "<br><font color=#009946>难度：" + "</font>"
						+ "<strong>" + "<font color=#ff8400>" + mdd + "</font>"
						+ " </strong>"
						+ "<br><font color=#009946>解析：" + "</font>" + jieshi +

						""));

		if (jiaojuan) {
			relexp.setVisibility(View.VISIBLE);
		} else {
			relexp.setVisibility(View.GONE);
		}

		// Tapping the picture decodes the asset again at its original size and shows it in a popup
		// anchored on the image view; nothing happens if decoding fails.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bitmap bm = getImageFromAssetsFile("topic/" + picname);
				if (bm != null) {
					new ShowBBSJpg(getActivity()).showPopupJpg(
							mView.findViewById(R.id.img), bm);
				}
			}

		});

		// Hands the media name to the hosting activity, which must be a Page_Exam.
		mImage_f.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((Page_Exam) getActivity()).openVideo(picname);

			}
		});

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A question already answered ignores further submits.
				if (examlist.get(pageid).getmyanswer() != -1)
					return;
				String select_str = "";
				int my_select = 0;
				// Collects ticked options in A..D order, so the value is always ascending. For
				// example, ticking D then A gives "14". It matches mydaan_k only if the stored
				// answer uses the same digits in the same order.
				if (radios[0].isLongClickable()) {
					select_str += "" + (1);
					my_select++;
				}
				if (radios[1].isLongClickable()) {
					select_str += "" + (2);
					my_select++;
				}
				if (radios[2].isLongClickable()) {
					select_str += "" + (3);
					my_select++;
				}
				if (radios[3].isLongClickable()) {
					select_str += "" + (4);
					my_select++;
				}
				// At least two options are required; the answer stays at -1 so the user can keep
				// choosing.
				if (my_select < 2) {
					DisplayToast("这是多选题，请选择至少2个答案后提交！");
					return;
				}

				// The answer is saved before scoring, so the question counts as answered even if
				// the exam ends below.
				int select_k = Integer.valueOf(select_str);
				examlist.get(pageid).setmyanswer(select_k);

				Page_Exam activity = ((Page_Exam) getActivity());

				// A wrong submission adds this question's score to the static total shared by all
				// pages. Exceeding the threshold (strictly greater) shows the fail tip; otherwise
				// the activity advances after a delay.
				if (mydaan_k != select_k) {
					Page_Exam.WRONG_SCROE += examlist.get(pageid).getscore();
					// With threshold 10, a total of exactly 10 still continues; 11 or more ends
					// the exam.
					if (Page_Exam.WRONG_SCROE > jigefenshu)// 不过关
					{
						activity.goWrongTip();
						return;
					} else {
						activity.goNextAfterSecond();
					}
				} else {
					activity.goNextAfterSecond();
				}

				// Reached only when the exam continues, and hides the button so the question
				// cannot be resubmitted.
				mBtnSubmit.setVisibility(View.GONE);
			}
		});
		/* A选项 */
		radios[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int myselect = examlist.get(pageid).getmyanswer();
				// Clicks count only while the question is unanswered and not handed in; later taps
				// change nothing.
				if (myselect == -1 && jiaojuan == false) {
					if (mytype != 3) {
						examlist.get(pageid).setmyanswer(1);
						// For single choice the answer is saved first, and a wrong pick adds its
						// score. If the total then exceeds the threshold the method returns before
						// the option is highlighted or the page advances.
						if (mydaan_k != 1) {
							Page_Exam.WRONG_SCROE += examlist.get(pageid)
									.getscore();
							if (Page_Exam.WRONG_SCROE > jigefenshu)// 不过关
							{
								((Page_Exam) getActivity()).goWrongTip();
								return;
							}
						}

						((RadioButton) arg0).setButtonDrawable(selectimg_done[0]);

						((RadioButton) arg0).setTextColor(getResources()
								.getColor(R.color.font_color_blue));

						((Page_Exam) getActivity()).goNextAfterSecond();

					} else {// 多选

						// In multiple choice a tap only toggles the tick flag and icon; nothing is
						// saved until the submit button is pressed.
						RadioButton rbb = ((RadioButton) arg0);
						if (rbb.isLongClickable()) {

							rbb.setLongClickable(false);
							rbb.setButtonDrawable(selectimg[0]);
							rbb.setTextColor(font_color);
						} else {
							rbb.setLongClickable(true);
							rbb.setButtonDrawable(selectimg_done[0]);
							rbb.setTextColor(getResources().getColor(
									R.color.font_color_blue));
						}
					}
				}
			}
		});
		/* B选项 */
		radios[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same flow as option A, with value 2 and icon index 1.
				int myselect = examlist.get(pageid).getmyanswer();
				if (myselect == -1 && jiaojuan == false) {
					if (mytype != 3) {
						examlist.get(pageid).setmyanswer(2);
						if (mydaan_k != 2) {
							Page_Exam.WRONG_SCROE += examlist.get(pageid)
									.getscore();
							if (Page_Exam.WRONG_SCROE > jigefenshu)// 不过关
							{
								((Page_Exam) getActivity()).goWrongTip();
								return;
							}

						}

						((RadioButton) arg0)
								.setButtonDrawable(selectimg_done[1]);
						((RadioButton) arg0).setTextColor(getResources()
								.getColor(R.color.font_color_blue));
						((Page_Exam) getActivity()).goNextAfterSecond();
					} else {
						RadioButton rbb = ((RadioButton) arg0);
						if (rbb.isLongClickable()) {

							rbb.setLongClickable(false);
							rbb.setButtonDrawable(selectimg[1]);
							rbb.setTextColor(font_color);
						} else {
							rbb.setLongClickable(true);
							rbb.setButtonDrawable(selectimg_done[1]);
							rbb.setTextColor(getResources().getColor(
									R.color.font_color_blue));
						}
					}
				}

			}
		});
		/* C选项 */
		radios[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same flow as option A, with value 3 and icon index 2.
				int myselect = examlist.get(pageid).getmyanswer();
				if (myselect == -1 && jiaojuan == false) {
					if (mytype != 3) {

						examlist.get(pageid).setmyanswer(3);
						if (mydaan_k != 3) {
							Page_Exam.WRONG_SCROE += examlist.get(pageid)
									.getscore();
							if (Page_Exam.WRONG_SCROE > jigefenshu)// 不过关
							{
								((Page_Exam) getActivity()).goWrongTip();
								return;
							}

						}

						((RadioButton) arg0)
								.setButtonDrawable(selectimg_done[2]);
						((RadioButton) arg0).setTextColor(getResources()
								.getColor(R.color.font_color_blue));
						((Page_Exam) getActivity()).goNextAfterSecond();
					} else {
						RadioButton rbb = ((RadioButton) arg0);

						if (rbb.isLongClickable()) {
							rbb.setLongClickable(false);
							rbb.setButtonDrawable(selectimg[2]);
							rbb.setTextColor(font_color);
						} else {
							rbb.setLongClickable(true);
							rbb.setButtonDrawable(selectimg_done[2]);
							rbb.setTextColor(getResources().getColor(
									R.color.font_color_blue));
						}
					}
				}

			}
		});

		/* D选项 */
		radios[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same flow as option A, with value 4 and icon index 3.
				int myselect = examlist.get(pageid).getmyanswer();

				if (myselect == -1 && jiaojuan == false) {
					if (mytype != 3) {
						examlist.get(pageid).setmyanswer(4);
						if (mydaan_k != 4) {
							Page_Exam.WRONG_SCROE += examlist.get(pageid)
									.getscore();
							if (Page_Exam.WRONG_SCROE > jigefenshu)// 不过关
							{
								((Page_Exam) getActivity()).goWrongTip();
								return;
							}

						}
						((RadioButton) arg0)
								.setButtonDrawable(selectimg_done[3]);
						((RadioButton) arg0).setTextColor(getResources()
								.getColor(R.color.font_color_blue));
						((Page_Exam) getActivity()).goNextAfterSecond();
					} else {
						RadioButton rbb = ((RadioButton) arg0);

						if (rbb.isLongClickable()) {
							rbb.setLongClickable(false);
							rbb.setButtonDrawable(selectimg[3]);
							rbb.setTextColor(font_color);
						} else {
							rbb.setLongClickable(true);
							rbb.setButtonDrawable(selectimg_done[3]);
							rbb.setTextColor(getResources().getColor(
									R.color.font_color_blue));
						}
					}
				}

			}
		});
		return mView;
	}

	/**
	 * Short toast on the hosting activity.
	 */
	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Pass threshold for wrong-answer points by StaticVariable.ExamSubject: 20 for subjects 5, 6,
	 * 7 and 9, and 10 for every other value, including unknown ones.
	 */
	private int getjigexian() {
		int jig_score = 10;

		switch (StaticVariable.ExamSubject) {
		case 1: {
			jig_score = 10;
			break;
		}
		case 2: {
			jig_score = 10;
			break;
		}
		case 3: {
			jig_score = 10;
			break;
		}
		case 4: {
			jig_score = 10;
			break;
		}
		case 5: {
			jig_score = 20;
			break;
		}
		case 6: {
			jig_score = 20;
			break;
		}
		case 7: {
			jig_score = 20;
			break;
		}
		case 8: {
			jig_score = 10;
			break;
		}
		case 9: {
			jig_score = 20;
			break;
		}
		default: {
			jig_score = 10;
			break;
		}

		}
		return jig_score;
	}

	/**
	 * Returns null when the asset cannot be opened, because the IOException is caught and only
	 * printed. It also returns null when the data cannot be decoded, since
	 * BitmapFactory.decodeStream returns null then.
	 */
	private Bitmap getImageFromAssetsFile(String fName) {
		Bitmap image = null;

		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return image;
	}

	/**
	 * Scales bm to exactly mmWidth by mmHeigth using independent x and y factors, so the aspect
	 * ratio is kept only if the caller's sizes keep it. For example, 200x100 to 300x150 uses sx =
	 * sy = 1.5.
	 */
	public Bitmap bitmapRoom(Bitmap bm, int mmHeigth, int mmWidth) {
		// 获得Bitmap的高和宽
		int w = bm.getWidth();
		int h = bm.getHeight();
		// 计算缩放比例
		float sx = (float) mmWidth / w;
		float sy = (float) mmHeigth / h;
		// 产生reSize后的Bitmap对象
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		// The last argument turns on bilinear filtering for smoother scaling; the null check falls
		// back to the source bitmap.
		Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
		if (resizeBmp != null)
			return resizeBmp;
		else
			return bm;
	}

}
