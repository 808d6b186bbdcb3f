/*
 * Wraps Android's MediaPlayer in a SurfaceView. setVideoPath() builds a new player and prepares it
 * asynchronously, and calls made before it is prepared are remembered instead of reaching the
 * player. start() and seekTo() store a pending start and position, and the prepared callback
 * applies them in order: seek first, then the caller's prepared listener, then start. The surface
 * callbacks attach and detach the display as the surface comes and goes, so the path may be set
 * before or after the surface exists. release() frees the player and resets all pending state.
 */
package org.velreren.android.coreplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 系统MediaPlayer的播放器视图: 设置地址后异步准备, 准备好后才能播放和定位
 */
public class MediaPlayerView extends SurfaceView implements MediaContorl, SurfaceHolder.Callback {
	private static final String TAG = "MediaPlayerView";

	/**
	 * Null until setVideoPath() and again after release(); other calls are guarded by mPrepared or
	 * a null check.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * Set only by the prepared callback and cleared by release(); while false, start(), seekTo()
	 * and the getters leave the player alone.
	 */
	private boolean mPrepared;
	/** 准备好后是否开始播放 */
	private boolean mStartWhenPrepared;
	/** 准备好之前要定位到的位置, 毫秒 */
	private int mSeekWhenPrepared;
	/**
	 * Last percent reported by the buffering callback; 0 after release().
	 */
	private int mBufferPercentage;
	/**
	 * Current surface, or null while none exists; a player built in the meantime gets its display
	 * in surfaceCreated().
	 */
	private SurfaceHolder mSurfaceHolder;

	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

	public MediaPlayerView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	public void setVideoPath(String path) {
		// Drops any previous player with its pending start and seek, so each path starts from a
		// clean state.
		release();
		mMediaPlayer = new MediaPlayer();
		// The prepared callback is wrapped so the pending seek and start get applied. The caller's
		// listener field is read when the callback fires, so a listener set later is still called.
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mSeekWhenPrepared > 0) {
					mp.seekTo(mSeekWhenPrepared);
				}
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
				if (mStartWhenPrepared) {
					start();
				}
			}
		});
		// These three listeners are passed straight through, and their setters also update the
		// live player.
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mBufferPercentage = percent;
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
				}
			}
		});
		try {
			mMediaPlayer.setDataSource(path);
			// If the surface is not created yet, surfaceCreated() attaches it later.
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			DebugLog.log(TAG, "setVideoPath " + path + ": " + e);
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	@Override
	public void start() {
		// Before preparation only the request is recorded. The prepared callback then calls
		// start() again, which reaches the player and clears the flag.
		if (mPrepared) {
			mMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			mStartWhenPrepared = true;
		}
	}

	@Override
	public void pause() {
		if (mPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		// Cleared even before preparation, so a pause cancels a start that is still pending.
		mStartWhenPrepared = false;
	}

	@Override
	public void seekTo(int msec) {
		// A seek made before preparation is stored and done in the prepared callback, where a
		// stored value not above 0 is skipped.
		if (mPrepared) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public void stopPlayback() {
		release();
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// These fields are cleared after the player is freed, so the getters fall back to their
		// unprepared values.
		mPrepared = false;
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		mBufferPercentage = 0;
	}

	@Override
	public int getDuration() {
		// Returns -1 until prepared, while getCurrentPosition() returns 0.
		return mPrepared ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getAudioSessionId();
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		// Only stored, because the wrapper installed in setVideoPath() reads this field when the
		// callback fires.
		mOnPreparedListener = l;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(l);
		}
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnErrorListener(l);
		}
	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnSeekCompleteListener(l);
		}
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		// Only stored, for the same reason as the prepared listener.
		mOnBufferingUpdateListener = l;
	}

	@Override
	public View getVideoView() {
		return this;
	}

	@Override
	public String getVersion() {
		return "MediaPlayer";
	}

	/** 不跳过片尾, 没有跳过的地址 */
	@Override
	public String getSkipLastURL() {
		return null;
	}

	/** 只有一种画面比例 */
	@Override
	public boolean toggleScreen() {
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player is kept and only its display is detached; a later surfaceCreated() attaches
		// the new surface.
		mSurfaceHolder = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}
}
