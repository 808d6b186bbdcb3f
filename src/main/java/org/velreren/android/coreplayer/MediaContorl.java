/*
 * Video view contract: it extends the standard MediaPlayerControl with MediaPlayer listener
 * setters, a path to load, stopping playback and access to the backing View.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

public interface MediaContorl extends MediaController.MediaPlayerControl {

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l);

	public void setVideoPath(String value);

	public void setOnErrorListener(MediaPlayer.OnErrorListener l);

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l);

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l);

	public void setOnBufferingUpdateListener(
			MediaPlayer.OnBufferingUpdateListener l);

	public void stopPlayback();

	public View getVideoView();

	public String getVersion();

	public String getSkipLastURL();

	/**
	 * The returned boolean comes from each implementation; its meaning is not defined here.
	 */
	public boolean toggleScreen();

}// MediaContorl
