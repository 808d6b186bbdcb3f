/*
 * Null-tolerant helpers that test emptiness and convert values, returning a default or "" instead
 * of throwing.
 */
package org.velreren.android.corejar.utils;

import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 字符串和集合的判断与转换
 */
public class StringUtils {

	/** null或""为空, "null"不为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null或长度为0的数组为空, 其他非空对象不为空 */
	public static boolean isEmptyArray(Object arr) {
		return isEmptyArray(arr, 1);
	}

	/** null或长度小于minLen的数组为空 */
	public static boolean isEmptyArray(Object arr, int minLen) {
		if (arr == null) {
			return true;
		}
		// A non-null object that is not an array never counts as empty; an array of length 2 with
		// minLen 3 does.
		return arr.getClass().isArray() && Array.getLength(arr) < minLen;
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean isEmptyMap(Map<?, ?> map) {
		return map == null || map.size() == 0;
	}

	/** 转换失败时返回默认值 */
	public static int toInt(Object obj, int def) {
		try {
			// Input is trimmed first, so " 42 " gives 42, while "4.2" or a value past int's range
			// gives def.
			return obj == null ? def : Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 转换失败时返回默认值 */
	public static long toLong(Object obj, long def) {
		try {
			return obj == null ? def : Long.parseLong(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static String toStr(Object obj, String def) {
		return obj == null ? def : String.valueOf(obj);
	}

	/** URL编码(UTF-8) */
	public static String encoding(String str) {
		try {
			// null and "null" both encode to "".
			return URLEncoder.encode(maskNull(str), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** null和"null"转为"" */
	public static String maskNull(String str) {
		return (str == null || "null".equals(str)) ? "" : str;
	}

	/** 去掉时间部分, 只保留日期 */
	public static String getDate(String str) {
		str = maskNull(str).trim();
		int index = str.indexOf(' ');
		// Cuts at the first space after trimming, so "a b c" gives "a"; with no space the whole
		// string is returned.
		return index > 0 ? str.substring(0, index) : str;
	}

	/** 字节数转为可读的大小, 如"1.2G"、"300.0M"、"12.5K" */
	public static String byte2XB(long size) {
		if (size <= 0) {
			return "";
		}
		String[] units = { "B", "K", "M", "G" };
		double value = size;
		int unit = 0;
		// Divides by 1024 up to G: 1536 gives "1.5K", and larger sizes stay in G.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format("%.1f%s", value, units[unit]);
	}
}
