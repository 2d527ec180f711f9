/*
 * Drives Page_Topic, the question page, through the modes that different pages use to launch it,
 * always against the bank from installDb. practice() builds the launch intent, and open() waits
 * until the progress view is gone, meaning the questions are loaded. The other helpers read the
 * loaded list from the DataShare application, the pager position, the fragment on screen and the
 * answer stored in table c1ke1. Tests then tap options, Confirm and tool buttons, and check the
 * pager, toasts, popups and the myflag preferences. Counts such as 13 questions depend on the
 * installed bank.
 */
package com.solnerel.jiakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.jiakao.data.ExamInfo;
import com.solnerel.myadview.Page_ADinfo;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** Practice: the modes of Page_Topic as the home page, the chapter list, targeted practice and favourites start it. */
public class PracticeTest extends AppTestBase {

	/**
	 * KEMU is always 1 here. savetag is passed as null for modes whose position is not saved in
	 * these tests. The mode values used in this file are 1, -1, 2, 3, 4, 5 and 6.
	 */
	static Intent practice(int mode, int chapterid, String name, String savetag) {
		return new Intent(RuntimeEnvironment.getApplication(), Page_Topic.class).putExtra("mode", mode)
				.putExtra("chapterid", chapterid).putExtra("name", name).putExtra("savetag", savetag).putExtra("KEMU", 1);
	}

	/**
	 * waitFor polls the callable until it returns true, within a limit of 10000; the extra idle
	 * runs after the progress view has gone.
	 */
	static Page_Topic open(Intent intent) throws Exception {
		final Page_Topic topic = Robolectric.buildActivity(Page_Topic.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topic.findViewById(R.id.progress).getVisibility() == View.GONE;
			}
		}, 10000);
		idleFor(100);
		return topic;
	}

	/**
	 * Reads application-wide state rather than the page itself, so call it right after opening the
	 * page whose list is wanted.
	 */
	static List<ExamInfo> questions(Page_Topic topic) {
		return ((DataShare) topic.getApplication()).getExamList();
	}

	static int current(Page_Topic topic) {
		return ((ViewPager) topic.findViewById(R.id.vPager)).getCurrentItem();
	}

	/** The view of the question page that is shown. */
	static View page(Page_Topic topic) {
		// The pager keeps several fragments attached. The shown one is the fragment whose pageid
		// argument equals the current item; null fragments and those without a view are skipped.
		for (Fragment f : topic.getSupportFragmentManager().getFragments())
			if (f != null && f.getView() != null && f.getArguments().getInt("pageid") == current(topic))
				return f.getView();
		// Reached when no attached fragment has a view for the current item.
		throw new AssertionError("no page " + current(topic));
	}

	/**
	 * Reads the saved answer straight from the database rather than from the screen. A row with
	 * this id must exist, since column 0 is read right after moveToFirst.
	 */
	static int myanswer(int id) {
		SQLiteDatabase db = StaticVariable.openDatabase(RuntimeEnvironment.getApplication());
		Cursor c = db.rawQuery("select myanswer from c1ke1 where id=?", new String[] { String.valueOf(id) });
		c.moveToFirst();
		int v = c.getInt(0);
		c.close();
		db.close();
		return v;
	}

	/**
	 * Options are numbered 1 to 4, as stored answers are, so choose subtracts 1: option 3 taps
	 * radioButtonC.
	 */
	private static final int[] OPTIONS = { R.id.radioButtonA, R.id.radioButtonB, R.id.radioButtonC, R.id.radioButtonD };

	static void choose(Page_Topic topic, int option) {
		// Going through page(topic) makes the tap land on the question currently shown, not on a
		// neighbouring page the pager also holds.
		page(topic).findViewById(OPTIONS[option - 1]).performClick();
	}

	@Test
	public void sequentialPracticeAnswersSavesAndResumes() throws Exception {
		installDb();
		Page_Topic topic = open(practice(1, 0, "顺序练习", "ke1shunxu1"));
		List<ExamInfo> list = questions(topic);
		assertEquals(13, list.size());
		assertEquals("1/13", ((TextView) topic.findViewById(R.id.pages)).getText().toString());

		// A right answer moves on: after 600 ms the pager is at item 1 and the chosen option is
		// stored for the question.
		choose(topic, list.get(0).getanswer());
		idleFor(600);
		assertEquals(1, current(topic));
		assertEquals(list.get(0).getanswer(), myanswer(list.get(0).getID()));

		// Picks any option that differs from the answer: 2 when the answer is 1, otherwise 1.
		int wrong = list.get(1).getanswer() == 1 ? 2 : 1;
		choose(topic, wrong);
		idleFor(600);
		// A wrong answer keeps the pager on item 1 and shows the explanation R.id.exp.
		assertEquals(1, current(topic));
		assertEquals(View.VISIBLE, page(topic).findViewById(R.id.exp).getVisibility());
		assertEquals(wrong, myanswer(list.get(1).getID()));

		// The position is stored under pagenow_ plus the save tag, so reopening with the same tag
		// starts at item 1 again.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getInt("pagenow_ke1shunxu1", 0));
		assertEquals(1, current(open(practice(1, 0, "顺序练习", "ke1shunxu1"))));

		// Mode -1 with chapterid 21 is expected to load just the one question answered wrongly
		// above.
		Page_Topic wrongs = open(practice(-1, 21, "错题练习", null));
		assertEquals(1, questions(wrongs).size());
		assertEquals(list.get(1).getID(), questions(wrongs).get(0).getID());
	}

	@Test
	public void multiSelectNeedsAChoiceAndChecksTheWholeSet() throws Exception {
		installDb();
		Page_Topic topic = open(practice(4, 18, "多选题", "qianghua1_1_18"));
		assertEquals(2, questions(topic).size());
		// Confirm with nothing selected only shows a toast and stores nothing.
		page(topic).findViewById(R.id.Confirm).performClick();
		assertEquals("请选择答案后再提交！", ShadowToast.getTextOfLatestToast());
		// A multi-select answer is held as digits, so each character minus '0' is an option: an
		// answer of 124 taps A, B and D.
		String answer = String.valueOf(questions(topic).get(0).getanswer());
		for (char c : answer.toCharArray())
			choose(topic, c - '0');
		page(topic).findViewById(R.id.Confirm).performClick();
		idleFor(600);
		assertEquals(1, current(topic));
		// Option 1 alone is confirmed on the second question. The explanation must then show, and
		// 1 is stored as its answer.
		choose(topic, 1);
		page(topic).findViewById(R.id.Confirm).performClick();
		assertEquals(View.VISIBLE, page(topic).findViewById(R.id.exp).getVisibility());
		assertEquals(1, myanswer(questions(topic).get(1).getID()));
	}

	@Test
	public void chapterListOpensOnlyThatChapterAndRandomTakesTheWholeBank() throws Exception {
		installDb();
		Page_Zhangjie chapters = Robolectric.buildActivity(Page_Zhangjie.class, new Intent().putExtra("KEMU", 1)).setup().get();
		ListView itemlist = (ListView) chapters.findViewById(R.id.itemlist);
		// The installed bank has 3 chapters for KEMU 1. Row 1 starts mode 2 with its chapter name,
		// and every question loaded must carry that chapterid.
		assertEquals(3, itemlist.getAdapter().getCount());
		Shadows.shadowOf(itemlist).performItemClick(1);
		Intent intent = started(chapters, Page_Topic.class);
		assertEquals(2, intent.getIntExtra("mode", 0));
		assertEquals("交通信号", intent.getStringExtra("name"));
		Page_Topic topic = open(intent);
		assertEquals(4, questions(topic).size());
		for (ExamInfo e : questions(topic))
			assertEquals(intent.getIntExtra("chapterid", 0), e.getzhangjie());

		// Mode 3 takes the whole bank, all 13 questions.
		assertEquals(13, questions(open(practice(3, 0, "随机练习", null))).size());
	}

	@Test
	public void targetedPracticeFiltersByChapterAndTopicName() throws Exception {
		installDb();
		Page_Qianghua page = Robolectric.buildActivity(Page_Qianghua.class, new Intent().putExtra("KEMU", 1)).setup().get();
		ListView lv = (ListView) page.findViewById(R.id.itemlist);
		// A Beijing user: 文字题's count is what its row opens (the local questions of other cities left out).
		TextView count = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.num);
		// The row's num text is the count followed by 题, so the test compares it with the loaded
		// size plus that suffix.
		Shadows.shadowOf(lv).performItemClick(1);
		assertEquals(count.getText().toString(), questions(open(started(page, Page_Topic.class))).size() + "题");
		Shadows.shadowOf(lv).performItemClick(2);
		Intent byChapter = started(page, Page_Topic.class);
		// Row 2 starts mode 4 with chapterid 12, and every question it loads must have getifpic
		// equal to 1.
		assertEquals(4, byChapter.getIntExtra("mode", 0));
		assertEquals(12, byChapter.getIntExtra("chapterid", 0));
		for (ExamInfo e : questions(open(byChapter)))
			assertEquals(1, e.getifpic());

		// The grid sits inside a list row; cell 7 starts mode 6, which selects questions by the
		// name passed in the intent.
		GridView grid = (GridView) lv.findViewById(R.id.girdlist);
		Shadows.shadowOf(grid).performItemClick(7);
		Intent byTopic = started(page, Page_Topic.class);
		assertEquals(6, byTopic.getIntExtra("mode", 0));
		assertEquals("标志题", byTopic.getStringExtra("name"));
		assertEquals(2, questions(open(byTopic)).size());
	}

	@Test
	public void favouritesAreMarkedListedOpenedAndCleared() throws Exception {
		installDb();
		Page_Topic topic = open(practice(1, 0, "顺序练习", "fav"));
		// btn_fav marks the question on screen, which is item 0, so its text is kept to compare
		// with what the favourites page opens.
		topic.findViewById(R.id.btn_fav).performClick();
		assertEquals("已经加入收藏！", ShadowToast.getTextOfLatestToast());
		String question = questions(topic).get(0).getquestion();

		Page_Fav fav = Robolectric.buildActivity(Page_Fav.class, new Intent().putExtra("KEMU", 1)).setup().get();
		// The header counts 1 favourite, and row 0 starts mode 5, which must load the same
		// question.
		assertEquals("科目一共收藏1题", ((TextView) fav.findViewById(R.id.class_name)).getText().toString());
		ListView lv = (ListView) fav.findViewById(R.id.itemlist);
		Shadows.shadowOf(lv).performItemClick(0);
		Intent open = started(fav, Page_Topic.class);
		assertEquals(5, open.getIntExtra("mode", 0));
		assertEquals(question, questions(open(open)).get(0).getquestion());

		// delall empties both the header count and the list adapter.
		fav.findViewById(R.id.delall).performClick();
		assertEquals("所有内容已经清空！", ((TextView) fav.findViewById(R.id.class_name)).getText().toString());
		assertEquals(0, lv.getAdapter().getCount());
		// The earlier dialog is kept so the check can tell that opening mode 5 with no favourites
		// raised a new AlertDialog, not an old one, and then read its message.
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		open(practice(5, 0, "收藏题目", null));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != none);
		assertEquals("本版块没有题目！", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void practiceToolsShowAnswersNightModeFontSizeJumpPictureAndVideo() throws Exception {
		installDb();
		Page_Topic topic = open(practice(1, 0, "顺序练习", "tools"));
		// btn_answer shows the explanation on the current page without choosing an option.
		topic.findViewById(R.id.btn_answer).performClick();
		idleFor(100);
		assertEquals(View.VISIBLE, page(topic).findViewById(R.id.exp).getVisibility());

		// Each tap flips nightmode in myflag; the second tap switches it back.
		topic.findViewById(R.id.nightmode).performClick();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getBoolean("nightmode", false));
		topic.findViewById(R.id.nightmode).performClick();

		topic.findViewById(R.id.fontmode).performClick();
		PopupWindow fonts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		fonts.getContentView().findViewById(R.id.btn_huge).performClick();
		// btn_huge in the font popup stores 22f under fontsize. A delta of 0 requires an exact
		// match.
		assertEquals(22f, RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getFloat("fontsize", 0), 0);

		// Finds the first question with getifpic 1. The bank must contain one, or get throws
		// IndexOutOfBoundsException.
		int picture = 0;
		while (questions(topic).get(picture).getifpic() != 1)
			picture++;
		// btn_pages opens a grid popup, and tapping cell n moves the pager to item n.
		topic.findViewById(R.id.btn_pages).performClick();
		PopupWindow grid = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Shadows.shadowOf((GridView) grid.getContentView().findViewById(R.id.examitem)).performItemClick(picture);
		idleFor(100);
		assertEquals(picture, current(topic));
		// Tapping the question image opens another popup whose content holds R.id.imageView.
		page(topic).findViewById(R.id.img).performClick();
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.imageView) != null);

		int video = 0;
		// Finds the first question with getifpic 2, the kind whose page has R.id.play. The same
		// IndexOutOfBoundsException rule applies if none exists.
		while (questions(topic).get(video).getifpic() != 2)
			video++;
		((ViewPager) topic.findViewById(R.id.vPager)).setCurrentItem(video);
		idleFor(100);
		// The shadow media player needs MediaInfo for a data source before it can play. Every
		// source gets a duration of 1000 ms and a prepare delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		page(topic).findViewById(R.id.play).performClick();
		// mp is the page's own player field, so playback is checked there. The video container
		// must show, and videoexit hides it again.
		assertTrue(topic.mp.isPlaying());
		assertEquals(View.VISIBLE, topic.findViewById(R.id.video).getVisibility());
		topic.findViewById(R.id.videoexit).performClick();
		assertEquals(View.GONE, topic.findViewById(R.id.video).getVisibility());
	}

	@Test
	public void toolsTappedWhileTheQuestionsLoadWait() throws Exception {
		installDb();
		// The activity is built without waiting for loading, so both taps arrive while the
		// progress view still shows.
		final Page_Topic topic = Robolectric.buildActivity(Page_Topic.class, practice(1, 0, "顺序练习", "early")).setup().get();
		topic.findViewById(R.id.nightmode).performClick();
		topic.findViewById(R.id.btn_fav).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topic.findViewById(R.id.progress).getVisibility() == View.GONE;
			}
		}, 10000);
		// After loading, night mode is found on, but the early favourite tap is not applied: item
		// 0 still has getiffav 0.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getBoolean("nightmode", false));
		assertEquals(0, questions(topic).get(0).getiffav());
	}

	@Test
	public void bannerAdFromTheServerOpensTheAdBrowser() throws Exception {
		installDb();
		Page_Topic topic = open(practice(1, 0, "顺序练习", "ad"));
		// Polls myflag until banneradversion is 1 before tapping the ad image, within the same
		// 10000 limit.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getSharedPreferences("myflag", 0).getInt("banneradversion", 0) == 1;
			}
		}, 10000);
		topic.findViewById(R.id.myadview).findViewById(R.id.adimg).performClick();
		// Tapping adimg must start Page_ADinfo with a url extra that begins with the expected
		// host.
		assertTrue(started(topic, Page_ADinfo.class).getStringExtra("url").startsWith("http://coupon.example/"));
	}
}
