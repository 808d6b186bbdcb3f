/*
 * Wraps terminal numbers in immutable Terminal values; IPHONE_CLIENT is the only predefined one.
 */
package org.velreren.android.corejar.factory;

/**
 * 播放终端
 */
public class TerminalFactory {

	public static final Terminal IPHONE_CLIENT = new Terminal(6);

	public static class Terminal {
		/** 终端编号, 随播放记录上传 */
		public final int id;

		public Terminal(int id) {
			this.id = id;
		}
	}
}
