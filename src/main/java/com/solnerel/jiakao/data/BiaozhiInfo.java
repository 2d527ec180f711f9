/*
 * Holds one section of the sign page: a title and its list of TitleInfo sub-entries, stored and
 * returned as given.
 */
package com.solnerel.jiakao.data;

import java.util.List;

//标志页面
public class BiaozhiInfo {
	private String title; // 名称
	private List<TitleInfo> Titlelist; // 子栏目列表

	public void settitle(String value) {
		this.title = value;
	}

	public String gettitle() {
		return this.title;
	}

	public void setTitlelist(List<TitleInfo> list) {
		Titlelist = list;
	}

	public List<TitleInfo> getTitlelist() {
		return Titlelist;
	}

}
