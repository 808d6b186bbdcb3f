package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.*;
import static org.velreren.android.video.factory.IfaceDataTaskFactory.*;

import android.app.Activity;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.HelpAndAboutInfo;
import org.velreren.android.corejar.model.PushMsg;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.model.Register;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.model.ShareConfig;
import org.velreren.android.corejar.model.ShareMessage;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.video.LogicVar;

import backend.BackendServer;

/** The JSON interface tasks as their callers run them: todo, then paras on the reply. */
@RunWith(RobolectricTestRunner.class)
public class IfaceTasksTest {

	/** What a task's todo ended in when the callback was told of no network. */
	public static final String NO_NETWORK = "no network";

	/**
	 * Starts the task from an activity and returns paras of its reply, or NO_NETWORK.
	 */
	public static Object call(final BaseIfaceDataTask task, Object... params) {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Slot 0 holds the result and slot 1 a done flag. The flag is needed because paras may
		// return null, as it does for initApp and a failed login.
		final Object[] out = new Object[2];
		task.todo(activity, "test", new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... result) {
				// paras turns the first callback value, the raw reply, into the task's model
				// object.
				out[0] = task.paras(activity, result[0]);
				out[1] = true;
			}

			@Override
			public void onNetWorkException(Object... params) {
				out[0] = NO_NETWORK;
				out[1] = true;
			}
		}, params);
		// If the callback never comes, the assertion fails here instead of call returning null.
		assertTrue(AppHost.idleUntil(() -> out[1] != null));
		return out[0];
	}

	@Test
	public void initAppFillsTheSharedInitApp() {
		BackendServer backend = AppHost.device();
		// For this call only, the backend offers an update of type 1. The finally block turns it
		// back to 0 so later tests see no update.
		backend.offerUpdate(1);
		try {
			assertNull(call(mIfaceInitAppTask, 0));
		} finally {
			backend.offerUpdate(0);
		}
		// The parsed reply lands in the static QYVedioLib.mInitApp, not in the value that paras
		// returned.
		assertEquals(16, QYVedioLib.mInitApp.did.length());
		assertEquals("", QYVedioLib.mInitApp.tsType);
		assertEquals(1, QYVedioLib.mInitApp.version.type);
		assertEquals("3.2", QYVedioLib.mInitApp.version.newversion);
		assertTrue(QYVedioLib.mInitApp.version.url.endsWith("/apk/update.apk"));
	}

	@Test
	public void suggestionsAndHotWords() {
		AppHost.device();
		// Suggestions come back comma-joined. Adding " 2" to the query keeps the three titles
		// containing "天天向上 2", and a show with no match gives null, not an empty string.
		assertEquals("天天向上 2013,天天向上 2012,天天向上 2011,天天向上 精彩片段", call(mIfaceSearchSuggestTask, "天天向上", 10));
		assertEquals("天天向上 2013,天天向上 2012,天天向上 2011", call(mIfaceSearchSuggestTask, "天天向上 2", 10));
		assertNull(call(mIfaceSearchSuggestTask, "无此节目", 10));
		assertEquals("脱口秀,礼仪,访谈", call(mIfaceSearchHotWordsTask, 3));
	}

	@Test
	public void searchOnADeviceWhoseModelNameHasASpace() {
		AppHost.device();
		// The model name goes into the search request, and a space in it must not break the
		// request. Album 1003 should still come first.
		ShadowBuild.setModel("Nexus One");
		SearchResult found = (SearchResult) call(new IfaceSearchTask(), "天天向上 2012", 0, 1);
		assertEquals(1003, found.aObjList.get(0)._id);
	}

	@Test
	public void uploadedRecordComesBackAndIsGoneAfterDelete() {
		AppHost.device();
		RC rc = new RC();
		rc.tvId = 100402;
		rc.albumId = 1004;
		rc.videoName = "天天向上 毕业季";
		rc.albumName = "天天向上 2013";
		rc.videoPlayTime = 120;
		rc.videoDuration = 5520;
		// The upload returns the reply code A00000. The record then reads back through getRc with
		// its name, album and play time intact.
		assertEquals("A00000", call(mIfaceUploadRcTask, rc));
		RC back = record(100402);
		assertEquals("天天向上 毕业季", back.videoName);
		assertEquals(1004, back.albumId);
		assertEquals(120, back.videoPlayTime);
		// Deletion is checked through a fresh list as well as through its TRUE result.
		assertEquals(Boolean.TRUE, call(mIfaceDeleteRcTask, "100402"));
		assertNull(record(100402));
	}

	/** The record of this episode that getRc gives, or null. */
	@SuppressWarnings("unchecked")
	private static RC record(int tvId) {
		// Fetches the whole list from the backend on each call and returns the first entry for the
		// episode.
		for (RC rc : (List<RC>) call(mIfaceGetRcTask)) {
			if (rc.tvId == tvId) {
				return rc;
			}
		}
		return null;
	}

	@Test
	public void registeredAccountLogsInAndAWrongPasswordIsRefused() {
		AppHost.device();
		// nanoTime gives a new address each run, so registration does not meet an account
		// registered on an earlier run.
		String email = "user" + System.nanoTime() + "@example.com";
		assertEquals("A00000", ((Register) call(mIfaceRegisterTask, email, "secret")).code);
		UserInfo.LoginResponse login = (UserInfo.LoginResponse) call(mIfaceLoginTask, email, "secret", "0");
		// The returned user name is the part of the address before '@'.
		assertEquals(email.split("@")[0], login.uname);
		assertFalse(login.cookie_qencry.isEmpty());
		// A wrong password makes paras return null.
		assertNull(call(mIfaceLoginTask, email, "wrong", "0"));
	}

	@Test
	public void helpPushAndShareTexts() {
		AppHost.device();
		HelpAndAboutInfo help = (HelpAndAboutInfo) call(mIfaceHelpAboutTask);
		assertTrue(help.about.startsWith("天天向上播放器"));
		assertEquals(2, help.faqs.length);
		// The help task also stores its text locally, and getHelpInfo returns text containing the
		// second answer.
		assertTrue(LogicVar.mObjectOp.getHelpInfo().contains(help.faqs[1].answer));
		PushMsg push = (PushMsg) call(mIfacePushMsg);
		assertEquals(1, push.set.opentype);
		assertEquals("天天向上 新一期上线", push.msg.title);
		assertEquals(1, ((ShareMessage) call(mIfaceShareMsgTask, "token", "好看", "url", "100401")).sina);
		assertEquals("我正在看《天天向上》，一起来看吧！", ((ShareConfig) call(new IfaceShareConfigTask())).defmsg);
	}

	@Test
	public void feedbackPingbacksAndGradeReachTheBackend() {
		BackendServer backend = AppHost.device();
		call(mIfaceFeedbackTask, "a@example.com", "123", "stops & starts", "", "1", "play", "model x");
		assertEquals("stops & starts", backend.feedback.get(backend.feedback.size() - 1).get("msg"));
		// Counts are read before the calls, defaulting to 0, so the later checks expect exactly
		// one more each, whatever earlier tests sent.
		int push = backend.pingbacks.getOrDefault("log_module/msgpush", 0);
		int ad = backend.pingbacks.getOrDefault("adPingback", 0);
		call(mIfacePushMsgPingback, 1);
		call(new IfaceAdPingback(), IfaceAdPingback.AD_ID_UMENG, IfaceAdPingback.LOCATION_INDEX, IfaceAdPingback.TYPE_APPEAR);
		assertEquals(push + 1, (int) backend.pingbacks.get("log_module/msgpush"));
		assertEquals(ad + 1, (int) backend.pingbacks.get("adPingback"));
		// The reply's voter count equals the number of grades the backend holds for album 1003,
		// and those grades include this 4.
		GradeAlbumTask.XmlGrade grade = (GradeAlbumTask.XmlGrade) call(new GradeAlbumTask(), 1003, 4);
		assertEquals("1003", grade.album_id);
		assertEquals(String.valueOf(backend.grades.get("1003").size()), grade.voters);
		assertTrue(backend.grades.get("1003").contains(4));
	}

	@Test
	public void adInfoTurnsAdsOffWhenNoneIsServed() {
		AppHost.device();
		// A non-zero rate is set first, so the reset to 0 is visible when the backend serves no
		// ad.
		QYVedioLib.mInitApp.mAdServer.appearRate = 50;
		assertNull(call(new IfaceAdInfo()));
		assertEquals(0, QYVedioLib.mInitApp.mAdServer.appearRate);
	}

	@Test
	public void withoutNetworkATaskEndsInNetworkException() {
		AppHost.backend();
		AppHost.network(null, 0);
		// Without a connection the task ends in onNetWorkException, so call returns NO_NETWORK.
		assertEquals(NO_NETWORK, call(mIfaceHelpAboutTask));
	}
}
