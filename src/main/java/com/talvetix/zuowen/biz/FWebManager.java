/*
 * Runs WebServiceManager.checkUpdate on a new thread and hands the outcome back to a
 * ResponseListener through a Handler. sendMessage puts the listener and result string in a map
 * carried as Message.obj. handleMessage unpacks the map and calls onSuccess with the result or
 * onFail. The Handler is built with no Looper argument, so it binds to the Looper of the thread
 * that constructs FWebManager, and the callbacks run on that thread.
 */
package com.talvetix.zuowen.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvetix.zuowen.web.WebServiceManager;

import java.util.HashMap;
import java.util.Map;

public class FWebManager {
	private static final int SUCCESS = 0;
	private static final int FAIL = 1;
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The map always holds "Listener" and "Result" keys, as put in by sendMessage.
			Map<String, Object> map = (HashMap<String, Object>) msg
					.obj;
			ResponseListener listener = (ResponseListener) map
					.get("Listener");
			switch (msg.what) {
			case SUCCESS:
				String data = (String) map.get("Result");
				listener.onSuccess(data);
				break;
			case FAIL:
				listener.onFail();
				break;
			}
		}

	};
	private Context ctx;

	public interface ResponseListener {
		public void onSuccess(String data);

		public void onFail();
	}

	public FWebManager(Context ctx) {
		this.ctx = ctx;
	}

	private void sendMessage(Handler handler, ResponseListener listener,
			String result, int type) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Listener", listener);
		map.put("Result", result);
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * The ctx parameter shadows the field, and this call uses the parameter.
	 */
	public void checkUpdate(final Context ctx,
			final ResponseListener listener) {
		new Thread(new Runnable() {
			public void run() {
				String result;
				try {
					result = WebServiceManager.checkUpdate(ctx);
					sendMessage(handler, listener, result, SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the check yields FAIL with an empty result, which
					// handleMessage does not read.
					sendMessage(handler, listener, "", FAIL);
				}
			}
		}).start();
	}
}
