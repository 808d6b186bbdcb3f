package org.velreren.android.video.cache;

/**
 * Cache Manager Interface
 * 实现该接口，来实现自己想要实现的cache manager，注意其中的泛型声明
 */
public interface ICacheManager<T> {
	/**
	 * Delete percentage constant for implementations; this interface does not use it.
	 */
	public static final int DELETE_PERCENT = 4;
	
	/**
	 * 清除cache并写入磁盘
	 */
	public void clearAndWriteDisk();
	
	/**
	 * 向cache中放入key对应的value
	 * @param key
	 * @param value
	 */
	public void putCache(String key, T value);
	
	/**
	 * 根据key，返回cache中对应的value
	 * @param key
	 * @return
	 */
	public T getCache(String key);
}
