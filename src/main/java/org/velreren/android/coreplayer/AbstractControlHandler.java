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
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity starts finishing, or before the user and
		// activity are set, are dropped without effect.
		if (mUser != null && mActivity != null && !mActivity.isFinishing()) {
			switch (msg.what) {
			case 6:
				mUser.progressChanged();
				// Message 6 reposts itself every 100 ms, so progress keeps refreshing until
				// message 6 is removed, as onDestroy does.
				sendEmptyMessageDelayed(6, 100);
				break;
			case 3:
				mUser.changeTSBufferedPercents(msg.arg1);
				break;
			case 4:
				if(mUser.mSearchPanel==null){
					mUser.panelOnCreate(5000);
				}
				break;
			case 5:
				if(mUser.mControlPanel!=null){
					mUser.panelOnPause();
				}
				break;
			case 7:
				if (mUser.mControlPanel!=null) {
					mUser.mControlPanel.detailOnCreate();
				}
				break;
			case 2:
				DebugLog.log("seekkkk00000", msg.arg1);
				mUser.play(msg.arg1);
				break;
			case 10:
				mUser.setForcePause(true);
				break;
			case 11:
				mUser.setForcePause(false);
				break;
			case 9:
				if (mUser.mControlPanel != null) {
					mUser.mControlPanel.updatePanel();
				}
				break;
			case 17:
				if (mUser.mControlPanel != null) {
					mUser.mControlPanel.refreshBattery(msg.arg1, msg.arg2);
				}
				break;
			case 18:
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
		// Pending messages are cleared so none run against a torn-down user; message 3 is removed
		// twice and types 9, 10, 11, 17 and 18 are left queued.
		removeMessages(3);
		removeMessages(2);
		removeMessages(4);
		removeMessages(5);
		removeMessages(6);
		removeMessages(3);
		removeMessages(7);
		removeMessages(8);
		return false;
	}

	@Override
	public boolean findView() {
		return false;
	}
}
