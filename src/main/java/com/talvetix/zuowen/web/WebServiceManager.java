/*
 * Talks to the server at WXConstants.HOSTURL over HttpURLConnection. checkUpdate sends the app's
 * versionCode and returns the raw reply for the caller to parse. loadException posts an error text
 * and reports nothing back.
 */
package com.talvetix.zuowen.web;

import android.content.Context;
import android.util.Log;

import com.talvetix.zuowen.common.WXConstants;
import com.talvetix.zuowen.util.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务器的接口：检查更新、上传异常
 */
public class WebServiceManager
{
	private static final String TAG = "WebServiceManager";

	/**
	 * 带上本应用的versionCode检查更新，返回服务器应答的内容
	 */
	public static String checkUpdate(Context ctx) throws Exception
	{
		// versionCode comes from the installed package, not from a constant.
		int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		HttpURLConnection conn = (HttpURLConnection) new URL(WXConstants.HOSTURL
				+ "checkUpdate?versionCode=" + versionCode).openConnection();
		// Bounds only the connect phase to 5 seconds; reading the reply has no timeout set here.
		conn.setConnectTimeout(5000);
		// Any status other than 200 becomes an IOException carrying the code, so callers handle
		// one failure path.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			throw new IOException("checkUpdate: " + conn.getResponseCode());
		}
		return HttpUtils.readMyInputStream(conn.getInputStream());
	}

	/**
	 * 上传异常信息
	 */
	public static void loadException(Context ctx, String exMsg)
	{
		// Every failure, including an unreachable server, is logged and swallowed, so reporting an
		// error can never throw into the caller.
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(WXConstants.HOSTURL
					+ WXConstants.loadExceptionURL).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(exMsg.getBytes("UTF-8"));
			os.close();
			// getResponseCode waits for the server's answer, so the post has completed when this
			// line logs.
			Log.i(TAG, "loadException: " + conn.getResponseCode());
		}
		catch (Exception e)
		{
			Log.e(TAG, "loadException failed", e);
		}
	}
}
