/*
 * Checks PlayTools' lookup of a real MP4 address from an episode page against the backend,
 * including the exception log that a failed lookup sends. It also checks that PreparePlayer's
 * shared eObj holds the album from the latest play. touch runs touchRealMp4 with a callback that
 * parses the reply with mp4AddrTask, or records "failed" on a network exception. It then waits for
 * either.
 */
package org.velreren.android.video.play;

import static org.junit.Assert.*;

import android.app.Activity;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;

import hessian._A;
import hessian._T;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceTasksTest;
import org.velreren.android.coreplayer.PreparePlayer;
import org.velreren.android.coreplayer.task.IfaceExceptionLogTask;
import org.velreren.android.video.play.impl.mp4.Mp4PlayActivity;
import org.velreren.android.video.playImpl.PlayerControlData;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlayToolsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** The play address the player takes from the episode page, or "failed". */
	private Object touch(_A album, _T tv) {
		final Object[] out = new Object[1];
		PlayTools.touchRealMp4(activity, album, tv, tv.url, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... result) {
				out[0] = PlayTools.mp4AddrTask.paras(activity, result[0]);
			}

			@Override
			public void onNetWorkException(Object... params) {
				out[0] = "failed";
			}
		});
		// A null result from paras would leave out[0] unset, so the wait would not end and this
		// assertion fails.
		assertTrue(AppHost.idleUntil(() -> out[0] != null));
		return out[0];
	}

	@Test
	public void episodePageGivesThePlayAddressAndAFailedLookupIsLogged() {
		BackendServer backend = AppHost.device();
		_A album = new _A();
		album._id = 1004;
		_T tv = new _T();
		tv._id = 100401;
		tv.url = "http://" + backend.host() + "/mp4/100401";
		// The page gives the bare address, without the msessionid query that the launched player's
		// address carries.
		assertEquals("http://127.0.0.1/video/100401.mp4", touch(album, tv));

		tv._id = 999;
		tv.url = "http://" + backend.host() + "/mp4/999";
		// An unknown episode ends the lookup in onNetWorkException. The exception log is sent on
		// its own, so the test waits until the backend has it.
		assertEquals("failed", touch(album, tv));
		assertTrue(AppHost.idleUntil(() -> backend.exceptionLogs.stream().anyMatch(l -> "999".equals(l.get("tvId")))));
		Map<String, String> log = backend.exceptionLogs.stream().filter(l -> "999".equals(l.get("tvId"))).findFirst().get();
		// The log carries the page URL as its exception and the album id alongside the episode id.
		assertEquals(tv.url, log.get("exception"));
		assertEquals("1004", log.get("albumId"));

		// the player library's own exception log sends the text as its key too
		IfaceTasksTest.call(new IfaceExceptionLogTask(), "no address & retry", 999, 1004, "");
		// The '&' in the text must arrive intact rather than splitting the request's parameters.
		assertEquals("no address & retry", backend.exceptionLogs.get(backend.exceptionLogs.size() - 1).get("key"));
	}

	@Test
	public void aPlayAfterADownloadPlayPlaysTheChosenAlbum() {
		// A download play sets the shared eObj's dObj first. The album play that follows must
		// clear it and hold the new album.
		PreparePlayer.play(activity, Mp4PlayActivity.class, new DownloadObject(), null, new PlayerControlData());
		_A album = new _A();
		album._id = 1004;
		PreparePlayer.play(activity, Mp4PlayActivity.class, album, null, null, null, new PlayerControlData());
		assertNull(PreparePlayer.eObj.dObj);
		assertSame(album, PreparePlayer.eObj.aObj);
	}
}
