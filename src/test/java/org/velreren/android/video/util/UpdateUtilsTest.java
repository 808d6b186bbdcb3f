package org.velreren.android.video.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

	@Test
	public void updateDownloadsThePackageAndOpensItsInstaller() throws Exception {
		BackendServer backend = AppHost.device();
		// the device's internal storage has room for the package
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateUtils(activity).updataApp("", "http://" + backend.host() + "/apk/update.apk");
		Intent[] started = new Intent[1];
		assertTrue(AppHost.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		File apk = new File(started[0].getData().getPath());
		try (InputStream in = BackendServer.class.getResourceAsStream("apk/update.apk")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}
}
