package com.solnerel.jiakao.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

/**
 * Settings and screen facts shared by every page, and the question database that Page_Index copies
 * from raw/data.
 */
public class StaticVariable {
	public static String httpurl = "http://ad.example/";
	public static String appid = "1001";
	public static String waiturl = "http://coupon.example/data/jiakao/web/shijia/ershouche.htm";
	public static final String DATABASE_FILENAME = "jiakao.db";

	public static int phoneWidth = 480;
	public static int phoneHeigth = 800;
	public static float dpi = 1f;

	//驾照类型 1小车 2客车 3货车 4摩托车 5教练员 6客运 7货运 8危险品 9出租车 10网约车
	public static int ExamSubject = 1;
	public static String cityname = "北京";
	//cityall里的地区编号，题库area字段用
	public static String citycode = "11";
	public static boolean NightMode = false;
	public static float fontsize = 16;
	//是否显示广告
	public static int ad = 1;

	private static final String[] TABLE1 = { "c1ke1", "a1ke1", "a2ke1", "dke1", "jly", "keyun", "huoyun", "wxp", "czc", "wyc" };
	private static final String[] TABLE3 = { "c1ke4", "a1ke4", "a2ke4", "dke4" };

	/** 科目一题库；5-10类只有这一个题库 */
	public static String getTable1(int subject) {
		// Types are clamped to 1..10 before indexing. For example, 0 gives c1ke1, 12 gives wyc and
		// 3 gives a2ke1.
		return TABLE1[Math.max(1, Math.min(subject, 10)) - 1];
	}

	/** 科目四题库；5-10类没有科目四，用其唯一题库 */
	public static String getTable3(int subject) {
		// For example, 3 gives a2ke4, while 7 gives huoyun from TABLE1.
		return subject >= 1 && subject <= 4 ? TABLE3[subject - 1] : getTable1(subject);
	}

	/** Opens the copy that Page_Index.copyDatabase wrote, in the same folder; null when it can't be opened. */
	public static SQLiteDatabase openDatabase(Context context) {
		// The app's databases folder is used when external storage is not mounted.
		String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/music/jiakao";
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			fileDir = "/data/data/com.solnerel.jiakao.api/databases";
		}
		try {
			// The database opens read-write, and the caller must close it. A missing or unreadable
			// file returns null.
			return SQLiteDatabase.openDatabase(fileDir + "/" + DATABASE_FILENAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			return null;
		}
	}

	/** 重新读取保存的设置 */
	public static void getDefaultData(Context context) {
		SharedPreferences myflag = context.getSharedPreferences("myflag", Context.MODE_PRIVATE);
		// Each value defaults to its current static value, so a missing key leaves that setting
		// unchanged.
		ExamSubject = myflag.getInt("ExamSubject", ExamSubject);
		NightMode = myflag.getBoolean("nightmode", NightMode);
		fontsize = myflag.getFloat("fontsize", fontsize);
		citycode = myflag.getString("citycode", citycode);
		// The "city" key is the one Page_CityList writes.
		cityname = myflag.getString("city", cityname);
	}
}
