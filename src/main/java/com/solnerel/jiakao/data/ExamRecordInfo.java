/*
 * Holds one saved test record: a classes code for the mode or exit kind, an int score, the time
 * taken and date as strings, and a free data string. Each is stored and returned through plain
 * accessors with no checks.
 */
package com.solnerel.jiakao.data;

public class ExamRecordInfo 
{
	
	private int classes; //分类 0-模拟考试 1-顺序练习 2-章节练习 3-我的收藏 4-意外退出 5-手动退出	
	private int score; 	 //分数
	private String times;	 //用时
	private String datetime; //日期例：20130812
	private String data;	//保存信息
	
	public void setclasses(int value){
		this.classes=value;
	}
	public int getclasses(){
		return classes;
	}
	public void setscore(int value){
		this.score=value;
	}
	public int getscore(){
		return score;
	}
	public void settimes(String value){
		this.times=value;
	}
	public String gettimes(){
		return times;
	}
	public void setdatetime(String value){
		this.datetime=value;
	}
	public String getdatetime(){
		return datetime;
	}
	public void setdata(String value){
		this.data=value;
	}
	public String getdata(){
		return data;
	}

}
