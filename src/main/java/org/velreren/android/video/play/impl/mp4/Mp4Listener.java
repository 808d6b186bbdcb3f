/*
 * Listener for MP4 playback that keeps every callback of its base and reports each error as
 * handled.
 */
package org.velreren.android.video.play.impl.mp4;

import android.media.MediaPlayer;

import org.velreren.android.coreplayer.AbstractControlListener;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.AbstractUser;

/**
 * MP4播放器的监听
 */
public class Mp4Listener extends AbstractControlListener {

	public Mp4Listener(AbstractPlayActivity activity, AbstractUser user) {
		super(activity, user);
	}

	/** 错误由Mp4User处理(重试或提示), 播放器不再接着报告播放完成 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		super.onError(mp, what, extra);
		return true;
	}
}
