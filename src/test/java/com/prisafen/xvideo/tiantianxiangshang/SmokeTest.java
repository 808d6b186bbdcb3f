package com.prisafen.xvideo.tiantianxiangshang;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.LogicVar;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void appStarts() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof VideoApplication);
		assertNotNull(LogicVar.mRCOp);
	}
}
