/*
 * Ignores both type and context; every call returns a new in-memory cache holding up to CAPACITY
 * entries.
 */
package org.velreren.android.video.cache;

import android.content.Context;

/**
 * 缓存的创建
 */
public class CacheFactory {
	/** 缓存的容量 */
	public static final int CAPACITY = 64;

	/**
	 * @param type 缓存的类型, 现只有图片缓存(2)
	 */
	public static <T> ICacheManager<T> creator(byte type, Context mContext) {
		return new MemCacheManager<T>(CAPACITY);
	}
}
