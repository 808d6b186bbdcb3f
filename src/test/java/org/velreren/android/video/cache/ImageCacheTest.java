/*
 * Fills the shared image cache to capacity, then adds one more entry to check eviction. k0 is read
 * just before the overflow, which makes it the most recently used entry, so it survives while the
 * oldest untouched keys are dropped.
 */
package org.velreren.android.video.cache;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.LogicVar;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	@Test
	public void keepsEntriesAndShedsTheLeastRecentlyUsedPastCapacity() {
		ICacheManager<Drawable> cache = LogicVar.mImageCacheManager;
		Drawable first = new ColorDrawable();
		cache.putCache("k0", first);
		for (int i = 1; i < CacheFactory.CAPACITY; i++) {
			cache.putCache("k" + i, new ColorDrawable());
		}
		assertSame(first, cache.getCache("k0"));
		cache.putCache("new", new ColorDrawable());
		// The overflow drops CAPACITY / DELETE_PERCENT of the least recently used entries. With a
		// capacity of 40 and a divisor of 4, shed is 10, so k1 to k10 go and k11 stays.
		int shed = CacheFactory.CAPACITY / ICacheManager.DELETE_PERCENT;
		assertSame(first, cache.getCache("k0"));
		assertNull(cache.getCache("k" + shed));
		assertNotNull(cache.getCache("k" + (shed + 1)));
		assertNotNull(cache.getCache("new"));
	}
}
