/*
 * Holds one sub-item of the second test subject: a display name, an id, a sequence number and
 * three URL strings for video, picture and introduction. Each is set and read through plain
 * accessors with no checks.
 */
package com.solnerel.jiakao.data;

//科目二下各个子项池
public class KeTwoInfo {
    private String titlename;		//题目名称
    /**
     * id and num are separate values; nothing here keeps either one unique or ties one to the
     * other.
     */
    private int id;			//id
	private int num;		//序号
	private String videourl;	//视频链接
	private String picurl;		//图片链接
	private String introurl;	//介绍网址
	  
	public void settitlename(String value){
		this.titlename=value;
	}
	public String gettitlename(){
		return titlename;
	}
	public void setID(int id){
		this.id=id;
	}
	public int getID(){
		return id;
	}
	  
	public void setnum(int num){
		this.num=num;
	}
	public int getnum(){
		return num;
	}
	public void setvideourl(String value){
		this.videourl=value;
	}
	public String getvideourl(){
		return videourl;
	}
	public void setpicurl(String value){
		this.picurl=value;
	}
	public String getpicurl(){
		return picurl;
	}
	public void setintrourl(String value){
		this.introurl=value;
	}
	public String getintrourl(){
		return introurl;
	}

}
