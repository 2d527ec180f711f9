/*
 * Holds one exam question: its text, options qa to qd, an optional picture name, the correct
 * answer, chapter, difficulty and explanation. It also keeps per-session state: a temporary
 * choice, an answered marker, a saved answer for favourites and a favourite flag. Each member is a
 * plain field with a setter and getter and no checks. Since there is no constructor, int fields
 * start at 0, which the field comments treat as the unanswered or unset value.
 */
package com.solnerel.jiakao.data;

//试题信息
public class ExamInfo 
{
	private int id;			//id
	private String question;	//问题
	private int  mode;		//模式 0判断	1单选
	private int ifpic;		//是否有图片 0无 1有

	private String picname; //图片
	private String qa;		//a
	private String qb;		//b
	private String qc;		//c
	private String qd;		//d
	private int answer;		//答案
	private int zhangjie;	//章节
	private int difficulty;	//难度
	private String explan;	//解释
	private int tempAnswer;	//临时答案，默认为0，如有选择二为1-4
	private int score;		//是否为已答试题，默认为0，已答为1-4
	
	
	
	
	/**
	 * myanswer is declared further down, which Java allows; it is a field separate from both
	 * tempAnswer and score.
	 */
	public void setmyanswer(int value){
		this.myanswer=value;
	}
	public int getmyanswer(){
		return this.myanswer;
	}
	public void setscore(int value)
	{
		this.score=value;
	}
	public int getscore()
	{
		return this.score;
	}
	public void settempAnswer(int value)
	{
		tempAnswer=value;
	}
	
	public int gettempAnswer(){
		return tempAnswer;
	}
	
	public void setID(int id){
		this.id=id;
	}
	public int getID(){
		return id;
	}
	
	public void setifpic(int ifpic){
		this.ifpic=ifpic;
	}
	public int getifpic(){
		return ifpic;
	}
	
	public void setmode(int mode){
		this.mode=mode;
	}
	public int getmode(){
		return mode;
	}	

	public void setquestion(String value){
		this.question=value;
	}
	public String getquestion(){
		return question;
	}
	public void setpicname(String value){
		this.picname=value;
	}
	public String getpicname(){
		return picname;
	}
	
	public void setqa(String value){
		this.qa=value;
	}
	public String getqa(){
		return qa;
	}
	public void setqb(String value){
		this.qb=value;
	}
	public String getqb(){
		return qb;
	}
	public void setqc(String value){
		this.qc=value;
	}
	public String getqc(){
		return qc;
	}
	public void setqd(String value){
		this.qd=value;
	}
	public String getqd(){
		return qd;
	}	
	
	public void setanswer(int value){
		this.answer=value;
	}
	public int getanswer(){
		return answer;
	}
	public void setzhangjie(int value){
		this.zhangjie=value;
	}
	public int getzhangjie(){
		return zhangjie;
	}
	public void setdifficulty(int value){
		this.difficulty=value;
	}
	public int getdifficulty(){
		return difficulty;
	}
	public void setexplan(String value){
		this.explan=value;
	}
	public String getexplan(){
		return explan;
	}
	
	
	
	private int myanswer;
    //收藏试题时，已作答的答案存在myanswer中	
	
	private int iffav;
	//查看收藏试题时，是否已收藏
	public void setiffav(int value){
		this.iffav=value;
	}
	public int getiffav(){
		return iffav;
	}
}
