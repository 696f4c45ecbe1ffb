/*
 * Holds an update-check reply: the result text, an isforce flag, a message, a title and the APK
 * download URL. Every field is public and also has a getter and setter. No method here validates
 * or interprets the values, so readers must check them.
 */
package com.talvetix.zuowen.common;

public class CheckUpdateBean
{
	public String result;

	public int isforce;

	public String updateMsg;

	public String APKUrl;

	public String updateTitle;

	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public int getIsforce()
	{
		return isforce;
	}

	public void setIsforce(int isforce)
	{
		this.isforce = isforce;
	}

	public String getUpdateMsg()
	{
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg)
	{
		this.updateMsg = updateMsg;
	}

	public String getAPKUrl()
	{
		return APKUrl;
	}

	public void setAPKUrl(String aPKUrl)
	{
		// The parameter name differs from the field, so the assignment needs no "this." prefix.
		APKUrl = aPKUrl;
	}

	public String getUpdateTitle()
	{
		return updateTitle;
	}

	public void setUpdateTitle(String updateTitle)
	{
		this.updateTitle = updateTitle;
	}

}
