/*
 * Plain holder of device and app version fields, all public, with no behavior.
 */
package com.talvetix.zuowen.common;

public class BasicModel
{
	public String IMEI;
	public String uniqueId;
	public String androidver;
	public String phoneModel;
	public String versionName;
	public int versionCode;
	public int Channel;
}
