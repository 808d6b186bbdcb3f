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
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velreren.android.corejar.common.URLConstants;

import backend.BackendServer;

public class AppHost {

	/** Length the device's media stack gives every video it is asked to play, ms. */
	public static final int MEDIA_DURATION = 30 * 60 * 1000;

	private static BackendServer backend;

	/** Starts the backend replacement (once per JVM) and points the app's setting at it. */
	public static synchronized BackendServer backend() {
		if (backend == null) {
			backend = BackendServer.start();
		}
		System.setProperty(URLConstants.KEY_BACKEND_HOST, backend.host());
		return backend;
	}

	/** The device's network: a ConnectivityManager type (and mobile subtype), or null for none. */
	public static void network(Integer type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/** The device's media stack: every address it is given holds a video of the given length. */
	public static void media(final int durationMs) {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** A device on Wi-Fi, reaching the backend replacement, with a working media stack. */
	public static BackendServer device() {
		network(ConnectivityManager.TYPE_WIFI, 0);
		media(MEDIA_DURATION);
		return backend();
	}

	/**
	 * Runs the main looper, with the app's background work on its own threads, until the condition
	 * holds; false if it did not within 10 s.
	 */
	public static boolean idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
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
			return Robolectric.buildActivity(clazz, next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the app from the launcher; returns its splash screen. */
	public static WelcomeActivity launch() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}
}
