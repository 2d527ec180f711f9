package com.solnerel.myadview;

/**
 * One house ad of the ad JSON lists: its title, the page it opens and its picture.
 */
public class AdInfos {
	private String title;
	/**
	 * This comes from the "httpurl" field of an ad entry, and imgUrl comes from "imgurl".
	 */
	private String targetUrl;
	private String imgUrl;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
