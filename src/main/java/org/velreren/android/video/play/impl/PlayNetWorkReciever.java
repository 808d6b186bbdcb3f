/*
 * Reacts to connectivity changes during playback by overriding playHandle from the core network
 * receiver. Each call compares the network status just read with the remembered currentStatus. A
 * move from Wi-Fi or no connection to 2G/3G pauses the user object and asks whether to keep
 * playing. A drop to OFF is reported as an error, and only concrete network states are kept for
 * the next comparison.
 */
package org.velreren.android.video.play.impl;

import android.content.Context;
import android.content.DialogInterface;

import com.prisafen.xvideo.tiantianxiangshang.R;

import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.AbstractUser;
import org.velreren.android.coreplayer.IControl;
import org.velreren.android.coreplayer.NetWorkReciever;
import org.velreren.android.video.play.PlayTools;

public class PlayNetWorkReciever extends NetWorkReciever {
	public PlayNetWorkReciever(AbstractPlayActivity activity, AbstractUser mUser) {
		super(activity, mUser);
	}

	@Override
	public void playHandle(Context context) {
		NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
		// The prompt fires only on a transition into mobile data. Another 2G/3G event while
		// currentStatus already holds a mobile state shows nothing.
		if ((NetWorkTypeUtils.NetworkStatus.MOBILE_2G == status || NetWorkTypeUtils.NetworkStatus.MOBILE_3G == status) &&
				(currentStatus == NetWorkTypeUtils.NetworkStatus.WIFI || currentStatus == NetWorkTypeUtils.NetworkStatus.OFF)) {
			if (mUser != null)
				mUser.onPause();
			// The listener paired with the ok text resumes through the user object; the one paired
			// with the cancel-play text finishes the activity.
			PlayTools.alertDialog(mActivity, R.string.dialog_2g3g, R.string.dialog_2g3g_ok,
					R.string.dialog_2g3g_cancelplay, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mUser != null)
								mUser.onResume();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mActivity.finish();
						}
					});
		}
		// Losing the connection is reported to the user object as error code NETWORK_OFF.
		if (status == NetWorkTypeUtils.NetworkStatus.OFF && mUser != null)
			mUser.onError(null, IControl.NETWORK_OFF, 0);
		// OFF and OTHER are not stored, so after a drop currentStatus keeps the last real network.
		// For example, WIFI then OFF then 3G compares 3G against WIFI and prompts again.
		if (status != NetWorkTypeUtils.NetworkStatus.OFF && status != NetWorkTypeUtils.NetworkStatus.OTHER)
			currentStatus = status;
	}
}
