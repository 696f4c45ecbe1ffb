/*
 * Parses a version-check JSON reply into a CheckUpdateBean. It reads result, isforce, title,
 * message and appurl when each key is present and leaves absent ones unset.
 */
package com.talvetix.zuowen.util;

import android.util.Log;

import com.talvetix.zuowen.common.CheckUpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类
 */
public class JSONUtils {
	private static final String TAG = "JsonUtil";

	/**
	 * Returns 0 when the object is null, the key is missing, the value is JSON null (read as the
	 * string "null"), or it cannot become an int; getInt also accepts numeric strings, so "1"
	 * gives 1.
	 */
	private static int getIntValue(JSONObject rootJsonObj, String tagvaule) {
		int returnvalue = 0;
		if (rootJsonObj != null && rootJsonObj.has(tagvaule)) {
			try {
				if (rootJsonObj.getString(tagvaule) != null
						&& !"null".equals(rootJsonObj.getString(tagvaule)))
					returnvalue = rootJsonObj.getInt(tagvaule);
			} catch (JSONException ex) {
				Log.w(TAG, "getIntValue JSONException", ex);
				ex.printStackTrace();
			} catch (Exception e) {
				Log.w(TAG, "getIntValue Exception", e);
				e.printStackTrace();
			}
		}
		return returnvalue;
	}


	/**
	 * Null input gives null, but malformed JSON is only logged and still yields a bean with no
	 * fields set.
	 */
	public static CheckUpdateBean getVersionInfoBeanObj(String data) {
		if (data == null) {
			return null;
		}

		CheckUpdateBean newversion = new CheckUpdateBean();

		try {
			JSONObject rootJsonObj = new JSONObject(data);
			if (rootJsonObj != null && rootJsonObj.has("result"))
				newversion.setResult(rootJsonObj.getString("result"));
			if (rootJsonObj != null && rootJsonObj.has("isforce"))
				newversion.setIsforce(getIntValue(rootJsonObj, "isforce"));
			if (rootJsonObj != null && rootJsonObj.has("title"))
				newversion.setUpdateTitle(rootJsonObj.getString("title"));
			if (rootJsonObj != null && rootJsonObj.has("message"))
				newversion.setUpdateMsg(rootJsonObj.getString("message"));
			if (rootJsonObj != null && rootJsonObj.has("appurl"))
				newversion.setAPKUrl(rootJsonObj.getString("appurl"));
		} catch (JSONException ex) {
			Log.w(TAG, "CheckUpdateBean JSONException", ex);
			ex.printStackTrace();
		} catch (Exception e) {
			Log.w(TAG, "CheckUpdateBean Exception", e);
			e.printStackTrace();
		}

		return newversion;
	}
}
