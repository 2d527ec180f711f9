/*
 * Drives Page_Exam and the pages around it, installing the question bank first where questions are
 * needed. exam builds an exam and waits for its questions to load. answer clicks options on the
 * page the pager shows. popup and text read the latest popup window. The question list is read
 * from the application object, so it belongs to whichever exam loaded last.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.jiakao.data.ExamInfo;
import com.solnerel.myadview.Page_ADinfo;

import java.util.List;
import java.util.concurrent.Callable;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The mock exam, its result, the exam records and the statistics chart. */
public class ExamTest extends AppTestBase {

	/**
	 * Questions load in the background and the pager gets its adapter only once they are in. The
	 * helper waits for that, up to 10 s, then idles briefly so the first pages attach.
	 */
	static ActivityController<Page_Exam> exam(Intent intent) throws Exception {
		final ActivityController<Page_Exam> c = Robolectric.buildActivity(Page_Exam.class, intent).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) c.get().findViewById(R.id.vPager)).getAdapter() != null;
			}
		}, 10000);
		idleFor(100);
		return c;
	}

	/**
	 * Mode 1 and mode 2 are the two ways the home tile starts an exam, and 999 is a saved record's
	 * review. KEMU picks the bank; for example, 3 is 科目四 on the result page.
	 */
	static Intent paper(int mode, int kemu) {
		return new Intent(RuntimeEnvironment.getApplication(), Page_Exam.class).putExtra("mode", mode).putExtra("KEMU", kemu);
	}

	static List<ExamInfo> questions(Page_Exam exam) {
		return ((DataShare) exam.getApplication()).getExamList();
	}

	static int current(Page_Exam exam) {
		return ((ViewPager) exam.findViewById(R.id.vPager)).getCurrentItem();
	}

	/**
	 * The pager keeps neighbouring pages alive, so several fragments have views. The visible
	 * question is the one whose pageid argument equals the current item.
	 */
	static View page(Page_Exam exam) {
		for (Fragment f : exam.getSupportFragmentManager().getFragments())
			if (f != null && f.getView() != null && f.getArguments().getInt("pageid") == current(exam))
				return f.getView();
		throw new AssertionError("no page");
	}

	/**
	 * Option n sits at index n-1. Answers run from 1 to 4, and multiple-choice answers are those
	 * digits written together.
	 */
	private static final int[] OPTIONS = { R.id.radioButtonA, R.id.radioButtonB, R.id.radioButtonC, R.id.radioButtonD };

	/** Answers the shown question, right or wrong, and waits for the move to the next one. */
	static void answer(Page_Exam exam, boolean right) {
		ExamInfo e = questions(exam).get(current(exam));
		// Mode 3 takes several options and then a Confirm tap. A right answer clicks each digit of
		// the stored answer; for example, 134 clicks A, C and D. A wrong one clicks A and B, or C
		// and D when the answer is itself 12.
		if (e.getmode() == 3) {
			String digits = right ? String.valueOf(e.getanswer()) : "12";
			if (!right && digits.equals(String.valueOf(e.getanswer())))
				digits = "34";
			for (char c : digits.toCharArray())
				page(exam).findViewById(OPTIONS[c - '1']).performClick();
			page(exam).findViewById(R.id.Confirm).performClick();
		} else {
			// A wrong single answer is option 1, or option 2 when option 1 is the right one.
			int option = right ? e.getanswer() : (e.getanswer() == 1 ? 2 : 1);
			page(exam).findViewById(OPTIONS[option - 1]).performClick();
		}
		idleFor(600);
	}

	static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String text(PopupWindow p) {
		return ((TextView) p.getContentView().findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void examDrawsScoresSavesAndShowsTheResultThenTheReview() throws Exception {
		installDb();
		StaticVariable.ExamSubject = 1;
		ActivityController<Page_Exam> c = exam(paper(1, 3));
		Page_Exam exam = c.get();
		List<ExamInfo> list = questions(exam);
		// Subject 1 with KEMU 3 draws eight questions in a fixed order of modes: three of 2, three
		// of 1, then two of 3.
		assertEquals(8, list.size());
		String modes = "";
		for (ExamInfo e : list)
			modes += e.getmode();
		assertEquals("22211133", modes);

		int score = 0;
		// The last question is left undone. Indices 1, 2, 4 and 5 are answered right and 0, 3 and
		// 6 wrong, so at 2 points each the expected score is 8.
		for (int i = 0; i < list.size() - 1; i++) {
			answer(exam, i % 3 != 0);
			if (i % 3 != 0)
				score += 2;
		}
		exam.findViewById(R.id.jiaoquan).performClick();
		assertEquals("您还有1道题未做，是否交卷？", text(popup()));
		popup().getContentView().findViewById(R.id.btnOk).performClick();
		idleFor(100);
		Intent result = started(exam, Page_ExamResult.class);
		assertEquals(score, result.getIntExtra("score", -1));

		Page_ExamResult page = Robolectric.buildActivity(Page_ExamResult.class, result).setup().get();
		assertEquals(String.valueOf(score), ((TextView) page.findViewById(R.id.score)).getText().toString());
		assertEquals("还要多多练习，加油，你能行的！", ((TextView) page.findViewById(R.id.words)).getText().toString());
		assertEquals("小车  · 科目四", ((TextView) page.findViewById(R.id.classic)).getText().toString());
		page.findViewById(R.id.Button_daan).performClick();
		// Button_daan closes the result page so the answers show in the exam behind it.
		assertTrue(page.isFinishing());

		// After the result, pausing and resuming puts the exam in review: hand-in hidden, back at
		// the first question, explanation shown.
		c.pause().resume();
		assertEquals(View.GONE, exam.findViewById(R.id.jiaoquan).getVisibility());
		idleFor(100);
		assertEquals(0, current(exam));
		assertEquals(View.VISIBLE, page(exam).findViewById(R.id.exp).getVisibility());

		Page_ExamRecord records = Robolectric.buildActivity(Page_ExamRecord.class, new Intent().putExtra("KEMU", 3)).setup().get();
		ListView lv = (ListView) records.findViewById(R.id.itemlist);
		assertEquals(1, lv.getAdapter().getCount());
		Shadows.shadowOf(lv).performItemClick(0);
		Intent review = started(records, Page_Exam.class);
		// Opening a record starts the exam in mode 999, which must bring back the same questions
		// in the same order with the answers given.
		assertEquals(999, review.getIntExtra("mode", 0));
		List<ExamInfo> again = questions(exam(review).get());
		for (int i = 0; i < list.size(); i++) {
			assertEquals(list.get(i).getID(), again.get(i).getID());
			assertEquals(list.get(i).getmyanswer(), again.get(i).getmyanswer());
		}
		// A record saved to the subject-1 table checks that deleting all subject-3 records leaves
		// other subjects' records in place.
		exam(paper(1, 1)).get().insertData("1", "90", "10:00", "2026年12月13日 10:00:00", "1,1", StaticVariable.getTable1(1));
		records.findViewById(R.id.delall).performClick();
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals("所有内容已经清空！", ((TextView) records.findViewById(R.id.class_name)).getText().toString());
		Page_ExamRecord ke1 = Robolectric.buildActivity(Page_ExamRecord.class, new Intent().putExtra("KEMU", 1)).setup().get();
		assertEquals(1, ((ListView) ke1.findViewById(R.id.itemlist)).getAdapter().getCount());
	}

	@Test
	public void resultWordsFollowThePassMark() {
		String[] words = { "还要多多练习，加油，你能行的！", "恭喜过关，再接再励！", "快去考试吧，肯定能过关了！" };
		// 89 is just under the subject-1 pass mark and 90 is on it; 100 is full marks, and each of
		// the three gets its own words.
		int[] scores = { 89, 90, 100 };
		StaticVariable.ExamSubject = 1;
		for (int i = 0; i < 3; i++) {
			Intent result = new Intent().putExtra("score", scores[i]).putExtra("KEMU", 1).putExtra("times", "12:00");
			Page_ExamResult page = Robolectric.buildActivity(Page_ExamResult.class, result).setup().get();
			assertEquals(words[i], ((TextView) page.findViewById(R.id.words)).getText().toString());
		}
		// Under subject 6 a score of 80 already gets the pass words.
		StaticVariable.ExamSubject = 6;
		Intent result = new Intent().putExtra("score", 80).putExtra("KEMU", 1).putExtra("times", "12:00");
		Page_ExamResult page = Robolectric.buildActivity(Page_ExamResult.class, result).setup().get();
		assertEquals(words[1], ((TextView) page.findViewById(R.id.words)).getText().toString());
		StaticVariable.ExamSubject = 10;
		page = Robolectric.buildActivity(Page_ExamResult.class, result).setup().get();
		assertEquals("网约车  · 科目一", ((TextView) page.findViewById(R.id.classic)).getText().toString());
	}

	@Test
	public void losingMoreThanTheLimitFailsEarly() throws Exception {
		installDb();
		Page_Exam exam = exam(paper(1, 1)).get();
		// All 11 questions are answered wrong; the popup then reports 11 points lost and hides
		// btnBack.
		assertEquals(11, questions(exam).size());
		for (int i = 0; i < 11; i++)
			answer(exam, false);
		assertEquals("你已经丢了11分，考试不及格。", text(popup()));
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.btnBack).getVisibility());
	}

	@Test
	public void timerShowsTheRestAndRunningOutAsksToHandInOnce() throws Exception {
		installDb();
		StaticVariable.ExamSubject = 8;
		final TextView rest = (TextView) exam(paper(1, 1)).get().findViewById(R.id.fenlei_name);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rest.getText().toString().contains(":");
			}
		}, 5000);
		// Subject 8 counts down from 90 minutes, so the first reading starts with 89:.
		assertTrue(rest.getText().toString(), rest.getText().toString().startsWith("89:"));

		StaticVariable.ExamSubject = 1;
		final Page_Exam exam = exam(paper(1, 1)).get();
		assertEquals(45 * 60 * 1000, exam.ETIME);
		exam.findViewById(R.id.jiaoquan).performClick();
		PopupWindow handIn = popup();
		// The timer reads the wall clock, so the test shortens the exam rather than waiting 45 minutes.
		exam.ETIME = 1000;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return popup() != null && text(popup()).equals("您已经用完了考试时间，请交卷！");
			}
		}, 5000);
		// Confirming both the time-up popup and the hand-in popup opened before it must start the
		// result page once; the null check proves there is no second start.
		popup().getContentView().findViewById(R.id.btnOk).performClick();
		handIn.getContentView().findViewById(R.id.btnOk).performClick();
		idleFor(100);
		started(exam, Page_ExamResult.class);
		assertEquals(null, Shadows.shadowOf(exam).getNextStartedActivity());

		Page_Exam left = exam(paper(1, 1)).get();
		// An exam left by back and confirmed must not raise the time-up popup later. After 2.5 s
		// past its shortened limit, the latest popup is still the exit question.
		left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup().getContentView().findViewById(R.id.btnOk).performClick();
		assertTrue(left.isFinishing());
		left.ETIME = 1000;
		for (int i = 0; i < 25; i++) {
			Thread.sleep(100);
			idleFor(100);
		}
		assertEquals("确定要退出考试吗？", text(popup()));
	}

	@Test
	public void toolsTappedWhileTheQuestionsLoadWait() throws Exception {
		installDb();
		final Page_Exam exam = Robolectric.buildActivity(Page_Exam.class, paper(1, 1)).setup().get();
		// Night mode is tapped while questions still load. The setting must be saved at once and
		// loading must still finish, hiding the progress view.
		exam.findViewById(R.id.nightmode).performClick();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getBoolean("nightmode", false));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return exam.findViewById(R.id.progress).getVisibility() == View.GONE;
			}
		}, 10000);
	}

	@Test
	public void answerCardJumps() throws Exception {
		installDb();
		Page_Exam exam = exam(paper(1, 1)).get();
		answer(exam, true);
		exam.findViewById(R.id.btn_pages).performClick();
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.examitem);
		// The answer card has one cell per question, and tapping cell 5 moves the pager to index
		// 5.
		assertEquals(11, grid.getAdapter().getCount());
		Shadows.shadowOf(grid).performItemClick(5);
		idleFor(100);
		assertEquals(5, current(exam));
	}

	@Test
	public void otherLicenceTypesDrawTheirOwnMix() throws Exception {
		installDb();
		// Each licence type draws its own mix: subject 4 seven questions, subject 6 three with one
		// of each mode, and subject 10 three from its own prefix.
		StaticVariable.ExamSubject = 4;
		String modes = "";
		for (ExamInfo e : questions(exam(paper(1, 1)).get()))
			modes += e.getmode();
		assertEquals("2221111", modes);
		StaticVariable.ExamSubject = 6;
		modes = "";
		for (ExamInfo e : questions(exam(paper(1, 1)).get()))
			modes += e.getmode();
		assertEquals("213", modes);
		StaticVariable.ExamSubject = 10;
		List<ExamInfo> wyc = questions(exam(paper(1, 1)).get());
		assertEquals(3, wyc.size());
		for (ExamInfo e : wyc)
			assertTrue(e.getquestion().startsWith("网约车"));
	}

	@Test
	public void interstitialAdOnTheResultOpensTheAdBrowser() throws Exception {
		final Page_ExamResult page = Robolectric.buildActivity(Page_ExamResult.class,
				new Intent().putExtra("score", 50).putExtra("KEMU", 1).putExtra("times", "01:00")).setup().get();
		// The result page fetches its interstitial. Waiting for a popup holding adimg, the view
		// ChapingADInitialize inflates, covers that round trip.
		idleFor(600);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return popup() != null && popup().getContentView().findViewById(R.id.adimg) != null;
			}
		}, 10000);
		popup().getContentView().findViewById(R.id.adimg).performClick();
		assertEquals("有奖试驾", started(page, Page_ADinfo.class).getStringExtra("title"));
	}

	@Test
	public void chartCountsRightWrongAndUndone() throws Exception {
		installDb();
		Page_Topic topic = PracticeTest.open(PracticeTest.practice(1, 0, "顺序练习", "chart"));
		// The first practice question is answered right and the second wrong, giving 2 done, 1
		// right, 1 wrong and a 50% rate.
		PracticeTest.choose(topic, PracticeTest.questions(topic).get(0).getanswer());
		idleFor(600);
		PracticeTest.choose(topic, PracticeTest.questions(topic).get(1).getanswer() == 1 ? 2 : 1);

		StaticVariable.dpi = 1;
		Page_Chart chart = Robolectric.buildActivity(Page_Chart.class, new Intent().putExtra("KEMU", 1)).setup().get();
		assertEquals("2", ((TextView) chart.findViewById(R.id.practice_done_count)).getText().toString());
		assertEquals("1", ((TextView) chart.findViewById(R.id.practice_right_count)).getText().toString());
		assertEquals("1", ((TextView) chart.findViewById(R.id.practice_error_count)).getText().toString());
		assertEquals("50%", ((TextView) chart.findViewById(R.id.practice_right_rate)).getText().toString());

		GraphicalView pie = (GraphicalView) ((LinearLayout) chart.findViewById(R.id.chart)).getChildAt(0);
		// Laying the chart out at 400 by 440 fixes the geometry the touch points below rely on.
		pie.layout(0, 0, 400, 440);
		// The pie starts at 180 degrees (the left): right 1, wrong 1, undone 12 of 14. A touch just
		// above the centre's left edge lies in the first slice; one to the right in the undone one.
		touch(pie, 200 - 150, 200 - 5);
		assertEquals("1题", ShadowToast.getTextOfLatestToast());
		touch(pie, 350, 200);
		assertEquals("12题", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A down and an up at the same point, 10 ms apart, make a tap; the idle lets the toast it
	 * raises be posted.
	 */
	private static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idleFor(100);
	}
}
