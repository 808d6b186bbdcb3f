package org.velreren.android.coreplayer.task;

import static org.junit.Assert.*;

import android.app.Activity;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.coreplayer.utils.Stat;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VVStatTaskTest {

	@Test
	public void viewCountRecordIsPosted() {
		BackendServer backend = AppHost.device();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Stat stat = new Stat(activity, 0);
		stat.setMkey("YOUR_STAT_MKEY");
		String record = stat.toString();
		// as AbstractPlayActivity.uploadLocalCacheVV runs it
		new VVStatTask().execute(record, activity.getFilesDir().getAbsolutePath(), false);
		assertTrue(AppHost.idleUntil(() -> backend.vvPosts.stream().anyMatch(vv -> vv.endsWith(record))));
	}
}
