/*
 * Runs the player activity end to end under Robolectric, against the BackendServer that
 * AppHost.device() returns in setUp. Tests start the app through AppHost and then drive it with
 * looper time, clicks, touch and key events, network changes, lifecycle calls and sensor events.
 * They check the result through the video view, its private MediaPlayer and what the backend
 * records. dialog() finds a shown AlertDialog by its message text and press() clicks one of its
 * buttons, so most flows read as a prompt followed by an answer. tearDown undoes the update offer
 * and the static update state after each test.
 */
package org.velreren.android.video.play.impl.mp4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;
import com.prisafen.xvideo.tiantianxiangshang.R;
import com.prisafen.xvideo.tiantianxiangshang.TurningService;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.task.VVStatTask;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.coreplayer.utils.VVFileOperator;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.view.animation.TVOffAnimation;

import backend.BackendServer;

/** The playback jobs of the player screen, from the app's start over the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class Mp4PlayActivityTest {

	/**
	 * The Robolectric application, used for strings, system services, and the broadcasts,
	 * receivers and activity starts it records.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set in setUp. Tests configure update offers on it and read its recorded view-count posts and
	 * exception logs.
	 */
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = AppHost.device();
	}

	@After
	public void tearDown() {
		// what one start leaves in the process-wide state for the next
		backend.offerUpdate(0);
		// The version is cleared and gUpdatePrompt is set back to true so that the next start sees
		// a fresh update check; AppHost.backend() runs last.
		QYVedioLib.mInitApp.version = null;
		LogicVar.gUpdatePrompt = true;
		AppHost.backend();
	}

	/** The device's network, once the app has heard of it. */
	private void network(Integer type, int subtype) {
		AppHost.network(type, subtype);
		// idle(0) runs the tasks that are already due, so the app handles the network change
		// before the helper returns.
		idle(0);
	}

	/** The player from the launcher, its first-run help still up. */
	private static Mp4PlayActivity open() {
		AppHost.launch();
		// nextActivity returns the activity that the launcher started, which is expected to be the
		// player.
		return AppHost.nextActivity();
	}

	private static void help(Mp4PlayActivity player) {
		// The order matters: helpLayout2 is only shown once helpLayout1 has been clicked.
		player.findViewById(R.id.helpLayout1).performClick();
		player.findViewById(R.id.helpLayout2).performClick();
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock and runs the tasks that fall due; idle(0) runs only
		// what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static boolean playing(Mp4PlayActivity player) {
		// The video view can be null before playback is set up, so it is null-checked before
		// isPlaying is called.
		return AppHost.videoView(player) != null && AppHost.videoView(player).isPlaying();
	}

	private static int seconds(Mp4PlayActivity player) {
		// Integer division truncates; 29,999 ms reads as 29. That is why callers compare seconds
		// with a tolerance of 1 or 2.
		return AppHost.videoView(player).getCurrentPosition() / 1000;
	}

	/** Waits until the player plays the episode, and the position there, s. */
	private static int plays(Mp4PlayActivity player, int tvId) {
		// The test fails if the episode never plays. Otherwise the position is returned in whole
		// seconds.
		assertTrue(AppHost.idleUntil(() -> player.getT() != null && player.getT()._id == tvId && playing(player)));
		return seconds(player);
	}

	private AlertDialog dialog(int message) {
		// Resolves the string resource, then matches it against messages with contains.
		return dialog(app.getString(message));
	}

	/** The last shown dialog whose message holds the text. */
	private static AlertDialog dialog(String text) {
		// A one-element array lets the lambda store its match. Because the loop keeps overwriting,
		// the last matching dialog in the shown list wins.
		AlertDialog[] found = new AlertDialog[1];
		AppHost.idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// String.valueOf turns a null message into "null", so a dialog without a message
				// can never throw here.
				if (d instanceof AlertDialog && d.isShowing()
						&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		// The searched text is the failure message, so a missing prompt names itself.
		assertNotNull(text, found[0]);
		return found[0];
	}

	private static void press(AlertDialog dialog, int button) {
		// The button's click runs and idle(0) then lets its posted work finish before the caller
		// checks the result.
		dialog.getButton(button).performClick();
		idle(0);
	}

	private static void touch(Mp4PlayActivity player, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// onTouchEvent is called directly, bypassing view dispatch. Each event's downTime equals
		// its eventTime.
		player.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void drag(Mp4PlayActivity player, float x0, float y0, float x1, float y1) {
		touch(player, MotionEvent.ACTION_DOWN, x0, y0);
		// A single MOVE jumps straight to the end point. One second of idling afterwards lets the
		// seek, volume or brightness change take effect.
		touch(player, MotionEvent.ACTION_MOVE, x1, y1);
		touch(player, MotionEvent.ACTION_UP, x1, y1);
		idle(1);
	}

	private static void key(Mp4PlayActivity player, int keyCode) {
		player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(0);
	}

	private static MediaPlayer mediaPlayer(Mp4PlayActivity player) {
		// Reads the private mMediaPlayer field by reflection, so the field name must match the
		// video view's own.
		return ReflectionHelpers.getField(AppHost.videoView(player), "mMediaPlayer");
	}

	@Test
	public void firstStartShowsBothHelpFramesThenOffersTheShortcutOnceAndPlays() {
		Mp4PlayActivity player = open();
		View help1 = player.findViewById(R.id.helpLayout1);
		View help2 = player.findViewById(R.id.helpLayout2);
		assertTrue(help1.isShown());
		// On a first start only help frame 1 is shown. Clicking it removes it from its parent and
		// reveals frame 2, and nothing plays yet.
		assertFalse(help2.isShown());
		help1.performClick();
		assertNull(help1.getParent());
		assertTrue(help2.isShown());
		assertFalse(playing(player));

		help2.performClick();
		// Accepting the shortcut prompt must send an INSTALL_SHORTCUT broadcast.
		press(dialog(R.string.dialog_create_short), DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
		// The version name is stored under KEY_VERSION_UPGRADE, and a later start compares against
		// it to skip the help and the prompt.
		assertEquals(Utility.getVersionName(player), SharedPreferencesFactory.get(player, "KEY_VERSION_UPGRADE", ""));
		plays(player, 100401);

		// the next start: no help, no prompt, straight to playback
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Counting shown dialogs before the second start proves that no new prompt appears.
		Mp4PlayActivity again = open();
		assertFalse(again.findViewById(R.id.helpLayout1).isShown());
		plays(again, 100401);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aSuggestedUpdateDownloadsAndInstallsOnOkAndPlaysOnOnCancel() throws Exception {
		// Offer 1 brings up the dialog_update_info prompt; cancelling it keeps the player open and
		// playing.
		backend.offerUpdate(1);
		Mp4PlayActivity player = AppHost.play();
		press(dialog(R.string.dialog_update_info), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(playing(player));
		assertFalse(player.isFinishing());

		// Reset before the second start, as tearDown does between tests, so that the prompt is
		// shown again.
		LogicVar.gUpdatePrompt = true;
		player = AppHost.play();
		press(dialog(R.string.dialog_update_info), DialogInterface.BUTTON_POSITIVE);
		Intent[] install = new Intent[1];
		// The assignment inside the lambda captures the started intent. Polling continues until
		// the download ends and the install view starts.
		assertTrue(AppHost.idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The data URI points at the downloaded package file, which must be non-empty.
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		assertTrue(player.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void leavingBeforeTheDeviceIdIsKnownStopsWaitingForIt() {
		// did is cleared, the launch waits until it is known, and then it is cleared again before
		// the player is taken, so the player starts without it and keeps posting WHAT_UPDATE.
		QYVedioLib.mInitApp.did = null;
		AppHost.launch();
		assertTrue(AppHost.idleUntil(() -> !StringUtils.isEmpty(QYVedioLib.mInitApp.did)));
		String did = QYVedioLib.mInitApp.did;
		QYVedioLib.mInitApp.did = null;
		Mp4PlayActivity player = AppHost.nextActivity();
		idle(2);
		assertTrue(player.mHandler.hasMessages(Mp4PlayActivity.WHAT_UPDATE));
		// Destroying the player must remove the pending WHAT_UPDATE. did is restored before the
		// check, so it cannot stop the messages instead.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(player);
		QYVedioLib.mInitApp.did = did;
		assertFalse(player.mHandler.hasMessages(Mp4PlayActivity.WHAT_UPDATE));
	}

	@Test
	public void aForcedUpdateRefusedOrTheServicePausedEndsTheApp() {
		backend.offerUpdate(2);
		Mp4PlayActivity player = AppHost.play();
		// Cancelling a forced update finishes the activity and kills the process.
		press(dialog(R.string.dialog_update_force), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(player.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// The recorded kill is cleared, so the next wasKilled check reflects only the next start.
		ShadowProcess.clearKilledProcesses();
		backend.offerUpdate(-1);
		player = AppHost.play();
		// its one button
		press(dialog(QYVedioLib.mInitApp.version.changes), DialogInterface.BUTTON_NEGATIVE);
		// Offer -1 shows a one-button prompt whose message is the version's changes text. That
		// button also ends the app.
		assertTrue(player.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// with no activity to show it on, the one-button prompt is dropped
		QyBuilder.call_single(null, R.string.dialog_default_ok, R.string.dialog_update_btn, "gone", null);
	}

	@Test
	public void withoutNetworkThePlayerClosesOnAMobileOneItAsksFirst() {
		Mp4PlayActivity player = open();
		// A null type means no network. Confirming the resulting dialog closes the player.
		network(null, 0);
		help(player);
		press(dialog(R.string.dialog_network_off), DialogInterface.BUTTON_POSITIVE);
		assertTrue(player.isFinishing());

		// Mobile UMTS brings up the 2g3g prompt, and confirming it plays the first episode.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		player = open();
		press(dialog(R.string.dialog_2g3g), DialogInterface.BUTTON_POSITIVE);
		plays(player, 100401);

		// Mobile EDGE shows the same prompt; declining it finishes the player without playback.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		player = open();
		press(dialog(R.string.dialog_2g3g), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(player.isFinishing());
		assertFalse(playing(player));
	}

	@Test
	public void theControlsPauseSeekAndGoToTheNextEpisodeAndAlbum() {
		Mp4PlayActivity player = AppHost.play();
		TextView pause = (TextView) player.findViewById(R.id.playControlPause);
		pause.performClick();
		assertFalse(playing(player));
		// The pause control's background resource alternates between the played and paused
		// drawables as it toggles.
		assertEquals(R.drawable.play_ctrl_played_bg, shadowOf(pause.getBackground()).getCreatedFromResId());
		pause.performClick();
		assertTrue(playing(player));
		assertEquals(R.drawable.play_ctrl_pause_bg, shadowOf(pause.getBackground()).getCreatedFromResId());

		SeekBar bar = (SeekBar) player.findViewById(R.id.playControlProgress);
		// Setting progress to 500 and ending the touch seeks to half the duration. For a 60,000 ms
		// duration that is 30 s.
		bar.setProgress(500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(0);
		assertEquals(AppHost.MEDIA_DURATION / 2000, seconds(player));

		// Three clicks on next move through the album's remaining episodes and then on to album
		// 1003's first episode.
		for (int tvId : new int[] { 100402, 100403, 100301 }) {
			player.findViewById(R.id.playControlNext).performClick();
			plays(player, tvId);
		}
		assertEquals(1003, player.getA()._id);
	}

	@Test
	public void aTapTogglesTheControlsAndDragsSeekOrSetVolumeAndBrightness() {
		Mp4PlayActivity player = AppHost.play();
		// the controls shown at the start hide by themselves
		idle(6);
		// Six seconds after the start, the controls shown at launch have hidden themselves.
		View controls = player.findViewById(R.id.playControlRootLayout);
		assertFalse(controls.isShown());
		// The display size gives the touch coordinates for the rest of the test.
		int w = player.getWindowManager().getDefaultDisplay().getWidth();
		int h = player.getWindowManager().getDefaultDisplay().getHeight();
		// The first centre tap shows the controls and the second hides them.
		for (boolean shown : new boolean[] { true, false }) {
			touch(player, MotionEvent.ACTION_DOWN, w / 2, h / 2);
			touch(player, MotionEvent.ACTION_UP, w / 2, h / 2);
			idle(1);
			assertEquals(shown, controls.isShown());
		}

		int at = seconds(player);
		// A horizontal drag across half the width, with a 3 px vertical wobble, seeks forward 30
		// s, within one second.
		drag(player, w / 4, h / 2, w * 3 / 4, h / 2 + 3);
		assertEquals(at + 30, seconds(player), 1);

		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An upward drag near the right edge raises the music stream volume.
		drag(player, w * 9 / 10, h * 3 / 4, w * 9 / 10 + 2, h / 4);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

		// A downward drag near the left edge drops the window brightness to 0.01.
		drag(player, w / 10, h / 4, w / 10 + 2, h * 3 / 4);
		assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void aPlaybackErrorRetriesWhereItWasThenLogsAndOffersExitOrRetry() {
		Mp4PlayActivity player = AppHost.play();
		idle(20);
		int at = seconds(player);
		// After 20 s of play, one server-died error retries and resumes at the same second, within
		// one second.
		shadowOf(mediaPlayer(player)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertEquals(at, plays(player, 100401), 1);
		// the turned-screen receiver once, however often the player prepared
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
				.filter(r -> r.getIntentFilter().hasAction("android.intent.action.test")).count());

		// Two more errors follow. The first log entry added ends with the second error's extra,
		// -1004, and a request-failure dialog appears.
		int logs = backend.exceptionLogs.size();
		shadowOf(mediaPlayer(player)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		shadowOf(mediaPlayer(player)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
		assertTrue(AppHost.idleUntil(() -> backend.exceptionLogs.size() > logs));
		assertTrue(backend.exceptionLogs.get(logs).get("exception").endsWith("##1,-1004"));
		// Cancelling retries playback at the same position.
		press(dialog(R.string.dialog_request_failure), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(at, plays(player, 100401), 1);

		// Two further errors bring the failure dialog back, and confirming it exits the app.
		shadowOf(mediaPlayer(player)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		shadowOf(mediaPlayer(player)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		press(dialog(R.string.dialog_request_failure), DialogInterface.BUTTON_POSITIVE);
		assertTrue(player.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void atTheEndTheNextEpisodePlaysAndAfterTheAlbumsLastTheNextAlbum() {
		// The media lasts 60 s. Each loop advances 20 s and then waits in plays() for the next
		// episode, so the last episode's end moves on to album 1003.
		AppHost.media(60 * 1000);
		Mp4PlayActivity player = AppHost.play();
		for (int tvId : new int[] { 100402, 100403, 100301 }) {
			idle(20);
			plays(player, tvId);
		}
		assertEquals(1003, player.getA()._id);
	}

	@Test
	public void fromWifiToMobileThePlayerPausesAndAsksContinueResumesCancelLeaves() {
		Mp4PlayActivity player = AppHost.play();
		// A switch from wifi to mobile pauses playback and prompts. Continuing resumes at the
		// paused second.
		idle(10);
		int at = seconds(player);
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		assertFalse(playing(player));
		press(dialog(R.string.dialog_2g3g), DialogInterface.BUTTON_POSITIVE);
		assertEquals(at, plays(player, 100401), 1);

		// Going back to wifi and then to mobile prompts again; cancelling this time finishes the
		// player.
		network(ConnectivityManager.TYPE_WIFI, 0);
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		press(dialog(R.string.dialog_2g3g), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(player.isFinishing());
	}

	@Test
	public void leavingSavesThePositionAndComingBackOrUnlockingResumesThere() {
		Mp4PlayActivity player = AppHost.play();
		idle(10);
		int at = seconds(player);
		Instrumentation screen = ShadowInstrumentation.getInstrumentation();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// Two rounds of leaving and coming back. In the first the screen is unlocked and playback
		// resumes on resume. In the second the keyguard is in restricted input mode, so playback
		// waits for ACTION_USER_PRESENT.
		for (boolean locked : new boolean[] { false, true }) {
			screen.callActivityOnPause(player);
			screen.callActivityOnStop(player);
			assertFalse(playing(player));
			idle(10);
			shadowOf(keyguard).setinRestrictedInputMode(locked);
			screen.callActivityOnRestart(player);
			screen.callActivityOnStart(player);
			screen.callActivityOnResume(player);
			if (locked) {
				idle(1);
				assertFalse(playing(player));
				shadowOf(keyguard).setinRestrictedInputMode(false);
				app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			}
			assertEquals(at, plays(player, 100401), 1);
		}
	}

	@Test
	public void turningTheScreenDownPausesAndThePlayButtonResumes() {
		Mp4PlayActivity player = AppHost.play();
		// The player's start of TurningService is taken from the recorded services. The service is
		// then created with that same intent, after an orientation sensor has been added.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TurningService.class.getName(), service.getComponent().getClassName());
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		Robolectric.buildService(TurningService.class, service).create();
		// An orientation event whose second value is 170 pauses playback and shows the
		// trunscreen_playcontrol button, which resumes playback and hides itself.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(orientation, new float[] { 0, 170, 0 }).build());
		idle(1);
		assertFalse(playing(player));
		View play = player.findViewById(R.id.trunscreen_playcontrol);
		assertTrue(play.isShown());
		play.performClick();
		assertTrue(playing(player));
		assertFalse(play.isShown());
	}

	@Test
	public void leavingAnEpisodeSavesItsRecordAndTheAlbumResumesThere() {
		Mp4PlayActivity player = AppHost.play();
		// After 100 s the player moves to the next episode. A new start from the launcher returns
		// to 100401 at the saved second, within two seconds.
		idle(100);
		int at = seconds(player);
		player.findViewById(R.id.playControlNext).performClick();
		plays(player, 100402);
		assertEquals(at, plays(open(), 100401), 2);
	}

	@Test
	public void switchingPostsTheViewCountAndAFailedPostIsSentWithTheNext() throws Exception {
		Mp4PlayActivity player = AppHost.play();
		// Moving to the next episode posts a view count containing the tab-delimited id of the
		// episode that was left.
		int posts = backend.vvPosts.size();
		player.findViewById(R.id.playControlNext).performClick();
		plays(player, 100402);
		assertTrue(AppHost.idleUntil(() -> backend.vvPosts.size() > posts));
		assertTrue(backend.vvPosts.get(posts).contains("\t100401\t"));

		// the backend out of reach: a loopback port nobody listens on
		try (ServerSocket closed = new ServerSocket(0)) {
			// ServerSocket(0) picks a free port, and it closes at the end of the try block, so
			// nothing listens on the host set here.
			System.setProperty(URLConstants.KEY_BACKEND_HOST, "127.0.0.1:" + closed.getLocalPort());
		}
		player.findViewById(R.id.playControlNext).performClick();
		// The post to the unreachable host brings up the failure dialog. The backend is restored
		// before cancelling, and cancelling continues to the next episode.
		AlertDialog failure = dialog(R.string.dialog_request_failure);
		AppHost.backend();
		press(failure, DialogInterface.BUTTON_NEGATIVE);
		plays(player, 100403);
		player.findViewById(R.id.playControlNext).performClick();
		plays(player, 100301);
		// The next successful post carries both the count that failed earlier, 100402, and the new
		// one, 100403.
		assertTrue(AppHost.idleUntil(() -> backend.vvPosts.size() > posts + 1));
		String sent = backend.vvPosts.get(posts + 1);
		assertTrue(sent, sent.contains("\t100402\t") && sent.contains("\t100403\t"));
	}

	@Test
	public void aViewCountKeptForLaterIsKeptOnce() {
		String dir = app.getFilesDir().getAbsolutePath();
		// The singleton is cleared and the file deleted, so the task writes to an empty file under
		// this directory.
		VVFileOperator.vvFileOperator = null;
		VVFileOperator file = VVFileOperator.getInstance(dir);
		file.deleteVVFile();
		Stat stat = new Stat(Robolectric.buildActivity(Activity.class).setup().get(), 0);
		VVStatTask task = new VVStatTask(stat, dir, true);
		task.execute();
		assertTrue(AppHost.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED));
		// With true passed to the task, the file must hold exactly one copy of the stat's text
		// followed by a newline.
		assertEquals(stat.toString() + "\n", file.readVVFile());
		file.deleteVVFile();
	}

	@Test
	public void backClosesTheSearchFirstThenExitTurnsTheTvOffAndEndsTheApp() {
		Mp4PlayActivity player = AppHost.play();
		// The search key pauses playback. Back closes the search, clears the panel and resumes.
		key(player, KeyEvent.KEYCODE_SEARCH);
		assertFalse(playing(player));
		key(player, KeyEvent.KEYCODE_BACK);
		assertNull(player.getUser_2().getSearchPanel());
		assertTrue(playing(player));

		key(player, KeyEvent.KEYCODE_BACK);
		// Confirming exit stops playback and plays a TVOffAnimation, attached to the root's last
		// child, to its end before the app finishes and the process is killed.
		press(dialog(R.string.dialog_exit_appl), DialogInterface.BUTTON_POSITIVE);
		assertFalse(playing(player));
		ViewGroup root = (ViewGroup) player.getPlayRootLayout();
		Animation off = root.getChildAt(root.getChildCount() - 1).getAnimation();
		assertTrue(off instanceof TVOffAnimation && off.hasEnded());
		assertTrue(player.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theControlBarsClockShowsTheTime() {
		Calendar morning = Calendar.getInstance();
		morning.set(2026, Calendar.JANUARY, 1, 9, 5, 0);
		// The clock is set to 9:05:00 local time. The player formats the hour without a leading
		// zero.
		SystemClock.setCurrentTimeMillis(morning.getTimeInMillis());
		Mp4PlayActivity player = AppHost.play();
		TextView clock = (TextView) player.findViewById(R.id.playControlTime);
		assertEquals("9:05", clock.getText().toString());
		// A further 100 s brings the clock past 9:06:00, and the control bar's text must have been
		// refreshed to show it.
		idle(100);
		assertEquals("9:06", clock.getText().toString());
		// a closed player's clock stops
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(player);
		// After destroy, another 100 s pass without the clock text changing.
		idle(100);
		assertEquals("9:06", clock.getText().toString());
	}
}
