/*
 * Keeps a single process-wide list of exam-related activities, created on the first getInstance,
 * so exit can finish them all at once.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试相关页面的列表，exit()时全部关闭。
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		if (instance == null)
			instance = new MyApplication();
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList)
			activity.finish();
		// Clearing the list afterwards stops it from holding finished activities.
		activityList.clear();
	}
}
