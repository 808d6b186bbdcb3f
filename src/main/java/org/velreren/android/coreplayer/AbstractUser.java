/*
 * Base for the object that handles a play activity's user input and playback lifecycle. The
 * constructor takes the activity's ControlData and screen height and builds a gesture detector.
 * Single taps become show or hide messages to the control handler, and scrolls are passed to the
 * overridable onScroll hook. onPrepared stamps the start time and starts progress messages.
 * onDestroy builds the play record from the activity's data and saves it through ControlData,
 * then, when called with no arguments, tears down the panel and handler. Most playback hooks are
 * empty defaults for subclasses to fill in.
 */
package org.velreren.android.coreplayer;

import android.app.AlertDialog;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import hessian._R;

import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.TerminalFactory;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.control.ControlData;

public abstract class AbstractUser implements IQiyiPlay, IControl,
		View.OnClickListener {
	/**
	 * Resolves to the concrete subclass's name, not this class's.
	 */
	protected final String TAG = getClass().getSimpleName();
	public List<_R> rObjList;

	/*** 是否初始化完毕 **/
	protected boolean hasOnCreate = false;

	/** 当前有效的播放时间 **/
	public int currentPlayPosition = VIDEO_HISTORY_FINISH;
	public long mEndTimeForT;
	// 播放器顶部控制条和底部进度条控制类

	public AbstractControlHandler mControlHandler;
	public AbstractControlPanel mControlPanel;
	public AbstractControlDetailPanel mSearchPanel;

	protected String toast;
	protected AlertDialog networkDialog;

	protected int mRetryOnError = 0;
	public RC rcObj;
	protected int previousPosition;
	protected int tempPlayPosition;
	/** 是否正在显示控制条状态 **/
	protected boolean isShowing = false;
	public boolean isCanShowing = false;

	/** 是否正处于静音状态 **/
	protected boolean isSilence = false;

	/** 是否出错或质量评分达到必须退后台划转后返回前台时播放器需要初始化的状态 **/
	protected boolean isError = false;

	/** 是否处于用户暂停状态 **/
	protected boolean isPause = false;

	/*** 播放器是否播放结束，是则退出需要初始化一个新的A***/
	protected boolean hasNext = false;

	protected GestureDetector mGestureDetector;
	protected GestureDetector.SimpleOnGestureListener mGestureListener;
	protected AbstractPlayActivity mActivity;
	protected AbstractControlListener mControlListener;
	protected boolean hasPlay = false;

	protected int mCurrentCodeRating = 0;
	protected int mCurrentVolume = 0;
	protected ControlData mControlData;
	protected int screenHeight;
	protected long addTime = 0;
	protected boolean isForcePause = false;

	public AbstractUser(AbstractPlayActivity activity) {
		mActivity = activity;
		mControlData = activity.getControlData();
		screenHeight = mActivity.getWindowManager().getDefaultDisplay()
				.getHeight();
		if (mGestureListener == null) {
			mGestureListener = new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					// A tap counts only below the top picture height, which is 0 by default, and
					// toggles the controls by isShowing.
					if (mControlHandler != null
							&& getTopPicH() < (int) e.getRawY()) {
						mControlHandler
								.sendEmptyMessage(isShowing ? HIDE_CONTROLER
										: SHOW_CONTROLER);
					}
					return super.onSingleTapConfirmed(e);
				}

				@Override
				public void onLongPress(MotionEvent e) {
					super.onLongPress(e);
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					if (mControlHandler != null) {
						// Scrolls are forwarded when the controls are hidden, or when y lies
						// between the top picture height and screenHeight minus twice the bottom
						// picture height. For example, with 1280, 80 and 100 that is y from 80 to
						// 1080.
						if (!isShowing
								|| (getTopPicH() <= (int) e2.getY() && (screenHeight
										- AbstractUser.this.getBottomPicH() * 2 >= (int) e2
										.getY()))) {
							AbstractUser.this.onScroll(e1, e2, distanceX,
									distanceY);
						}
					}

					return super.onScroll(e1, e2, distanceX, distanceY);
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return super.onDoubleTap(e);
				}

			};
		}
		if (mGestureDetector == null) {
			// The detector only receives events that are routed to it through onTouch.
			mGestureDetector = new GestureDetector(mGestureListener);
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return true;
	}

	public void onVolumeSlide(float percent) {
	}

	public void onBrightnessSlide(float percent) {
	}

	public void onSeekForBarSlide(float percent) {
	}

	public void onSeekBakBarSlide(float percent) {
	}

	/**
	 * 初始化时开始的Initial动作
	 */
	@Override
	public boolean onCreate(Object... obj) {
		// hasOnCreate stays false while setup runs. A fresh record object replaces any earlier
		// one.
		hasOnCreate = false;
		rcObj = new RC();
		if (AbstractPlayTools.ifNullExtraObject(mActivity)) {
			AbstractPlayTools.finishPlayActivity(mActivity);
		}
		if (!AbstractPlayTools.ifNullTObject(mActivity)) {
			rObjList = mActivity.getT().res;
			if (mActivity.getStat() != null) {
				mActivity.getStat().setIsVideo3(0);
				mActivity.getStat().setPlayDuration(0);
				mActivity.getStat().setTvId(mActivity.getT()._id);
				// The resource type is recorded only when the play address does not contain
				// ".m3u8", compared case-insensitively.
				if (mActivity.getPlayAddr().toLowerCase().indexOf(".m3u8") < 0) {
					mActivity.getStat().setResType(mActivity.getT()._res);
				}
			}
		}
		hasOnCreate = true;
		return false;
	}

	@Override
	public boolean onResume(Object... obj) {
		// Reacts only when the first argument is the Integer NETWORK_RESUME; it then dismisses and
		// drops the network dialog.
		if (obj != null && obj.length > 0 && obj[0] instanceof Integer) {
			switch ((Integer) obj[0]) {
			case NETWORK_RESUME:
				if (networkDialog != null && networkDialog.isShowing()) {
					networkDialog.dismiss();
					networkDialog = null;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onDraw(Object... obj) {
		return false;
	}

	@Override
	public boolean onPause(Object... obj) {
		return false;
	}

	@Override
	public boolean onDestroy(Object... obj) {
		// 保存播放记录
		if (!AbstractPlayTools.ifNullTObject(mActivity)
				&& !AbstractPlayTools.ifNullAObject(mActivity)) {
			if (rcObj == null) {
				rcObj = new RC();
			}
			// Uses the start time in seconds stamped by onPrepared, or the current time when
			// playback never got ready.
			rcObj.addtime = addTime == 0 ? System.currentTimeMillis() / 1000
					: addTime;
			rcObj.tvId = mActivity.getT()._id;
			rcObj.videoName = mActivity.getT()._n;
			rcObj.videoDuration = StringUtils.toLong(mActivity.getT()._dn, 0);
			rcObj.albumId = mActivity.getA()._id;
			rcObj.albumName = mActivity.getA()._t;
			rcObj.terminalId = TerminalFactory.IPHONE_CLIENT.id;
			rcObj.channelId = mActivity.getA()._cid;
			rcObj.userId = mControlData.getUserID();
			rcObj.nextVideoUrl = mActivity.getPlayAddr();
			rcObj.videoPlayTime = currentPlayPosition > 1000 ? currentPlayPosition
					/ 1000
					: (currentPlayPosition == 0) ? 0 : 1;
			rcObj._img = mActivity.getA()._img;
			rcObj._sc = mActivity.getA()._sc;
			rcObj.tvfcs = mActivity.getA().tvfcs;
			// If e_t is "-1" or the play time is below e_t (read as 0 when not a number), the
			// position is kept unless it reaches the last second. For example, with a duration of
			// 600, 599 s is reset to 0 and 300 s is kept. At or past e_t the position is always
			// reset to 0.
			if ("-1".equals(mActivity.getT().e_t)
					|| rcObj.videoPlayTime < StringUtils.toInt(
							mActivity.getT().e_t, 0)) {
				if ((rcObj.videoPlayTime + 1) >= rcObj.videoDuration) {
					rcObj.videoPlayTime = 0;
				}
			} else {
				rcObj.videoPlayTime = 0;
			}
			if (!AbstractPlayTools.ifNullTNextObject(mActivity)) {
				rcObj.nextTvid = mActivity.getNextT()._id;
			}
			boolean isAlbum = false;
			// Channel ids 2 and 4 are saved with isAlbum set to true.
			switch (mActivity.getA()._cid) {
			case 2:
			case 4:
				isAlbum = true;
				break;
			default:
				break;
			}
			// A record without a video name is not saved.
			if (rcObj.videoName != null && !rcObj.videoName.equals("")) {
				mControlData.saveOrUpdateRc(mActivity, rcObj, isAlbum);
			}
		}
		// Passing any argument saves the record but skips this teardown of the stat values, panel
		// and handler.
		if (StringUtils.isEmptyArray(obj)) {
			if (mActivity.getStat() != null) {
				mActivity.getStat().setIsVideo3(1);
				mActivity.getStat().setPlayDuration(currentPlayPosition);
			}
			if (mControlPanel != null) {
				mControlPanel.onDestroy();
				mControlPanel = null;
			}
			mControlHandler = null;
			DebugLog.log("OnDestory", "auser");
		}
		return false;
	}

	// ================================播放控制
	public boolean onError(Object mp, int what, int extra) {
		return false;
	}

	public void onCompletion(Object o) {
	}

	// 获取顶部图高度
	public int getTopPicH() {
		return 0;
	}

	// 获取底部图高度
	public int getBottomPicH() {
		return 0;
	}

	public boolean onDoubleTap(MotionEvent e) {
		onClickScreen();
		return false;
	}

	public void onLongPress(MotionEvent e) {
		// Requires mControlPanel to be set; the pause result from onClickPause is passed on to the
		// panel.
		mControlPanel.onResume(onClickPause(false));
	}

	public void cleanLastSeekDistance() {
	}

	public boolean onTouch(MotionEvent event) {
		if (mGestureDetector != null) {
			// Returns true only when the detector consumes the event. On an unconsumed ACTION_UP
			// it asks the handler to hide the gesture controls after 100 ms and clears the last
			// seek distance.
			if (mGestureDetector.onTouchEvent(event)) {
				return true;
			}
			// 处理手势结束
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				if (mControlHandler != null) {
					mControlHandler.sendEmptyMessageDelayed(
							HIDE_SHOUSHI_CONTROLER, 100);
				}
				cleanLastSeekDistance();
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean findView() {
		return false;
	}

	public void onPrepared(Object mp) {
		// Stored in seconds so that onDestroy can use it as the record's addtime. Both the panel
		// and the handler must already exist.
		addTime = System.currentTimeMillis() / 1000;
		mControlPanel.setProgressMax(TIMER_RATE);
		mControlHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	public void play(int seek) {
	}

	public void progressChanged(Object... obj) {

	}

	public abstract void changeTSBufferedPercents(int progress);

	public void onProgressDrawing(int progress) {

	}

	/**
	 * 显示控制面板，delayMillis大于0时延时隐藏
	 */
	public void panelOnCreate(int delayMillis) {
		// Does nothing unless a panel exists and isCanShowing is set. Any positive delayMillis
		// schedules a hide after DELAY_MILLIS_CONTROLLER_VIEW (5000 ms). Removing pending hides
		// first leaves at most one queued.
		if (mControlPanel != null && isCanShowing) {
			mControlPanel.onCreate();
			setShowing(true);
			if (delayMillis > 0) {
				Message msg = mControlHandler.obtainMessage(HIDE_CONTROLER);
				mControlHandler.removeMessages(HIDE_CONTROLER);
				mControlHandler.sendMessageDelayed(msg,
						DELAY_MILLIS_CONTROLLER_VIEW);
			}
		}
	}

	public void panelOnPause() {
		// 设置不可见
		if (mControlPanel != null) {
			setShowing(false);
			mControlPanel.onPause();
		}
	}

	public boolean onClickFavor() {
		// Acts as a toggle: it saves when no favorite is found and deletes otherwise. Channel 6 is
		// matched by album and getT() id, other channels by album id alone. It returns true only
		// when a save reports a count above 0, so a deletion returns false.
		if (!AbstractPlayTools.ifNullAObject(mActivity)) {
			if (mActivity.getA()._cid == 6) {
				List<?> list = mControlData.getFavors(
						mActivity.getA()._id, mActivity.getT()._id);
				if (StringUtils.isEmptyList(list)) {

					int count = mControlData.saveOrUpdateFavor(
							mActivity.getA(), mActivity.getT());
					return count > 0;
				}
				mControlData.deleteFavorByAlbumId(mActivity.getA()._id,
						mActivity.getT()._id);
			} else {
				List<?> list = mControlData.getFavors(mActivity.getA()._id);
				if (StringUtils.isEmptyList(list)) {
					int count = mControlData.saveOrUpdateFavor(
							mActivity.getA(), mActivity.getT());
					return count > 0;
				}
				mControlData.deleteFavorByAlbumId(mActivity.getA()._id);
			}

		}
		return false;
	}

	// ==============================set/get======================
	public void setForcePause(boolean pause) {
		// The XOR passes only a real change, so repeated calls with the same value do not pause or
		// resume twice.
		if (isForcePause ^ pause) {
			isForcePause = pause;
			onClickPause(pause);
		}
	}

	public boolean onClickPause(boolean ifForcePause) {
		return isPause;
	}

	public boolean onClickScreen() {
		return false;
	}

	public void setShowing(boolean showing) {
		this.isShowing = showing;
	}

	public void setCanShowing(boolean canShowing) {
		this.isCanShowing = canShowing;
	}

	public void setSilence(boolean silence) {
		this.isSilence = silence;
	}

	public void setError(boolean error) {
		this.isError = error;
	}

	public void setPause(boolean pause) {
		this.isPause = pause;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setHasPlay(boolean hasPlay) {
		this.hasPlay = hasPlay;
	}

	// ==============================the panel of search==========
	public void createSearchPanel() {
	}

	public AbstractControlDetailPanel getSearchPanel() {
		return mSearchPanel;
	}

	public void setSearchPanel(AbstractControlDetailPanel mSearchPanel) {
		this.mSearchPanel = mSearchPanel;
	}

	public void dismissPic() {
	}

}
