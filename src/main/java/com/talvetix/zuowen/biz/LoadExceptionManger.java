/*
 * Thread that passes one exception message and a context to WebServiceManager.loadException, so
 * that call runs off the caller's thread.
 */
package com.talvetix.zuowen.biz;

import android.content.Context;

import com.talvetix.zuowen.web.WebServiceManager;

public class LoadExceptionManger extends Thread
{
	private Context _ctx;
	private String _exMsg;

	public LoadExceptionManger(Context ctx, String exMsg)
	{
		_ctx = ctx;
		_exMsg = exMsg;
	}

	public void run()
	{
		WebServiceManager.loadException(_ctx, _exMsg);
	}
}
