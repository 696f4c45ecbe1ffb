/*
 * Codes that DownApkManager puts in Message.what to report progress, success and failure.
 */
package com.talvetix.zuowen.common;

public class HanderMsgInt
{
	public static final int DOWNAPP_PROGRESS = 19;//apk下载进度
	public static final int DOWNAPP_SECCUSS = 20;//apk下载成功
	public static final int DOWNAPP_FAIL = 21;//apk下载失败
}
