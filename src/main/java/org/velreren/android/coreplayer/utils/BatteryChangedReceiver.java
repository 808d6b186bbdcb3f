/*
 * Forwards battery level and scale from battery-changed broadcasts to one registered BatteryLevel
 * listener. No callback is made if no listener is set or the action differs.
 */
package org.velreren.android.coreplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.velreren.android.corejar.debug.DebugLog;

public class BatteryChangedReceiver extends BroadcastReceiver {

	public interface BatteryLevel {
		public void onBatteryChanged(int level, int scale);
	}

	private BatteryLevel mInterface = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.log("ControlPanel","batteryChangedReceiver   onReceive");
		// Falls back to 0 for the level and 100 for the scale when the extras are absent, so a
		// missing level reads as 0 out of 100.
		int level = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);
		DebugLog.log("batteryChangedReceiver","scale:" + level);
		DebugLog.log("batteryChangedReceiver","scale" + scale);
		// The extras are read before the action check, but the listener is called only for
		// ACTION_BATTERY_CHANGED.
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			if (mInterface != null) {
				mInterface.onBatteryChanged(level, scale);
			}
		}
	}

	/**
	 * Only one listener is held, so a second call replaces the first; passing null stops the
	 * callbacks.
	 */
	public void setBatteryInterface(BatteryLevel l) {
		mInterface = l;
	}
}
