/*
 * Sends messages to Log.d only while the static flag is on; it starts off, and setIsDebug flips it
 * for the whole process. Every overload funnels into log(tag, msg).
 */
package org.velreren.android.corejar.debug;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * 日志输出
 */
public class DebugLog {

	/** 是否输出日志 */
	private static boolean isDebug = false;

	/** 入库的日期格式, 与 Utility.formatDate("yyyy-MM-dd") 一致 */
	protected static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static void setIsDebug(boolean debug) {
		isDebug = debug;
	}

	public static void log(String tag, Object msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String subTag, Object msg) {
		log(tag, subTag + ": " + msg);
	}

	/** 以类名为标签输出 */
	protected void Log(Object msg) {
		// Tags the message with the runtime subclass's simple name.
		log(getClass().getSimpleName(), msg);
	}
}
