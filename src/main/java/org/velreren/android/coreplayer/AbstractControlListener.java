/*
 * Receives MediaPlayer callbacks and passes them on. Prepare, completion and error go straight to
 * the AbstractUser. Buffering progress is posted as a BUFFER_PERCENT message to the user's control
 * handler, so it is applied on that handler's thread. Seek completion is ignored.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Message;

import org.velreren.android.corejar.debug.DebugLog;

public abstract class AbstractControlListener implements IControl,
		OnErrorListener, OnCompletionListener, OnPreparedListener,
		OnSeekCompleteListener, OnBufferingUpdateListener {

	protected final String TAG = getClass().getSimpleName();

	protected AbstractPlayActivity mActivity;

	protected AbstractUser mUser;

	public AbstractControlListener(AbstractPlayActivity activity,
			AbstractUser user) {
		this.mActivity = activity;
		this.mUser = user;

	}

	protected void Log(Object msg) {
		DebugLog.log(TAG, msg);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mUser != null && mUser.mControlHandler != null) {
			Message msg = mUser.mControlHandler.obtainMessage(BUFFER_PERCENT);
			msg.arg1 = percent;
			// Removing any queued BUFFER_PERCENT before sending keeps at most one pending. When
			// updates arrive faster than they are handled, only the latest percent is applied.
			mUser.mControlHandler.removeMessages(BUFFER_PERCENT);
			mUser.mControlHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mUser != null) {
			mUser.onPrepared(mp);
		}		
	}	

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mUser != null) {
			mUser.onCompletion(mp);
		}		
	}
	
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mUser != null) {
			mUser.onError(mp, what, extra);
		}
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion.
		return false;
	}	
	
	
}
