/*
 * Plain record of a title name, id, number, content text and photo string, each with its own
 * getter and setter; the strings start as null and the ints as zero until set.
 */
package com.solnerel.jiakao.data;

public class TitleInfo {

	private String titlename;
	public void settitlename(String titlename)
	{
		this.titlename = titlename;
	}
	public String gettitlename() 
	{
		return titlename;
	}
	
	private int id;
	public void setID(int id)
	{
		this.id = id;
	}
	public int getID() 
	{
		return id;
	}
	
	private int num;
	public void setnum(int num)
	{
		this.num = num;
	}
	public int getnum() 
	{
		return num;
	}
	
	private String content;
	public void setcontent(String content)
	{
		this.content = content;
	}
	public String getcontent() 
	{
		return content;
	}
	
	private String photo;
	public void setphoto(String photo)
	{
		this.photo = photo;
	}
	public String getphoto() 
	{
		return photo;
	}
}
