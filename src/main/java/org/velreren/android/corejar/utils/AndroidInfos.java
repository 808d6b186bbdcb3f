/*
 * Reads CPU facts from kernel files. readFile joins lines with '\n' and returns whatever it read,
 * or "" when the file cannot be opened, swallowing exceptions. getCPUClock trims the trailing
 * newline; ifSupportVfp searches the lowercased cpuinfo for vfp or neon.
 */
package org.velreren.android.corejar.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备的CPU信息
 */
public class AndroidInfos {

	/** CPU最高频率(kHz), 读不到时为"" */
	public static String getCPUClock() {
		return readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").trim();
	}

	/** CPU是否支持VFP浮点运算 */
	public static boolean ifSupportVfp() {
		String cpuInfo = readFile("/proc/cpuinfo").toLowerCase();
		return cpuInfo.contains("vfp") || cpuInfo.contains("neon");
	}

	private static String readFile(String path) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
		return sb.toString();
	}
}
