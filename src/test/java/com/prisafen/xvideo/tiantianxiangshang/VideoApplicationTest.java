package com.prisafen.xvideo.tiantianxiangshang;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.video.LogicVar;

@RunWith(RobolectricTestRunner.class)
public class VideoApplicationTest {
	/**
	 * One day in milliseconds is 86,400,000. Because it is a long, 31 * DAY (2,678,400,000) does
	 * not overflow int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void buildsOperatorsAndSeedsSettingsOnlyOnFirstStart() {
		QYVedioLib lib = QYVedioLib.getInstance();
		assertSame(LogicVar.mAlbumListOp, lib.getAlbumIdListRecordAgent());
		assertSame(LogicVar.mAlbumOp, lib.getAlbumRecordAgent());
		assertSame(LogicVar.mObjectOp, lib.getObjectRecordAgent());
		assertSame(LogicVar.mTvOp, lib.getTvRecordAgent());
		assertNotNull(LogicVar.mImageCacheManager);
		assertNotNull(LogicVar.mNavOp);
		assertNotNull(LogicVar.mVVOp);
		assertNotNull(QYVedioLib.s_globalContext);
		assertEquals("2", SharedPreferencesFactory.getSettingRemind(app, null));
		assertEquals("1", SharedPreferencesFactory.getSettingSkip(app, null));
		SharedPreferencesFactory.setSettingRemind(app, "3");
		SharedPreferencesFactory.setSettingSkip(app, "0");
		// A later start must keep values the user changed, so "3" and "0" survive where "2" and
		// "1" were seeded.
		app.onCreate();
		assertEquals("3", SharedPreferencesFactory.getSettingRemind(app, null));
		assertEquals("0", SharedPreferencesFactory.getSettingSkip(app, null));
	}

	@Test
	public void restoresCopyrightPassOnlyFromATimeUnderThirtyDaysOld() {
		QYVedioLib.mPassCopyright = 0;
		// With no saved time, the pass stays 0.
		app.onCreate();
		assertEquals(0, QYVedioLib.mPassCopyright);
		// A saved time 31 days old is past the limit, so it is not restored. The 29-day time below
		// is restored.
		SharedPreferencesFactory.setQIYICOM(app, System.currentTimeMillis() - 31 * DAY);
		app.onCreate();
		assertEquals(0, QYVedioLib.mPassCopyright);
		SharedPreferencesFactory.setQIYICOM(app, System.currentTimeMillis() - 29 * DAY);
		app.onCreate();
		assertEquals(1, QYVedioLib.mPassCopyright);
		// The static field outlives the test, so it is set back to 0 for the next one.
		QYVedioLib.mPassCopyright = 0;
	}
}
