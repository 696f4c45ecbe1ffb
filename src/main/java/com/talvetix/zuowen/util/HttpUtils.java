/*
 * Reads a whole stream into a string.
 */
package com.talvetix.zuowen.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpUtils {

	/**
	 * 读出输入流中的全部内容（UTF-8）
	 */
	public static String readMyInputStream(InputStream is) throws IOException {
		// Bytes are gathered in 1024-byte chunks and decoded as UTF-8 only at the end, so a
		// character split across two chunks still decodes whole.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
