/*
 * Holder for one int value, ifright, read and written through plain accessors.
 */
package com.solnerel.jiakao.data;

public class NumInfo {

	private int ifright;
	
	public void setifright(int ifright)
	{
		this.ifright = ifright;
	}
	public int getifright() 
	{
		return ifright;
	}
}
