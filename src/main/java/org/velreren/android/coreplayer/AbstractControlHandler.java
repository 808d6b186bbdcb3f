/*
 * Runs on the Handler's thread and turns posted messages into calls on the shared AbstractUser and
 * its control panel. The senders include the media listener and the control panel. A message is
 * dropped when the activity is finishing or when either reference is null. onDestroy removes the
 * queued messages of most kinds.
 */
package org.velreren.android.coreplayer;

import android.os.Handler;
import android.os.Message;

import org.velreren.android.corejar.debug.DebugLog;

public abstract class AbstractControlHandler extends Handler implements
		IQiyiPlay, IControl {

	protected AbstractPlayActivity mActivity;

	protected AbstractUser mUser;

	public AbstractControlHandler(AbstractPlayActivity activity, AbstractUser user){
		this.mActivity = activity;
		this.mUser = user;
	}
	/**
	 * Cases that touch a panel first check mControlPanel or mSearchPanel. A message that arrives
	 * before that panel exists, or after it is gone, is ignored instead of failing.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (mUser != null && mActivity != null && !mActivity.isFinishing()) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				mUser.progressChanged();
				// PROGRESS_CHANGED reposts itself every 100 ms, so progress keeps refreshing until
				// it is removed, as onDestroy does.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case BUFFER_PERCENT:
				// arg1 carries the buffered percentage, as set by
				// AbstractControlListener.onBufferingUpdate.
				mUser.changeTSBufferedPercents(msg.arg1);
				break;
			case SHOW_CONTROLER:
				// The controller view is only created while no search panel is open.
				if(mUser.mSearchPanel==null){
					mUser.panelOnCreate(DELAY_MILLIS_CONTROLLER_VIEW);
				}
				break;
			case HIDE_CONTROLER:
				if(mUser.mControlPanel!=null){
					mUser.panelOnPause();
				}
				break;
			case SHOW_DETAIL_POPUP:
				if (mUser.mControlPanel!=null) {
					mUser.mControlPanel.detailOnCreate();
				}
				break;
			case PLAY_NORMAL_ID:
				DebugLog.log("seekkkk00000", msg.arg1);
				mUser.play(msg.arg1);
				break;
			case PLAY_FORCE_PAUSE:
				mUser.setForcePause(true);
				break;
			case PLAY_FORCE_RESUME:
				mUser.setForcePause(false);
				break;
			case UPDATE_CONTROLER_DETAIL:
				if (mUser.mControlPanel != null) {
					mUser.mControlPanel.updatePanel();
				}
				break;
			case REFRESH_BATTERY:
				if (mUser.mControlPanel != null) {
					// arg1 and arg2 are forwarded as the battery level and scale.
					mUser.mControlPanel.refreshBattery(msg.arg1, msg.arg2);
				}
				break;
			case HIDE_SHOUSHI_CONTROLER:
				mUser.dismissPic();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onCreate(Object... objects) {
		return false;
	}
	
	@Override
	public boolean onResume(Object... objects) {
		return false;
	};

	@Override
	public boolean onDraw(Object... objects) {
		return false;
	};

	@Override
	public boolean onPause(Object... objects) {
		return false;
	};

	@Override
	public boolean onDestroy(Object... objects) {
		// Pending messages are cleared so none run against a torn-down user; BUFFER_PERCENT is
		// removed twice, and UPDATE_CONTROLER_DETAIL, PLAY_FORCE_PAUSE, PLAY_FORCE_RESUME,
		// REFRESH_BATTERY and HIDE_SHOUSHI_CONTROLER are left queued.
		removeMessages(BUFFER_PERCENT);
		removeMessages(PLAY_NORMAL_ID);
		removeMessages(SHOW_CONTROLER);
		removeMessages(HIDE_CONTROLER);
		removeMessages(PROGRESS_CHANGED);
		removeMessages(BUFFER_PERCENT);
		removeMessages(SHOW_DETAIL_POPUP);
		removeMessages(PLAY_ONDESTROY);
		return false;
	}

	@Override
	public boolean findView() {
		return false;
	}
}
