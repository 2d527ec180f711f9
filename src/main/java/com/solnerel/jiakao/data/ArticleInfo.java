/*
 * Plain holder of one article's title and page path, set by its creator and read through the
 * getters.
 */
package com.solnerel.jiakao.data;

//文章：标题和页面地址（相对于 assets/jiqiao/）
public class ArticleInfo {

	private String title;
	public void settitle(String title)
	{
		this.title = title;
	}
	public String gettitle() 
	{
		return title;
	}

	private String url;
	public void seturl(String url)
	{
		this.url = url;
	}
	public String geturl() 
	{
		return url;
	}
}
