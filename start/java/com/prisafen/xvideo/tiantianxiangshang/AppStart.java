/*
 * The start: launches the app as the host does. It starts the backend replacement on loopback,
 * lets Robolectric create VideoApplication and WelcomeActivity, runs the looper until
 * Mp4PlayActivity is up and playing the show's first episode, prints what the screen shows and
 * saves a PNG of it as target/start-screen.png. Run: mvn test -Dtest=AppStart
 */
package com.prisafen.xvideo.tiantianxiangshang;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.velreren.android.video.play.impl.mp4.Mp4PlayActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.device();
		System.out.println("Starting WelcomeActivity over the backend at " + AppHost.backend().host());
		final Mp4PlayActivity player = AppHost.play();
		// Reports and returns without failing the run.
		if (player == null) {
			System.out.println("The player did not open: the splash screen stays.");
			return;
		}
		View root = player.getWindow().getDecorView();
		System.out.println("Album:        " + (player.getA() == null ? "-" : player.getA()._t));
		System.out.println("Episode:      " + (player.getT() == null ? "-" : player.getT()._n));
		System.out.println("Control bar:  " + ((TextView) player.findViewById(R.id.playControlEpisodeTitle)).getText());
		System.out.println("Play address: " + player.getPlayAddr());
		System.out.println("Playing:      " + (AppHost.videoView(player) != null && AppHost.videoView(player).isPlaying()));

		// The user taps the picture to bring up the control bar
		long now = SystemClock.uptimeMillis();
		float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// ACTION_UP 50 ms after ACTION_DOWN at the same point makes a tap.
		player.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Half a second of looper time, so that the controls are up before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist, and under Maven it does. Otherwise FileOutputStream
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: target/start-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}
}
