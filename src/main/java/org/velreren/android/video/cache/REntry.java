/*
 * Cache entry stamped with System.nanoTime() when created and on each touch(). compareTo orders
 * entries by that stamp, so the entry with the older use sorts first.
 */
package org.velreren.android.video.cache;

/**
 * 缓存中的一项: 值和最近一次使用的时间, 按时间排序, 最久未用的在前
 */
public class REntry implements Comparable<REntry> {
	public Object value;
	public long time;

	public REntry(Object value) {
		this.value = value;
		touch();
	}

	/** 记录一次使用 */
	public void touch() {
		time = System.nanoTime();
	}

	@Override
	public int compareTo(REntry another) {
		return time < another.time ? -1 : (time == another.time ? 0 : 1);
	}
}
