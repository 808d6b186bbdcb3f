/*
 * Watches the orientation sensor while the service runs and broadcasts ACTION_TURNING once each
 * time the phone turns face down. onCreate registers this service as the listener if the device
 * has the sensor, onDestroy unregisters it, and onSensorChanged compares the pitch with
 * TURNED_PITCH, keeping mTurned so only the transition sends a broadcast.
 */
package com.prisafen.xvideo.tiantianxiangshang;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * 翻转暂停: 监听方向传感器, 手机屏幕朝下时发出广播"android.intent.action.test", 播放器收到后暂停
 */
public class TurningService extends Service implements SensorEventListener {

	public static final String ACTION_TURNING = "android.intent.action.test";
	/** 俯仰角超过此值视为屏幕朝下, 度 */
	private static final float TURNED_PITCH = 150f;

	private SensorManager mSensorManager;
	/** 是否已处于朝下状态, 翻转一次只广播一次 */
	private boolean mTurned;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service runs only when started.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onDestroy() {
		mSensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] is the pitch in degrees; abs catches both signs, so -170 and 170 count as face
		// down while 120 does not.
		boolean turned = Math.abs(event.values[1]) > TURNED_PITCH;
		if (turned && !mTurned) {
			sendBroadcast(new Intent(ACTION_TURNING));
		}
		mTurned = turned;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
