package com.solnerel.jiakao.api;

import android.app.Application;

import com.solnerel.jiakao.data.ExamInfo;
import com.solnerel.jiakao.data.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the question list of the open practice or exam, and the item list of the
 * open sign page.
 */
public class DataShare extends Application {
	private List<ExamInfo> examList = new ArrayList<ExamInfo>();
	private List<TitleInfo> titlelist = new ArrayList<TitleInfo>();

	public List<ExamInfo> getExamList() {
		return examList;
	}

	/**
	 * null becomes an empty list, so the getter never returns null. The given list is stored as it
	 * is, so the caller's later changes show here.
	 */
	public void setExamList(List<ExamInfo> examList) {
		this.examList = examList != null ? examList : new ArrayList<ExamInfo>();
	}

	public List<TitleInfo> getTitlelist() {
		return titlelist;
	}

	/**
	 * The same null rule applies. Each call replaces the list the previous sign page used.
	 */
	public void setTitlelist(List<TitleInfo> titlelist) {
		this.titlelist = titlelist != null ? titlelist : new ArrayList<TitleInfo>();
	}
}
