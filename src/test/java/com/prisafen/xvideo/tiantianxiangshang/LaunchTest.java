/*
 * Runs the app's launch under Robolectric against the backend that AppHost provides. One test
 * drives the launch until the MP4 player is playing and checks which album, episode and address it
 * chose. The other takes the network away and checks that the splash shows its network dialog and
 * that its retry button brings the dialog up again.
 */
package com.prisafen.xvideo.tiantianxiangshang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.velreren.android.video.play.impl.mp4.Mp4PlayActivity;

/** The launch job: from WelcomeActivity over the backend to the player playing the show. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensThePlayerOnTheFirstAlbumsFirstEpisode() {
		AppHost.device();
		Mp4PlayActivity player = AppHost.play();
		assertNotNull(player);
		assertEquals(1004, player.getA()._id);
		assertEquals(100401, player.getT()._id);
		// Only the prefix is fixed, because the msessionid value differs from run to run.
		assertTrue(player.getPlayAddr().startsWith("http://127.0.0.1/video/100401.mp4?msessionid="));
		assertTrue(AppHost.videoView(player).isPlaying());
	}

	@Test
	public void withoutNetworkTheSplashOffersExitOrRetry() {
		AppHost.backend();
		AppHost.network(null, 0);
		AppHost.launch();
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_network_off),
				shadowOf(dialog).getMessage().toString());
		// No activity was started while the dialog is up, so the launch stops at the splash.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Retry checks the network again: still off, the dialog comes back
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The wait is for a different dialog instance, not just any dialog, so it proves that
		// retry raised a new one.
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
