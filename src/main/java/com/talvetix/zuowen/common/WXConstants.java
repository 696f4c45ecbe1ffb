/*
 * Shared server constants: the API base address and an exception upload address.
 */
package com.talvetix.zuowen.common;

public class WXConstants
{
	public static final String HOSTURL = "http://203.0.113.10:8080/admin/app_api/";
	public static final String loadExceptionURL = "";//异常上传地址
}
