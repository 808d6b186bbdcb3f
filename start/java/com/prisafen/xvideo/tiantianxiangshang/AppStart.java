/*
 * The start: launches the app as the host does. It starts the backend replacement on loopback,
 * lets Robolectric create VideoApplication and WelcomeActivity, runs the looper until
 * Mp4PlayActivity is up and playing the show's first episode, prints what the screen shows and
 * saves a PNG of it as target/start-screen.png. Run: mvn test -Dtest=AppStart
 */
package com.prisafen.xvideo.tiantianxiangshang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.velreren.android.coreplayer.MediaPlayerView;
import org.velreren.android.video.play.impl.mp4.Mp4PlayActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.device();
		AppHost.launch();
		System.out.println("Started WelcomeActivity over the backend at " + AppHost.backend().host());
		final Mp4PlayActivity player = AppHost.nextActivity();
		if (player == null) {
			System.out.println("The player did not open: the splash screen stays.");
			return;
		}
		// A first start shows the two help frames; the user taps them away
		for (int id : new int[] { R.id.helpLayout1, R.id.helpLayout2 }) {
			View help = player.findViewById(id);
			if (help != null && help.isShown()) {
				System.out.println("Tapping the help frame away");
				help.performClick();
			}
		}
		AppHost.idleUntil(() -> player.getUser_2() != null && videoView(player) != null
				&& videoView(player).isPlaying());
		View root = player.getWindow().getDecorView();
		System.out.println("Album:        " + (player.getA() == null ? "-" : player.getA()._t));
		System.out.println("Episode:      " + (player.getT() == null ? "-" : player.getT()._n));
		System.out.println("Control bar:  " + ((TextView) player.findViewById(R.id.playControlEpisodeTitle)).getText());
		System.out.println("Play address: " + player.getPlayAddr());
		System.out.println("Playing:      " + (videoView(player) != null && videoView(player).isPlaying()));

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: target/start-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	private static MediaPlayerView videoView(Mp4PlayActivity player) {
		android.view.ViewGroup box = (android.view.ViewGroup) player.findViewById(R.id.video_view);
		return box != null && box.getChildCount() > 0 ? (MediaPlayerView) box.getChildAt(0) : null;
	}
}
