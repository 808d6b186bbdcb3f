/*
 * Message handler for MP4 playback that adds nothing of its own and only passes the activity and
 * user to its base.
 */
package org.velreren.android.video.play.impl.mp4;

import org.velreren.android.coreplayer.AbstractControlHandler;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.AbstractUser;

/**
 * MP4播放的消息处理, 全部沿用AbstractControlHandler
 */
public class Mp4Handler extends AbstractControlHandler {

	public Mp4Handler(AbstractPlayActivity activity, AbstractUser user) {
		super(activity, user);
	}
}
