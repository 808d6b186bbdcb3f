/*
 * Runs the two Hessian fetch tasks that the launcher and the player start against the backend, and
 * checks what reaches their callbacks. Got records the callback's arguments, and await waits for
 * them and then returns the first one. The album task is also checked for what it stores in
 * LogicVar's album and episode operators.
 */
package org.velreren.android.play.task;

import static org.junit.Assert.*;

import android.app.Activity;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;

import hessian.ViewObject;
import hessian._A;
import hessian._T;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.video.LogicVar;

/** The Hessian tasks as the launcher and the player start them. */
@RunWith(RobolectricTestRunner.class)
public class HessianTasksTest {

	/** Keeps what a task handed its callback. */
	private static class Got extends IDataTask.AbsOnAnyTimeCallBack {
		/**
		 * volatile because the callback may set this field on a thread other than the one polling
		 * in await.
		 */
		volatile Object[] result;

		@Override
		public void onPostExecuteCallBack(Object... result) {
			this.result = result;
		}

		/**
		 * If no result arrives, the assertion fails before result[0] is read.
		 */
		Object await() {
			assertTrue(AppHost.idleUntil(() -> result != null));
			return result[0];
		}
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void getViewObjectReturnsTheShowsAlbums() {
		AppHost.device();
		Got got = new Got();
		new GetViewObject(activity, "test", got).execute(1);
		ViewObject vObj = (ViewObject) got.await();
		assertEquals(Arrays.asList("1004", "1003", "1002", "1001"), vObj.albumIdList.get(0).get("idlist"));
		assertEquals("天天向上 2013", ((_A) vObj.albumArray.get(1004))._t);
	}

	@Test
	public void getAblmTaskReturnsTheAlbumWithTheEpisodeAndTheNextAndStoresThem() {
		AppHost.device();
		Got got = new Got();
		// as Mp4PlayActivity.init asks: album, "1", tv id, ts type, no order
		new GetAblmTask(activity, "test", got).execute("1004", "1", "100402", "", null);
		_A album = (_A) got.await();
		assertEquals(1004, album._id);
		// The album's tv map holds the requested episode 100402 at key 0 and the one after it,
		// 100403, at key 1.
		assertEquals(100402, ((_T) album.tv.get(0))._id);
		assertEquals(100403, ((_T) album.tv.get(1))._id);
		assertEquals("天天向上 2013", LogicVar.mAlbumOp.get_A(1004, null, false)._t);
		// The stored episodes are read back by album and order 2, which gives 100402's name.
		assertEquals("天天向上 毕业季", LogicVar.mTvOp.getTvByAlbumId(1004, 2)._n);
	}
}
