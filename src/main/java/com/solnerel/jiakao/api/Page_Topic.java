/*
 * Shows a set of driving-exam questions as swipeable pages, with video playback, favorites and
 * display settings. onCreate reads the launching intent, picks a table and a query by mode, and
 * loads the rows into ExamInfo objects on a background thread. It then posts to the handler, which
 * builds the ViewPager on the main thread. Each page is a Fragment_Topic built from its position,
 * the answer-display flag and the table name. Selecting a page saves its index in shared
 * preferences and refreshes the favorite icon and page counter. One MediaPlayer plays asset videos
 * on a SurfaceView, and onDestroy releases it and closes the database.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.ExamInfo;
import com.solnerel.myadview.BannerADInitialize;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own completion and surface callback, so the single MediaPlayer field is
 * shared by the surface callback, openVideo, the exit button, the back key and onDestroy.
 */
@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class Page_Topic extends AppCompatActivity implements
		OnCompletionListener, SurfaceHolder.Callback {
	/**
	 * Comes from the "chapterid" extra, default 0. In mode 2 it is the zhangjie value to match; in
	 * mode 4 it chooses one of the filters numbered 11 to 19.
	 */
	int chapterid;
	/**
	 * Stays null until the STARTUI message builds the pager, which is why the buttons check it
	 * before calling notifyDataSetChanged.
	 */
	MyAdapter mAdapter;

	/**
	 * Asset file name under "topic/", set by openVideo and read again by surfaceCreated.
	 */
	private String VIDEONAME;
	/**
	 * Row count of the loaded query; it is the adapter's page count and the upper bound for next,
	 * previous and the restored page index.
	 */
	private int size = 0;
	/**
	 * Index of the selected page, changed only in onPageSelected; favorites, previous/next and the
	 * grid all work from it.
	 */
	int PAGEID = 0;
	String[] select = { "A", "B", "C", "D" };
	TextView pages;
	/**
	 * Passed into every fragment the adapter creates; toggling it only reaches pages that already
	 * exist because getItemPosition forces them to be rebuilt.
	 */
	boolean ifDisplayAnswer = false;

	private ViewPager mPager;
	private Toolbar toolbar;

	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	MediaPlayer mp = new MediaPlayer();
	private int wallflag = 0;

	LinearLayout video;

	private LinearLayout progress;
	private AnimationDrawable loadingAnimation;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Resets the player and attaches it to this holder, then loads the asset and starts it, in the
	 * reset, setDataSource, prepare, start order the player requires. Errors from opening or
	 * preparing are only printed, and start is still called.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mp.reset();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// With this activity as listener, the video panel is hidden as soon as playback ends.
		mp.setOnCompletionListener(this);
		mp.setDisplay(surfaceHolder);

		try {
			AssetFileDescriptor afd = getResources().getAssets()
					.openFd("topic/" + VIDEONAME);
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

	/**
	 * The parameter hides the field, so this stops the player that finished and then hides the
	 * panel.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		video.setVisibility(View.GONE);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_topic3);
		// Loads a banner into the ad container from a URL built from StaticVariable.httpurl and
		// appid.
		LinearLayout batchbanner = (LinearLayout) findViewById(R.id.myadview);
		BannerADInitialize top_ad = new BannerADInitialize(Page_Topic.this,
				batchbanner, R.drawable.banner12);
		top_ad.execute(StaticVariable.httpurl + "zydata/adinfo/BANNERad"
				+ StaticVariable.appid + ".htm");

		// Must run before setnightmode, which colors the toolbar field this assigns.
		InitToolbar();

		StaticVariable.getDefaultData(this);
		if (StaticVariable.NightMode) {
			setnightmode(true);
			ImageButton nightmode = (ImageButton) this
					.findViewById(R.id.nightmode);
			nightmode.setImageResource(R.drawable.btn_sun);
		} else {
			setnightmode(false);
			ImageButton nightmode = (ImageButton) this
					.findViewById(R.id.nightmode);
			nightmode.setImageResource(R.drawable.btn_night);
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The activity owns this handle until onDestroy or the exit popup closes it.
		database = StaticVariable.openDatabase(this);

		// Without a database the user is told to restore data from the settings menu and the page
		// closes; the return keeps the query thread from starting against a null handle.
		if (database == null) {
			Toast.makeText(this,
					"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG)
					.show();
			finish();
			this.overridePendingTransition(R.anim.popup_enter_left,
					R.anim.popup_exit_right);
			return;
		}

		pages = (TextView) findViewById(R.id.pages);
		progress = (LinearLayout) findViewById(R.id.progress);
		// The loading animation runs until the handler gets STARTUI or NOTOPIC.
		View pb = this.findViewById(R.id.pb);
		pb.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) pb.getBackground();
		loadingAnimation.start();

		surfaceView = (SurfaceView) this.findViewById(R.id.SurfaceView);
		surfaceHolder = surfaceView.getHolder();
		// Older platform versions need the push-buffers type for a surface that shows MediaPlayer
		// video.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering the callback makes surfaceCreated start playback once the surface exists.
		surfaceHolder.addCallback(this);

		bundle = getIntent().getExtras();
		MODE = bundle.getInt("mode", 1); // MODE: 1顺序,2章节,3随机,4专项,5收藏夹,6类别
		chapterid = bundle.getInt("chapterid", 0);
		name = bundle.getString("name");

		// Becomes the suffix of the saved-page key "pagenow_" + savetag; a missing extra gives the
		// key "pagenow_".
		savetag = bundle.getString("savetag");
		if (savetag == null)
			savetag = "";
		// Subject 1 uses getTable1 and also reads wallflag, subject 3 uses getTable3, and any
		// other value keeps the default table "exam".
		int kemu = bundle.getInt("KEMU", 1);
		SharedPreferences settings = this.getPreferences(Context.MODE_PRIVATE);
		if (kemu == 1) {
			tables = StaticVariable.getTable1(StaticVariable.ExamSubject);
			wallflag = settings.getInt("topic3wallflag", 0);
		} else if (kemu == 3) {
			tables = "exam3";
			tables = StaticVariable.getTable3(StaticVariable.ExamSubject);
		}

		TextView fenlei_name = (TextView) findViewById(R.id.fenlei_name);
		fenlei_name.setText(name);

		// The query and row copying run off the main thread; results go back through the handler
		// because views may only be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = null;
				try {
					// Modes 1, 3, 4 and 6 keep rows whose area is 0 or StaticVariable.citycode;
					// mode 2 filters by chapter only, mode 5 by fav=1, and mode -1 by answered
					// rows whose myanswer differs from answer.
					if (MODE == 1) {
						cursor = database.rawQuery("select * from " + tables
								+ " where area in(0," + StaticVariable.citycode
								+ ") order by zhangjie,id asc", null);
					} else if (MODE == 2) {
						cursor = database.rawQuery("select * from " + tables
								+ " where zhangjie=" + chapterid
								+ "  order by zhangjie,id asc", null);
					} else if (MODE == 3) {
						// The random order changes on every entry, so a restored page index points
						// at a different question than last time.
						cursor = database.rawQuery("select * from " + tables
								+ " where area in(0," + StaticVariable.citycode
								+ ") order BY RANDOM()", null);
					} else if (MODE == 4) {
						// Each special-topic number maps to one column filter: ifpic values for
						// 11, 12 and 17, mode values for 13, 14 and 18, mode 2 plus a fixed answer
						// for 15 and 16, and difficulty 5 for 19.
						if (chapterid == 11) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where ifpic=0 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 12) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where ifpic=1 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 13) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where mode=1 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 14) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where mode=2 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 15) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where mode=2 and answer=1 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 16) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where mode=2 and answer=2 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 17) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where ifpic=2 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 18) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where mode=3 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						} else if (chapterid == 19) {
							cursor = database
									.rawQuery("select * from " + tables
											+ " where difficulty=5 and area in(0,"
											+ StaticVariable.citycode
											+ ") order by zhangjie,id asc",
											null);
						}

					} else if (MODE == 6) {
						// The category name is bound as a LIKE pattern with "题" removed, so a name
						// "标志题" matches any moretypes containing "标志".
						cursor = database.rawQuery("select * from " + tables
								+ " where moretypes like ? and area in(0,"
								+ StaticVariable.citycode
								+ ") order by zhangjie,id asc",
								new String[] { "%" + name.replace("题", "") + "%" });
					} else if (MODE == 5) {
						cursor = database.rawQuery("select * from " + tables
								+ " where fav=1", null);
					} else if (MODE == -1) {
						cursor = database
								.rawQuery(
										"select * from "
												+ tables
												+ " where answer<>myanswer AND  myanswer<>-1 order by zhangjie,id asc",
										null);
					}

					// An empty result posts NOTOPIC and leaves examlist unset; the STARTUI message
					// sent later does nothing, because the handler needs pageid below size.
					size = cursor.getCount();
					if (size <= 0) {
						Message message = new Message();
						message.what = NOTOPIC;
						handler.sendMessage(message);
					} else {
						examlist = new ArrayList<ExamInfo>();
						// Copies exactly size rows, moving the cursor forward once per row.
						if (cursor.moveToFirst()) {
							for (int i = 0; i < size; i++) {
								ExamInfo e = new ExamInfo();
								e.setID(cursor.getInt(cursor.getColumnIndex("id")));
								e.setifpic(cursor.getInt(cursor
										.getColumnIndex("ifpic")));
								e.setmode(cursor.getInt(cursor
										.getColumnIndex("mode")));
								e.setquestion(cursor.getString(cursor
										.getColumnIndex("question")));
								e.setpicname(cursor.getString(cursor
										.getColumnIndex("pic")));
								e.setqa(cursor.getString(cursor.getColumnIndex("qa")));
								e.setqb(cursor.getString(cursor.getColumnIndex("qb")));
								e.setqc(cursor.getString(cursor.getColumnIndex("qc")));
								e.setqd(cursor.getString(cursor.getColumnIndex("qd")));
								e.setanswer(cursor.getInt(cursor
										.getColumnIndex("answer")));
								e.setzhangjie(cursor.getInt(cursor
										.getColumnIndex("zhangjie")));
								String tempstr = cursor.getString(cursor
										.getColumnIndex("explan"));
								// A null or empty explanation is replaced with placeholder text,
								// so each ExamInfo has a non-empty explan.
								if (tempstr == null || tempstr.equals(""))
									tempstr = "本题暂无解析";
								e.setexplan(tempstr);
								e.setiffav(cursor.getInt(cursor
										.getColumnIndex("fav")));
								e.setmyanswer(cursor.getInt(cursor
										.getColumnIndex("myanswer")));
								e.setdifficulty(cursor.getInt(cursor
										.getColumnIndex("difficulty")));
								// Starts every question with a tempAnswer of 0.
								e.settempAnswer(0);
								examlist.add(e);

								cursor.moveToNext();
							}
						}
					}

				} finally {
					// The cursor is closed even if reading throws; errors from close itself are
					// ignored.
					try {
						if (cursor != null)
							cursor.close();
					} catch (final Exception e) {
					}
				}

				((DataShare) Page_Topic.this.getApplication())
						.setExamList(examlist);

				int pageid;
				// Favorites and wrong-answer review open at the "page" extra; other modes resume
				// from the index saved under the savetag key.
				if (MODE == 5 || MODE == -1) {
					pageid = bundle.getInt("page", 0);
				} else {
					SharedPreferences Preferences = getSharedPreferences(
							"myflag", MODE_PRIVATE);
					pageid = Preferences.getInt("pagenow_" + savetag, 0);
				}
				// Out-of-range indexes fall back to page 0; for example, a saved 120 with size 100
				// gives 0.
				if (pageid > size - 1)
					pageid = 0;

				Message message = new Message();
				message.what = STARTUI;
				message.arg1 = pageid;
				// Carries the start page in arg1; the handler stops the loading animation before
				// building the pager.
				handler.sendMessageDelayed(message, 50);
			}
		}).start();

		// The video panel stays hidden and out of touch focus until openVideo shows it.
		this.video = (LinearLayout) findViewById(R.id.video);
		this.video.setVisibility(View.GONE);
		this.video.setFocusableInTouchMode(false);
		ImageView videoexit = (ImageView) findViewById(R.id.videoexit);
		videoexit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit icon stops playback and hides the panel without releasing the player,
				// so it can be reused.
				if (mp != null)
					mp.stop();
				video.setVisibility(View.GONE);

			}
		});

		LinearLayout btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		LinearLayout btn_next = (LinearLayout) findViewById(R.id.btn_next);
		LinearLayout btn_answer = (LinearLayout) findViewById(R.id.btn_answer);
		LinearLayout btn_fav = (LinearLayout) findViewById(R.id.btn_fav);
		LinearLayout btn_pages = (LinearLayout) findViewById(R.id.btn_pages);
		btn_pre.setClickable(true);
		btn_next.setClickable(true);
		btn_answer.setClickable(true);
		btn_fav.setClickable(true);
		btn_pages.setClickable(true);

		btn_pre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same bounds check as goPrepage: page 0 shows a toast instead of moving.
				if (PAGEID > 0)
					mPager.setCurrentItem(PAGEID - 1);
				else
					DisplayToast("这是第一题！");
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PAGEID < (size - 1))
					mPager.setCurrentItem(PAGEID + 1);
				else
					DisplayToast("这是最后一题！");
			}
		});
		btn_answer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag, swaps the icon and refreshes pages so the new fragments get the
				// new answer setting.
				if (ifDisplayAnswer) {
					ifDisplayAnswer = false;
					ImageView imageview_answer = (ImageView) findViewById(R.id.imageview_answer);
					imageview_answer.setImageResource(R.drawable.tab_icon1);
				} else {
					ifDisplayAnswer = true;
					ImageView imageview_answer = (ImageView) findViewById(R.id.imageview_answer);
					imageview_answer.setImageResource(R.drawable.tab_icon1_p);
				}
				if (mAdapter != null) mAdapter.notifyDataSetChanged();

			}
		});
		btn_fav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favorite state is written both to the table row and to the in-memory ExamInfo,
				// so the icon stays right when the user comes back to this page. Nothing is shown
				// to mark until the questions have loaded.
				if (mAdapter == null) return;
				if (examlist.get(PAGEID).getiffav() == 0) {
					updateFavData(tables, 1, examlist.get(PAGEID).getID());
					examlist.get(PAGEID).setiffav(1);
					ImageView imageview_fav = (ImageView) findViewById(R.id.imageview_fav);
					imageview_fav.setImageResource(R.drawable.tab_icon0_p);
					DisplayToast("已经加入收藏！");
				} else {
					updateFavData(tables, 0, examlist.get(PAGEID).getID());
					examlist.get(PAGEID).setiffav(0);
					ImageView imageview_fav = (ImageView) findViewById(R.id.imageview_fav);
					imageview_fav.setImageResource(R.drawable.tab_icon0);
					DisplayToast("已经取消收藏！");
				}

			}
		});
		btn_pages.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the question-number grid anchored at the bottom of the screen.
				showGridPopupWindow(Page_Topic.this, findViewById(R.id.btn_pages));
			}
		});

		((ImageButton) findViewById(R.id.nightmode))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips StaticVariable.NightMode, persists it as "nightmode" in "myflag",
						// recolors the chrome and refreshes the pages.
						SharedPreferences Preferences = getSharedPreferences(
								"myflag", MODE_PRIVATE);
						SharedPreferences.Editor editor = Preferences.edit();
						if (StaticVariable.NightMode) {
							setnightmode(false);
							editor.putBoolean("nightmode", false);
							StaticVariable.NightMode = false;
							((ImageButton) v)
									.setImageResource(R.drawable.btn_night);
						} else {
							setnightmode(true);
							editor.putBoolean("nightmode", true);
							StaticVariable.NightMode = true;
							((ImageButton) v)
									.setImageResource(R.drawable.btn_sun);
						}
						editor.commit();
						if (mAdapter != null) mAdapter.notifyDataSetChanged();
					}
				});
		((ImageButton) findViewById(R.id.fontmode))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupFontMode(Page_Topic.this,
								findViewById(R.id.fontmode));
					}
				});
	}

	/**
	 * Recolors the page background, toolbar, bottom bar, page button and counter for the given
	 * mode; it reads the toolbar field, so InitToolbar must have run.
	 */
	private void setnightmode(boolean flag) {
		if (flag) {
			CoordinatorLayout page = (CoordinatorLayout) findViewById(R.id.page);
			page.setBackgroundColor(getResources().getColor(
					R.color.bg_page_night));
			toolbar.setBackgroundColor(getResources().getColor(
					R.color.topbanner_night));
			((ImageButton) findViewById(R.id.fontmode))
					.setImageResource(R.drawable.btn_font_night);
			((ImageButton) findViewById(R.id.nightmode))
					.setImageResource(R.drawable.btn_sun);
			((LinearLayout) findViewById(R.id.botbanner))
					.setBackgroundColor(getResources().getColor(
							R.color.topbanner_night));
			((LinearLayout) findViewById(R.id.btn_pages))
					.setBackgroundResource(R.drawable.ico_imgbgr_night);
			((TextView) findViewById(R.id.pages)).setTextColor(getResources()
					.getColor(R.color.color_wihte2));

		} else {
			CoordinatorLayout page = (CoordinatorLayout) findViewById(R.id.page);
			page.setBackgroundColor(getResources().getColor(
					R.color.bg_page_sunny));
			toolbar.setBackgroundColor(getResources().getColor(R.color.topbanner));
			((ImageButton) findViewById(R.id.fontmode))
					.setImageResource(R.drawable.btn_font);
			((ImageButton) findViewById(R.id.nightmode))
					.setImageResource(R.drawable.btn_night);
			((LinearLayout) findViewById(R.id.botbanner))
					.setBackgroundResource(R.drawable.bg_corner_all_white);
			((LinearLayout) findViewById(R.id.btn_pages))
					.setBackgroundResource(R.drawable.ico_imgbgr);
			((TextView) findViewById(R.id.pages)).setTextColor(getResources()
					.getColor(R.color.color_gray));

		}
	}

	private void InitToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// A tap anywhere on the toolbar closes the page with the slide-out animation.
		toolbar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Page_Topic.this.overridePendingTransition(
						R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		});
	}

	/**
	 * Handles STARTUI (0x0106, start page in arg1), NOTOPIC (0x0107) and the plain value 1 posted
	 * by goNextAfterSecond.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STARTUI:
				loadingAnimation.stop();
				progress.setVisibility(View.GONE);
				int pageid = msg.arg1;
				// Skips building the pager when there are no rows or the index is out of range.
				if (pageid >= 0 && pageid < size) {
					InitViewPager(pageid);
				}
				break;
			case NOTOPIC:
				loadingAnimation.stop();
				progress.setVisibility(View.GONE);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Page_Topic.this);
				// With no questions, the only choice is to leave the page.
				builder.setTitle("提示").setMessage("本版块没有题目！")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								Page_Topic.this.overridePendingTransition(
										R.anim.popup_enter_left,
										R.anim.popup_exit_right);
							}
						}).create().show();
				break;
			// Delayed advance from goNextAfterSecond; goNextpage keeps the last-page bound.
			case 1:
				for (int i = 0; i < size; i++) {
					examlist.get(i).getmyanswer();
				}
				goNextpage();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a new adapter over the current size and attaches the page listener before jumping to
	 * the start page.
	 */
	private void InitViewPager(int pageid) {
		mPager = (ViewPager) findViewById(R.id.vPager);
		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mPager.setCurrentItem(pageid);
		// On a fresh pager, setting item 0 is no change and fires no onPageSelected, so page 0's
		// icon and counter are set here directly.
		if (pageid == 0)
			initPagebyPageID(pageid);
	}

	/**
	 * Sets the favorite icon from the in-memory flag and the counter; page index 4 of 20 shows
	 * "5/20".
	 */
	private void initPagebyPageID(int pageid) {
		if (this.examlist.get(pageid).getiffav() == 0) {
			ImageView imageview_fav = (ImageView) findViewById(R.id.imageview_fav);
			imageview_fav.setImageResource(R.drawable.tab_icon0);
		} else {
			ImageView imageview_fav = (ImageView) findViewById(R.id.imageview_fav);
			imageview_fav.setImageResource(R.drawable.tab_icon0_p);
		}

		pages.setText((pageid + 1) + "/" + size);
	}

	/**
	 * Stores the index under "pagenow_" + savetag in "myflag", the key onCreate reads back; commit
	 * writes it synchronously.
	 */
	public void SavePageID(String savetag, int pageid) {

		SharedPreferences Preferences = getSharedPreferences("myflag", MODE_PRIVATE);
		SharedPreferences.Editor editor = Preferences.edit();
		editor.putInt("pagenow_" + savetag, pageid);
		editor.commit();
	}

	public void goNextpage() {
		if (PAGEID < (size - 1))
			mPager.setCurrentItem(PAGEID + 1);
		else
			DisplayToast("这是最后一题！");
	}

	public void goPrepage() {
		if (PAGEID > 0)
			mPager.setCurrentItem(PAGEID - 1);
		else
			DisplayToast("这是第一题！");
	}

	/**
	 * Posts message 1 with a 500 ms delay, so the handler moves to the next page half a second
	 * later.
	 */
	public void goNextAfterSecond() {
		Message message = new Message();
		message.what = 1;
		handler.sendMessageDelayed(message, 500);
	}

	/**
	 * Scales width and height independently to the exact target; note that height is the second
	 * argument. A 200x100 bitmap with height 50 and width 100 gets scale 0.5 on both axes. A null
	 * result returns the source.
	 */
	public Bitmap bitmapRoom(Bitmap bitmap, int height, int width) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		float scaleWidth = ((float) width) / bmpWidth;
		float scaleHeight = ((float) height) / bmpHeight;
		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleHeight);

		Bitmap roombitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
				bmpHeight, m, true);
		if (roombitmap != null) {
			return roombitmap;
		} else {
			return bitmap;
		}
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Decodes an asset image; on an IOException it prints the error and returns null.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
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

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Saves the index before refreshing the icon and counter, so leaving at any point resumes
		 * on the last page shown.
		 */
		public void onPageSelected(int arg0) {
			PAGEID = arg0;
			SavePageID(savetag, PAGEID);
			initPagebyPageID(PAGEID);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * getCount follows size, so the adapter must only be built after loading has set it.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		public int getCount() {
			return size;
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a new fragment on each call, taking the current answer flag and table name.
			return Fragment_Topic.init(position, ifDisplayAnswer, tables);
		}

		/**
		 * Answering POSITION_NONE for Fragment_Topic pages makes notifyDataSetChanged drop them
		 * and call getItem again, so the answer, night-mode and font buttons reach pages already
		 * on screen.
		 */
		@Override
		public int getItemPosition(Object object) {

			if (object.getClass().getName()
					.equals(Fragment_Topic.class.getName())
					|| object.getClass().getName()
							.equals(Fragment_Topic.class.getName())) {
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

	/**
	 * Title text from the "name" extra; mode 6 also uses it as the category pattern.
	 */
	String name;
	Bundle bundle;
	int MODE;
	final int STARTUI = 0x0106;

	/**
	 * A first back press stops playback, then closes the video panel if it is showing, or else
	 * opens the exit popup.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (mp != null)
				mp.stop();
			if (this.video.getVisibility() == View.VISIBLE) {
				this.video.setVisibility(View.GONE);
			} else {
				showExit(this, findViewById(R.id.toolbar));
			}
			return false;
		}
		return false;
	}

	/**
	 * Eight-column grid of question numbers, scrolled to the current page; tapping one dismisses
	 * the popup and jumps there.
	 */
	@SuppressWarnings("deprecation")
	public void showGridPopupWindow(Context mContext, View parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_exam, null, false);

		@SuppressWarnings("deprecation")
		final PopupWindow pwwin = new PopupWindow(layout,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation_menu); // 设置动画
		// On older platforms, a focusable PopupWindow needs a background drawable to close on an
		// outside touch.
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		GridView grid = (GridView) layout.findViewById(R.id.examitem);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setNumColumns(8);
		grid.setAdapter(new AdapterTopicNum(this, examlist));
		grid.setSelection(PAGEID);
		grid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pwwin.dismiss();
				mPager.setCurrentItem(position);
			}
		});
		layout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Every key is consumed; back also dismisses the popup.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					pwwin.dismiss();
					return true;
				}
				return true;
			}
		});

		ImageButton btnLater = (ImageButton) layout.findViewById(R.id.exit);
		btnLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwwin.dismiss();
			}
		});
	}

	final int NOTOPIC = 0x0107;

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page end and pause here pair with the start and resume calls in onResume.
		MobclickAgent.onPageEnd("Page_Topic3");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_Topic3");
		MobclickAgent.onResume(this);
	}

	/**
	 * Sets VIDEONAME first, so surfaceCreated loads the same file, then shows the panel and plays
	 * with the same reset, setDataSource, prepare, start steps.
	 */
	public void openVideo(String Videoname) {
		VIDEONAME = Videoname;
		this.video.setVisibility(View.VISIBLE);
		this.video.setFocusableInTouchMode(true);
		// 每次播放视频时都要reset一下多媒体对象
		mp.reset();
		try {
			AssetFileDescriptor afd = getResources().getAssets()
					.openFd("topic/" + VIDEONAME);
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

	private SQLiteDatabase database;
	private String savetag = "";
	/**
	 * Table used when KEMU is neither 1 nor 3.
	 */
	private String tables = "exam";

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Writes pageid into the rows of the given table whose zhangjieid equals chapterid; returns
	 * true only if at least one row changed.
	 */
	public boolean updateSaveData(String tables, int pageid, int chapterid) {
		ContentValues values = new ContentValues();
		values.put("pageid", pageid);
		return this.database.update(tables, values, "zhangjieid=" + chapterid,
				null) > 0;
	}

	/**
	 * Sets fav on the row with this id; the result is true only when a row matched.
	 */
	public boolean updateFavData(String tables, int iffav, int id) {
		ContentValues values = new ContentValues();
		values.put("fav", iffav);
		return this.database.update(tables, values, "id=" + id, null) > 0;
	}

	@SuppressWarnings("deprecation")
	public void PopupFontMode(Context mContext, View parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_fontmode, null, false);
		final PopupWindow pw = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setAnimationStyle(R.style.PopupAnimation_alpha); // 设置动画
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		layout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					pw.dismiss();
					return true;
				}
				return true;
			}
		});

		Button btn_small = (Button) layout.findViewById(R.id.btn_small);
		Button btn_middle = (Button) layout.findViewById(R.id.btn_middle);
		Button btn_big = (Button) layout.findViewById(R.id.btn_big);
		Button btn_huge = (Button) layout.findViewById(R.id.btn_huge);

		btn_small.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(14, 1);
				pw.dismiss();
			}
		});

		btn_middle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(16, 1);
				pw.dismiss();
			}
		});

		btn_big.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(18, 1);
				pw.dismiss();
			}
		});

		btn_huge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setfonttype(22, 1);
				pw.dismiss();
			}
		});
	}

	/**
	 * Stores the size in StaticVariable.fontsize, persists it as "fontsize" and refreshes the
	 * pages so they pick it up.
	 */
	private void setfonttype(float size, int id) {
		StaticVariable.fontsize = size;
		SharedPreferences Preferences = getSharedPreferences("myflag", MODE_PRIVATE);
		SharedPreferences.Editor editor = Preferences.edit();
		editor.putFloat("fontsize", size);
		editor.commit();
		if (mAdapter != null) mAdapter.notifyDataSetChanged();

	}


	/**
	 * The player is released once and set to null, which is why the stop calls elsewhere check for
	 * null. The database is closed here too when the page was left without the exit popup.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
			mp = null;
		}
		if (database != null) {
			database.close();
			database = null;
		}
	}

	@SuppressWarnings("deprecation")
	public void showExit(Context mContext, View parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_exit, null, false);

		@SuppressWarnings("deprecation")
		final PopupWindow pwwin = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2); // 设置动画
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		Button btnOk = (Button) layout.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Page_Topic.this.overridePendingTransition(
						R.anim.popup_enter_left, R.anim.popup_exit_right);
				if (database != null) {
					database.close();
					database = null;
				}
				pwwin.dismiss();
				if (examlist != null) {
					examlist.clear();
					examlist = null;
				}
			}
		});
		Button btnBack = (Button) layout.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwwin.dismiss();
			}
		});
	}

	/**
	 * Null until the loader thread fills it; the main thread reads it only after STARTUI arrives.
	 */
	List<ExamInfo> examlist;
}
