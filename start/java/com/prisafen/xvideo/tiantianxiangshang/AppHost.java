/*
 * The host's part of a run under Robolectric: what the device, its media stack and the launcher do
 * for the app. Used by the start (AppStart) and by the tests.
 */
package com.prisafen.xvideo.tiantianxiangshang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.caucho.hessian.io.ContextSerializerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.coreplayer.MediaPlayerView;
import org.velreren.android.video.play.impl.mp4.Mp4PlayActivity;

import backend.BackendServer;

public class AppHost {

	/** Length the device's media stack gives every video it is asked to play, ms. */
	public static final int MEDIA_DURATION = 30 * 60 * 1000;

	private static BackendServer backend;

	/** Hessian's serializers in the sandbox, held here so that the reference to them stays */
	private static final ContextSerializerFactory SERIALIZERS = new ContextSerializerFactory(null,
			AppHost.class.getClassLoader());

	static {
		// On a device the app has one class loader. Robolectric's sandbox loader sits on a loader
		// with a second copy of Hessian, and Hessian, which reads its serializers through each
		// parent loader too, refuses that copy's; so the parent is given the sandbox's set.
		try {
			Field contexts = ContextSerializerFactory.class.getDeclaredField("_contextRefMap");
			contexts.setAccessible(true);
			@SuppressWarnings("unchecked")
			Map<ClassLoader, Object> map = (Map<ClassLoader, Object>) contexts.get(null);
			synchronized (map) {
				// putIfAbsent leaves an entry the parent loader already has. The strong field
				// keeps the SoftReference from being cleared.
				map.putIfAbsent(AppHost.class.getClassLoader().getParent(), new SoftReference<>(SERIALIZERS));
			}
		} catch (ReflectiveOperationException e) {
			// Fails class initialization, so every test that touches AppHost errors out.
			throw new IllegalStateException(e);
		}
	}

	/** Starts the backend replacement (once per JVM) and points the app's setting at it. */
	public static synchronized BackendServer backend() {
		// Started once per JVM. The property is set on every call, so calling this restores it
		// after a test has changed it.
		if (backend == null) {
			backend = BackendServer.start();
		}
		System.setProperty(URLConstants.KEY_BACKEND_HOST, backend.host());
		return backend;
	}

	/**
	 * The device's network: a ConnectivityManager type (and mobile subtype), or null for none. It is
	 * announced as the system does, with a sticky broadcast that receivers registered later get too.
	 */
	public static void network(Integer type, int subtype) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null type leaves no active network.
		shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** The device's media stack: every address it is given holds a video of the given length. */
	public static void media(final int durationMs) {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** A device on Wi-Fi with free storage, reaching the backend replacement, with a working media stack. */
	public static BackendServer device() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		network(ConnectivityManager.TYPE_WIFI, 0);
		media(MEDIA_DURATION);
		return backend();
	}

	/**
	 * Runs the main looper, with the app's background work on its own threads, until the condition
	 * holds; false if it did not within 10 s.
	 */
	public static boolean idleUntil(BooleanSupplier condition) {
		// Wall time, not looper time, since the app's background threads need real time to finish.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs the tasks that are due without advancing the looper clock.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// Gives background threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The next activity the app has started, created and resumed as the system would, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T nextActivity() {
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (next[0] == null) {
			return null;
		}
		try {
			Class<T> clazz = (Class<T>) Class.forName(next[0].getComponent().getClassName());
			// setup() takes the activity through create, start and resume, and makes it visible.
			return Robolectric.buildActivity(clazz, next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the app from the launcher; returns its splash screen. */
	public static WelcomeActivity launch() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/**
	 * Opens the app from the launcher, as a user taps away the first-run help frames, and returns
	 * the player once it plays (or as it is after 10 s); null if the player did not open.
	 */
	public static Mp4PlayActivity play() {
		launch();
		final Mp4PlayActivity player = nextActivity();
		if (player != null) {
			for (int id : new int[] { R.id.helpLayout1, R.id.helpLayout2 }) {
				View help = player.findViewById(id);
				// On later starts the frames are absent or hidden, and only shown ones are tapped.
				if (help != null && help.isShown()) {
					help.performClick();
				}
			}
			// A timeout here is ignored, and the player is returned whether it plays or not.
			idleUntil(() -> videoView(player) != null && videoView(player).isPlaying());
		}
		return player;
	}

	/** The player view in the player's video_view, or null. */
	public static MediaPlayerView videoView(Activity player) {
		ViewGroup box = (ViewGroup) player.findViewById(R.id.video_view);
		return box != null && box.getChildCount() > 0 ? (MediaPlayerView) box.getChildAt(0) : null;
	}
}
