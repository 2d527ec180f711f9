/*
 * Counts the right, wrong and unanswered questions of the chosen subject's question table and
 * shows them as counts, percentages and a pie chart. onCreate opens the database through
 * StaticVariable, runs three count queries, closes the database, fills the text views, and builds
 * mSeries and mRenderer with one colored slice per category. onResume then creates the pie view
 * once from those two objects and only repaints it afterward. The series and renderer are saved
 * and restored through the instance-state bundle, and tapping a slice highlights it and shows its
 * question count.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class Page_Chart extends Activity {
	private GraphicalView mChartView;
	private CategorySeries mSeries = new CategorySeries("");
	private DefaultRenderer mRenderer = new DefaultRenderer();
	private SQLiteDatabase database;
	/**
	 * Default table name, replaced in onCreate when KEMU is 1 or 3; any other value keeps "exam".
	 */
	private String tables = "exam";

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// This runs after onCreate has filled fresh objects, so the saved series and renderer
		// replace them before onResume builds the chart view from them.
		mSeries = (CategorySeries) savedState.getSerializable("current_series");
		mRenderer = (DefaultRenderer) savedState.getSerializable("current_renderer");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("current_series", mSeries);
		outState.putSerializable("current_renderer", mRenderer);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_chart);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 当前Activity的显示为竖屏，即不随手机的翻转而改变显示模式

		// A null database closes the page at once, with a toast that points to the
		// initial-settings menu for data recovery.
		database = StaticVariable.openDatabase(Page_Chart.this);
		if (database == null) {
			Toast.makeText(Page_Chart.this,
					"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG)
					.show();
			this.finish();
			Page_Chart.this.overridePendingTransition(R.anim.popup_enter_left,
					R.anim.popup_exit_right);
			return;
		}

		Bundle extras = getIntent().getExtras();
		int kemu = extras.getInt("KEMU", 1);// 科目数据
		if (kemu == 1)
			tables = StaticVariable.getTable1(StaticVariable.ExamSubject);
		else if (kemu == 3)
			tables = StaticVariable.getTable3(StaticVariable.ExamSubject);
		
		Cursor cur = null;
		int nTotalNum = 0;
		int rightNum = 0;
		int errorNum = 0;
		int leftNum = 0;
		// Each statistic is the row count of its query. A failure in any query is swallowed and
		// leaves the later counts at 0, and the finally block closes whichever cursor is still
		// open.
		try {
			// 获取数据总量
			cur = database.rawQuery("select * from " + tables, null);
			nTotalNum = cur.getCount();
			cur.close();
			// 错误题目总量
			cur = database.rawQuery("select * from " + tables
					+ " where answer<>myanswer AND  myanswer<>-1", null);
			errorNum = cur.getCount();
			cur.close();
			// 正确题目总量
			cur = database.rawQuery("select * from " + tables
					+ " where answer=myanswer AND  myanswer<>-1", null);
			rightNum = cur.getCount();
		} catch (Exception e) {
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception ex) {
				}
		}
		database.close();

		// Unanswered is total minus right minus wrong; e.g. 500 questions with 120 right and 30
		// wrong leave 350.
		leftNum = nTotalNum - rightNum - errorNum;

		// Rates appear only after at least one answer, which keeps the right and wrong divisors
		// above zero. Integer division truncates: with the numbers above, completion is 15000/500
		// = 30%, right is 12000/150 = 80%, wrong is 3000/150 = 20%, and truncation can make right
		// plus wrong show 99%.
		if (rightNum != 0 || errorNum != 0) {
			// 完成率
			TextView done_rate = (TextView) findViewById(R.id.practice_done_rate);
			done_rate.setText((100 * (rightNum + errorNum))/ nTotalNum+ "%");
			// 正确率
			TextView right_rate = (TextView) findViewById(R.id.practice_right_rate);
			right_rate.setText((100 * rightNum) / (rightNum + errorNum) + "%");
			// 错误率
			TextView error_rate = (TextView) findViewById(R.id.practice_error_rate);
			error_rate.setText((100 * errorNum) / (rightNum + errorNum) + "%");
		}

		// 完成数
		TextView done_count = (TextView) findViewById(R.id.practice_done_count);
		done_count.setText((rightNum + errorNum) + "");
		// 正确数
		TextView right_count = (TextView) findViewById(R.id.practice_right_count);
		right_count.setText(rightNum + "");
		// 错误数
		TextView error_count = (TextView) findViewById(R.id.practice_error_count);
		error_count.setText(errorNum + "");

		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setStartAngle(180);
		mRenderer.setDisplayValues(true);// 显示每小块的值
		// 添加颜色设置
		mSeries.add("正确题", rightNum);
		SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
		renderer.setColor(0x8000CC00);
		mRenderer.addSeriesRenderer(renderer);

		mSeries.add("错误题", errorNum);
		SimpleSeriesRenderer renderer1 = new SimpleSeriesRenderer();
		renderer1.setColor(0x80CC0000);
		mRenderer.addSeriesRenderer(renderer1);

		mSeries.add("未做题", leftNum);
		SimpleSeriesRenderer renderer2 = new SimpleSeriesRenderer();
		renderer2.setColor(0x806699FF);
		mRenderer.addSeriesRenderer(renderer2);

		// 设置颜色
		mRenderer.setLabelsColor(Color.BLACK);
		// Label, title and legend text sizes are 14 multiplied by StaticVariable.dpi.
		mRenderer.setLabelsTextSize(14 * StaticVariable.dpi);// 控制数字字体
		mRenderer.setChartTitleTextSize(14 * StaticVariable.dpi);
		mRenderer.setLegendTextSize(14 * StaticVariable.dpi);// 控制文字注释,图示的字体大小
		mRenderer.setZoomButtonsVisible(false);// 是否添加放大缩小按钮

		final ImageButton imgButton = (ImageButton) findViewById(R.id.ImageButton_back);
		imgButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Page_Chart.this.overridePendingTransition(R.anim.popup_enter_left,
						R.anim.popup_exit_right);
				Page_Chart.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chart view is created on the first resume only; later resumes repaint that view,
		// which still reads the same mSeries and mRenderer.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
			mRenderer.setClickEnabled(true);
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						for (int i = 0; i < mSeries.getItemCount(); i++) {
							// Highlights only the tapped slice and clears the rest; the toast
							// shows the slice value truncated to an int followed by "题".
							mRenderer.getSeriesRendererAt(i).setHighlighted(i == seriesSelection.getPointIndex());
						}
						mChartView.repaint();
						Toast.makeText(Page_Chart.this,
								(int)seriesSelection.getValue() + "题",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		} else {
			mChartView.repaint();
		}
		MobclickAgent.onPageStart("Page_Chart"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * Only the first key-down of a back press finishes the page; every key returns false without
	 * calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.finish();
			Page_Chart.this.overridePendingTransition(R.anim.popup_enter_left,
					R.anim.popup_exit_right);
		}
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Page_Chart"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
