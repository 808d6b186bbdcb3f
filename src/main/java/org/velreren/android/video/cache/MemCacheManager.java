/*
 * In-memory cache keyed by string that wraps each value in an REntry stamped with its last use,
 * and getCache() refreshes the stamp. When a put takes the map past its capacity, the entries are
 * sorted with MapSorter and the first of them are removed.
 */
package org.velreren.android.video.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存缓存: 超过容量时删除最久未用的1/DELETE_PERCENT
 */
class MemCacheManager<T> implements ICacheManager<T> {

	private final int mCapacity;
	private final Map<String, REntry> mCache = new HashMap<String, REntry>();

	MemCacheManager(int capacity) {
		mCapacity = capacity;
	}

	@Override
	public synchronized void clearAndWriteDisk() {
		mCache.clear();
	}

	@Override
	public synchronized void putCache(String key, T value) {
		// Null keys and values are ignored, so a null from getCache() always means a miss.
		if (key == null || value == null) {
			return;
		}
		// Putting an existing key replaces its entry with a fresh stamp.
		mCache.put(key, new REntry(value));
		if (mCache.size() > mCapacity) {
			List<Map.Entry<String, REntry>> entries = new ArrayList<Map.Entry<String, REntry>>(mCache.entrySet());
			Collections.sort(entries, new MapSorter());
			// At least one entry is removed even when mCapacity / DELETE_PERCENT rounds down to 0.
			for (Map.Entry<String, REntry> entry : entries.subList(0, Math.max(1, mCapacity / DELETE_PERCENT))) {
				mCache.remove(entry.getKey());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized T getCache(String key) {
		REntry entry = mCache.get(key);
		if (entry == null) {
			return null;
		}
		entry.touch();
		return (T) entry.value;
	}
}
