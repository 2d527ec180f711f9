/*
 * Holds the six text values read from one pinfo element: mode from its attribute and the others
 * from child tags. Each field stays null until its setter runs.
 */
package com.solnerel.recommend;

public class recommendinfo {
	private	String Name;
	private	String Info;
	private	String Purl;
	private	String UriName;
	private	String Mode;
	private	String PicUrl;
	
	public void setName(String pName) {
		Name = pName;
	}
	public String getName() {
		return Name;
	}
	public void setInfo(String pInfo) {
		Info = pInfo;
	}
	public String getInfo() {
		return Info;
	}
	public void setPurl(String pPurl) {
		Purl = pPurl;
	}
	/**
	 * Read as the link to open when its row is tapped.
	 */
	public String getPurl() {
		return Purl;
	}
	public void setUriName(String pUriName) {
		UriName = pUriName;
	}
	public String getUriName() {
		return UriName;
	}
	public void setMode(String pMode) {
		Mode = pMode;
	}
	public String getMode() {
		return Mode;
	}
	
	public void setPicUrl(String pPicUrl) {
		PicUrl = pPicUrl;
	}
	public String getPicUrl() {
		return PicUrl;
	}
}
