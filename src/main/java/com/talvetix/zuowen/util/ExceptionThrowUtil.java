/*
 * Turns an exception into its stack-trace text, or takes text directly, and passes it with the
 * context to a new LoadExceptionManger whose start() is then called.
 */
package com.talvetix.zuowen.util;

import android.content.Context;

import com.talvetix.zuowen.biz.LoadExceptionManger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionThrowUtil {

    public static void ThrowException(Context context, Exception ex){
        String strException = getExceptionMsg(ex);
        LoadExceptionManger leManager = new LoadExceptionManger(context, strException);
        leManager.start();
    }
    
    public static void ThrowException(Context context, String strException){
        LoadExceptionManger leManager = new LoadExceptionManger(context, strException);
        leManager.start();
    }
    
    public static String getExceptionMsg(Exception ex){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        // printStackTrace writes the full trace, including any cause chain, into the StringWriter
        // buffer, which toString then returns.
        ex.printStackTrace(pw);
        return sw.toString();
    }

}
