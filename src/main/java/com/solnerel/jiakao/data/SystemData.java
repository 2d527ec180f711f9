/*
 * Mutable holder for an exam subject number, phone width and height, and a dpi value; the subject
 * starts at 1, dpi at 1.0, and both sizes at zero until set.
 */
package com.solnerel.jiakao.data;

public class SystemData {

	private int ExamSubject = 1;
	public void setExamSubject(int ExamSubject)
	{
		this.ExamSubject = ExamSubject;
	}
	public int getExamSubject()
	{
		return ExamSubject;
	}
	
	private int phoneWidth;
	public void setphoneWidth(int phoneWidth)
	{
		this.phoneWidth = phoneWidth;
	}
	public int getphoneWidth()
	{
		return phoneWidth;
	}
	
	private int phoneHeigth;
	public void setphoneHeigth(int phoneHeigth)
	{
		this.phoneHeigth = phoneHeigth;
	}
	public int getphoneHeigth()
	{
		return phoneHeigth;
	}
	
	private float dpi = 1.0f;
	public void setdpi(float dpi)
	{
		this.dpi = dpi;
	}
	public float getdpi()
	{
		return dpi;
	}
}
