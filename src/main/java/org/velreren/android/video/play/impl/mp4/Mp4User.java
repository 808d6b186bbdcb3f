/*
 * Plays one video address inside the play activity, choosing a player by whether the address
 * contains ".m3u8" (a stream) and wiring the control panel's seek bar and screen gestures to
 * seeking, volume and window brightness. onCreate builds the views through findView, installs the
 * listener and handler, and posts PLAY_NORMAL_ID to the handler. play() then loads the address,
 * and onPrepared starts playback or holds it paused. currentPlayPosition is shared by the seek
 * bar, gestures, progressChanged, onPause/onResume and error retry, and it is kept in
 * milliseconds. When a video ends, onCompletion either opens a list panel or calls completeMethod,
 * which tears the player down and loads the next episode or album.
 */
package org.velreren.android.video.play.impl.mp4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;
import com.prisafen.xvideo.tiantianxiangshang.TurningService;

import hessian._A;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.AbstractUser;
import org.velreren.android.coreplayer.MediaContorl;
import org.velreren.android.coreplayer.VideoViewBuilder;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.video.meta.AladdinData;
import org.velreren.android.video.play.PlayTools;
import org.velreren.android.video.play.impl.ControlListPanel;
import org.velreren.android.video.play.impl.ControlPanel;
import org.velreren.android.video.play.impl.SearchPanel;
import org.velreren.android.video.play.impl.TvRecordPanel;
import org.velreren.android.video.util.Constants;
import org.velreren.android.video.util.DialogInface;
import org.velreren.android.video.util.UIs;

public class Mp4User extends AbstractUser {
	/**
	 * Handles broadcasts matching the action registered in onPrepared: it forces a pause, puts the
	 * panel's play control in its paused state, hides the controller and shows the on-screen play
	 * button that findView wires to resume.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Passing true makes onClickPause take its pause branch whatever isPause currently
			// holds.
			onClickPause(true);
			mControlPanel.setPlayControlStatus(true);
			mControlHandler.sendEmptyMessage(HIDE_CONTROLER);
			mTrunSreenControlPlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stays null until the first onPrepared registers it; onDestroy unregisters it and sets it
	 * back to null, so a later prepare registers a new one.
	 */
	MyReceiver receiver;
	protected MediaContorl mVideoView;
	/**
	 * Set in findView from the lowercased address; it selects the player from VideoViewBuilder,
	 * enables the buffering overlay and changes the end-of-video checks in progressChanged and
	 * onStopTrackingTouch.
	 */
	boolean isTsAddr = false;

	private LinearLayout mTsBufferedLayout;// 流缓冲布局
	private TextView mTsBufferedPercents;// 流缓冲百分比
	private TextView mTrunSreenControlPlay;
	/**
	 * 0 after prepare or when the buffering overlay is hidden, 1 from onResume until prepare, 2
	 * while a stream buffers below 100%; onPauseForces chooses between stop and pause from it.
	 */
	private int videoPlayStatus = 0;// 播放状态

	protected RelativeLayout mVideoLinearLayout;

	int DELAY_MILLIS_CONTROLLER_VIEW = 5 * 1000;

	protected View mProgressView;
	// 音量拖动聚焦
	private AudioManager mAudioManager;
	private int mMaxVolume;

	private View mVolumeBrightnessLayout;
	private ImageView mOperationBg;// 进度图标类型
	private TextView mSeekTimeText;// 拖动时当前进度
	private TextView mPercentText;// 亮度和声音百分比

	float windowWidth;// 屏幕宽度
	float windowHeight;// 屏幕高度
	/**
	 * Horizontal distance from the gesture start as recorded at the previous scroll event, so
	 * onScroll can seek by the change between events.
	 */
	float lastSeekDistance = 0;// 临时值

	protected TextView mMainPlayLoadingTxt;

	private boolean playFlag = false;

	private SeekBar.OnSeekBarChangeListener mControlPanelSeekBarChanageListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// PROGRESS_CHANGED drives the periodic progress refresh; it is stopped while the thumb is
			// dragged so the refresh does not move the bar under the finger, and
			// onStopTrackingTouch sends it again.
			mControlHandler.removeMessages(PROGRESS_CHANGED);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek bar is read as 0..1000, so progress 250 on a 200000 ms video gives 250 *
			// 200000 / 1000 = 50000 ms; the product is computed as a long because duration is
			// long.
			long duration = mVideoView.getDuration();
			long newPosition = seekBar.getProgress() * duration / 1000L;
			setPause(true);
			onClickPause(false);
			if (mControlPanel != null) {
				mControlPanel.onResume();
			}
			mVideoView.seekTo((int) newPosition);
			currentPlayPosition = (int) newPosition;
			mControlHandler.sendEmptyMessage(PROGRESS_CHANGED);
			// A stream dragged exactly to its duration is completed here; progressChanged also
			// completes when currentPlayPosition equals the duration.
			if (isTsAddr && currentPlayPosition == duration) {
				onCompletion(mActivity.getUser_2());
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only drags by the user move the position; progressChanged(true) passes a non-empty
			// argument array, so it keeps this position instead of reading it back from the
			// player.
			if (fromUser && mVideoView != null) {
				if (mControlPanel != null) {
					mControlPanel.onResume();
				}
				if (mVideoView != null) {
					long duration = mVideoView.getDuration();
					long newPosition = seekBar.getProgress() * duration / 1000L;
					currentPlayPosition = (int) newPosition;
					progressChanged(true);
				}
			}
		}
	};

	/**
	 * Guards onPause so the position is saved and playback stopped once; onResume and onPrepared
	 * clear it again.
	 */
	private boolean userPaused = false;
	/**
	 * -1 means no volume slide is in progress; the first slide event records the starting stream
	 * volume and dismissPic resets it.
	 */
	private int mVolume = -1;
	/**
	 * -1 means no brightness slide is in progress; the first slide event records the starting
	 * window brightness.
	 */
	private float mBrightness = -1f;

	public Mp4User(AbstractPlayActivity mActivity) {
		super(mActivity);
	}

	@Override
	public boolean onCreate(Object... objects) {
		super.onCreate(objects);
		// The activity is finished only when both the play address and the D object are missing.
		if (PlayTools.ifNullPlayAddr(mActivity)
				&& PlayTools.ifNullDObject(mActivity)) {
			return PlayTools.finishPlayActivity(mActivity);
		}

		// An existing ControlPanel is redrawn and reused; a missing panel, or a panel of any other
		// type, is replaced with a new ControlPanel.
		if (mControlPanel != null && (mControlPanel instanceof ControlPanel)) {
			mControlPanel.onDraw();
		} else {
			mControlPanel = new ControlPanel(mActivity);
		}

		// 获取屏幕大小
		windowWidth = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth();
		windowHeight = mActivity.getWindowManager().getDefaultDisplay()
				.getHeight();

		// findView creates mVideoView, which play, the prepare callbacks and the handler path all
		// use.
		findView();

		mControlListener = new Mp4Listener(this.mActivity, this);
		mControlHandler = new Mp4Handler(this.mActivity, this);
		mActivity.setHandler(mControlHandler);

		Message msgMessage = Message.obtain();
		// PLAY_NORMAL_ID carries the resume position in arg1, with -1 meaning there is no stored play
		// time.
		msgMessage.what = PLAY_NORMAL_ID;

		// A stored play time of 0 or less is sent as -1.
		if (mActivity.getE().playTime > 0) {
			msgMessage.arg1 = mActivity.getE().playTime;
		} else {
			msgMessage.arg1 = -1;
		}
		mControlHandler.sendMessage(msgMessage);

		mControlPanel.setPlaySeekBarCtrlListening(mControlPanelSeekBarChanageListener);
		if (mProgressView != null) {
			mProgressView.setVisibility(View.VISIBLE);
		}

		if (!PlayTools.ifNullTObject(mActivity)) {
			// e_t is read in seconds and stored in milliseconds, e.g. "90" gives 90000; an
			// unparsable value becomes 0, which turns off the end-time check in progressChanged
			// because that check needs a value above 0.
			mEndTimeForT = StringUtils.toLong(mActivity.getT().e_t, 0) * 1000;
		}

		if (!PlayTools.ifNullStatObject(mActivity)) {
			mActivity.getStat().setType(Stat.TYPE_ONLINE);
		}

		setCanShowing(true);

		mAudioManager = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		return false;
	}

	/**
	 * Does nothing when the play address is empty, which leaves the player and view fields null.
	 * Otherwise it swaps a new player view into video_view, keeping the container hidden while it
	 * is emptied and refilled.
	 */
	@Override
	public boolean findView() {
		if (!StringUtils.isEmpty(mActivity.getPlayAddr())) {
			isTsAddr = mActivity.getPlayAddr().toLowerCase().indexOf(".m3u8") > -1;
			if (mActivity != null) {
				mVideoLinearLayout = (RelativeLayout) mActivity
						.findViewById(R.id.video_view);

				mProgressView = mActivity.findViewById(R.id.progress_indicator);

				mMainPlayLoadingTxt = (TextView) mActivity
						.findViewById(R.id.mainPlayLoadingTxt);

				mTsBufferedLayout = (LinearLayout) mActivity
						.findViewById(R.id.tsBufferedLayout);
				mTsBufferedPercents = (TextView) mActivity
						.findViewById(R.id.ts_buffered_percents);

				if (mMainPlayLoadingTxt != null) {
					changeTSBufferedPercents(100);
					mMainPlayLoadingTxt
							.setText(R.string.play_control_reading);
				}

			}
			mVideoLinearLayout.removeAllViews();
			mVideoLinearLayout.setVisibility(View.GONE);

			mVideoView = VideoViewBuilder.getInstants().getMediaContorl(
					isTsAddr, mActivity);

			mVideoLinearLayout.addView(mVideoView.getVideoView());
			mVideoView.getVideoView().setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));

			mVideoLinearLayout.setVisibility(View.VISIBLE);

			mVolumeBrightnessLayout = mActivity
					.findViewById(R.id.operation_volume_brightness);
			mOperationBg = (ImageView) mActivity.findViewById(R.id.operation_bg);

			mSeekTimeText = (TextView) mActivity.findViewById(R.id.seekbar_percent);
			mPercentText = (TextView) mActivity
					.findViewById(R.id.operation_percent);
			mTrunSreenControlPlay = (TextView) mActivity
					.findViewById(R.id.trunscreen_playcontrol);
			// The on-screen play button resumes playback, marks the panel as playing and hides
			// itself; MyReceiver is what shows it.
			mTrunSreenControlPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickPause(false);
					mControlPanel.setPlayControlStatus(false);
					mTrunSreenControlPlay.setVisibility(View.GONE);
				}
			});
		}

		return false;
	}

	/**
	 * onPause stopped playback, so the address is reloaded here and the player seeks to the saved
	 * position; a negative saved position restarts through the activity's onCreate instead.
	 */
	@Override
	public boolean onResume(Object... objects) {
		super.onResume(objects);
		userPaused = false;
		setCanShowing(false);
		if (mControlPanel != null) {
			mControlPanel.onPause();
			mControlPanel.onResume();
		}

		changeTSBufferedPercents(100);
		// Marks the player as loading after a resume; onPrepared sets it back to 0.
		videoPlayStatus = 1;

		if (currentPlayPosition >= 0) {
			if (mProgressView != null) {
				mProgressView.setVisibility(View.VISIBLE);
			}
			if (mVideoView != null
					&& !StringUtils.isEmpty(mActivity.getPlayAddr())) {
				// When a D object exists, the address is rebuilt from the download directory and
				// file name, e.g. "/sdcard/v" and "a.mp4" give "/sdcard/v/a.mp4".
				if (!PlayTools.ifNullDObject(mActivity)) {
					mActivity.setPlayAddr(mActivity.getD().downloadFileDir
							+ "/" + mActivity.getD().fileName);
				}
				mVideoView.setVideoPath(mActivity.getPlayAddr());
				mVideoView.seekTo(currentPlayPosition);
			}
		} else {
			mActivity.onCreate(null);
		}
		return false;
	}

	@Override
	public boolean onPause(Object... objects) {
		setError(false);
		if (mVideoView != null && !userPaused) {
			userPaused = true;
			// VIDEO_HISTORY_FINISH, set by completeMethod, is kept as it is so a finished video is
			// not saved with a position.
			if (currentPlayPosition != VIDEO_HISTORY_FINISH) {
				// After a video has played, a reported position of 0 is replaced by
				// previousPosition from the last pause.
				if (hasPlay && mVideoView.getCurrentPosition() == 0) {
					currentPlayPosition = previousPosition;
				} else {
					currentPlayPosition = mVideoView.getCurrentPosition();
					// A position of -1, or 0 after an error, falls back to tempPlayPosition.
					if ((currentPlayPosition == -1)
							|| (isError && currentPlayPosition == 0)) {
						currentPlayPosition = tempPlayPosition;
					}
				}
			}
			if (this.mActivity.getStat() != null) {
				this.mActivity.getStat().setPlayDuration(currentPlayPosition);
			}
			previousPosition = currentPlayPosition;
			// The position is read from the player before stopPlayback.
			mVideoView.stopPlayback();
		}
		return false;
	}

	@Override
	public boolean onDestroy(Object... objects) {
		super.onDestroy(objects);
		// Everything below runs only while a player exists; mVideoView is set to null, which turns
		// play, progressChanged and onClickPause into no-ops until findView runs again.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
			mActivity.stopService(new Intent(mActivity, TurningService.class));
			if (receiver != null) {
				try {
					// Any exception from unregistering is swallowed, so teardown continues.
					mActivity.unregisterReceiver(receiver);
				} catch (Exception e) {
				}
				receiver = null;
			}
			changeTSBufferedPercents(100);
			mVideoLinearLayout.removeAllViews();
		}

		// The handler is torn down even when no player exists.
		if (mControlHandler != null) {
			mControlHandler.onDestroy();
		}

		return false;
	}

	/**
	 * mSeek is in seconds; 0 means no resume position and a negative value also triggers the
	 * detail popup.
	 */
	@Override
	public void play(int mSeek) {
		if (mVideoView != null) {
			onProgressDrawing(View.VISIBLE);
			// 进度条获取进度.
			if (mMainPlayLoadingTxt != null) {
				changeTSBufferedPercents(100);
				mMainPlayLoadingTxt.setText(R.string.play_control_uploading);
			}
			String playAddr = this.mActivity.getPlayAddr();
			if (!StringUtils.isEmpty(playAddr)) {
				// A negative seek sends SHOW_DETAIL_POPUP before loading.
				if (mSeek < 0) {
					mControlHandler.sendEmptyMessage(SHOW_DETAIL_POPUP);
				}
				mVideoView.stopPlayback();
				// The listeners are set before setVideoPath, so prepare, error, seek and buffering
				// events from this load reach mControlListener.
				mVideoView.setOnPreparedListener(mControlListener);
				mVideoView.setOnCompletionListener(mControlListener);
				mVideoView.setOnErrorListener(mControlListener);
				mVideoView.setOnSeekCompleteListener(mControlListener);
				mVideoView.setOnBufferingUpdateListener(mControlListener);

				mVideoView.setVideoPath(playAddr);
				mVideoView.start();
				mControlPanel.setShowProgress(false);

				if (mSeek > 0) {
					// The toast shows minutes, e.g. 150 s gives 150 / 60 = 2 and 45 s gives 1; the
					// seek is in milliseconds, so 150 becomes 150000.
					int time = mSeek > 60 ? mSeek / 60 : 1;
					toast = this.mActivity.getString(
							R.string.toast_last_play_postion, time);
					mVideoView.seekTo(mSeek * 1000);
				} else {
					// Without a resume position, and when the skip setting is not "-1", playback
					// jumps to T's s_t seconds when that value is positive, e.g. "30" gives 30000
					// ms.
					String settingSkip = SharedPreferencesFactory
							.getSettingSkip(mActivity, "-1");
					if (!"-1".equals(settingSkip)) {
						int skipTime = StringUtils.toInt(
								this.mActivity.getT().s_t, -1);
						if (skipTime > 0) {
							mVideoView.seekTo(skipTime * 1000);
						}
					}
				}
			}
		}
	}

	/**
	 * With no arguments it copies the player's position into currentPlayPosition. With arguments,
	 * as from a seek-bar drag, it keeps the dragged position and only snaps it to the duration for
	 * non-stream addresses. The snap happens when the position equals the player's and is within 1
	 * s of the end, e.g. 119500 on 120000 since 120500 >= 120000.
	 */
	@Override
	public void progressChanged(Object... objects) {
		if (mVideoView != null) {
			if (mVideoView.isPlaying() && !isPause) {
				if (StringUtils.isEmptyArray(objects)) {
					currentPlayPosition = mVideoView.getCurrentPosition();
				} else {
					if (currentPlayPosition == mVideoView.getCurrentPosition()
							&& currentPlayPosition + 1000 >= mVideoView
									.getDuration()
							&& !isTsAddr) {
						currentPlayPosition = mVideoView.getDuration();
					}
				}
			}
			// Completion fires when the skip setting is on and playback has passed T's end time,
			// or when the position equals the duration; the seek listener is detached first so
			// drags no longer arrive.
			if ((mEndTimeForT > 0
					&& mVideoView.getCurrentPosition() >= mEndTimeForT && !"-1"
						.equals(SharedPreferencesFactory.getSettingSkip(
								mActivity, "-1")))
					|| currentPlayPosition == (mVideoView.getDuration())) {
				mControlPanel.setPlaySeekBarCtrlListening(null);
				mVideoView.stopPlayback();
				Log.e("devtag", "onCompletion count");
				onCompletion(this.mActivity.getUser_2());
			} else {
				if (mControlPanel != null) {
					mControlPanel.progressChanged(currentPlayPosition,
							mVideoView.getDuration(),
							mVideoView.getBufferPercentage(), isTsAddr);

					// The gesture seek label shows the player's own current time, not
					// currentPlayPosition.
					mSeekTimeText.setText(PlayTools.stringForTime(mVideoView
							.getCurrentPosition()));
				}
			}
		}
	}

	@Override
	public void onProgressDrawing(int visibility) {
		PlayTools.setVisibility(mProgressView, visibility);
	}

	/**
	 * Resetting mRetryOnError gives a later error one automatic replay again; the load time is
	 * recorded only before the first successful prepare.
	 */
	@Override
	public void onPrepared(Object mp) {
		super.onPrepared(mp);
		userPaused = false;
		playFlag = true;
		if (mActivity.getStat() != null) {
			mActivity.getStat().setIsVideo2(1);
			if (!hasPlay) {
				mActivity.getStat().setLoad_time(System.currentTimeMillis());
			}
		}
		mRetryOnError = 0;
		mVideoView.setOnSeekCompleteListener(mControlListener);
		if (mControlPanel != null && mControlPanel.mDetailPanel != null
				&& !mControlPanel.mDetailPanel.isHasShown()) {
			mControlPanel.mDetailPanel.onPause();
		}
		videoPlayStatus = 0;
		onProgressDrawing(View.GONE);
		setCanShowing(true);

		// Playback stays paused while a list panel or record panel is shown or a search panel
		// exists.
		if (isPausePlayer()) {
			mVideoView.pause();
			setPause(true);
		} else {
			mVideoView.start();
			mTrunSreenControlPlay.setVisibility(View.GONE);
			setPause(false);
			((TextView) mActivity.findViewById(R.id.playControlPause))
					.setBackgroundResource(R.drawable.play_ctrl_pause_bg);
		}

		// Each prepare starts TurningService.
		hasPlay = true;

		// Each prepare starts the service; the receiver is registered at the first prepare only.
		// onDestroy stops the service and unregisters the receiver.
		Intent intent = new Intent(mActivity, TurningService.class);
		mActivity.startService(intent);
		if (receiver == null) {
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.test");
			mActivity.registerReceiver(receiver, filter);
		}
	}

	/**
	 * The list and record panels count only while shown, but the search panel counts as soon as it
	 * exists.
	 */
	protected boolean isPausePlayer() {
		return (mActivity.mListPanel != null && mActivity.mListPanel
				.isHasShown())
				|| (mActivity.getUser_2() != null
						&& mActivity.getUser_2().mSearchPanel != null) || (mActivity.mTvRecordPanel != null && mActivity.mTvRecordPanel
					.isHasShown());
	}

	/**
	 * Pauses when forced or when currently playing; otherwise it resumes and hides the on-screen
	 * play button. The result is always super.onClickPause(false).
	 */
	@Override
	public boolean onClickPause(boolean ifForcePause) {
		if (mVideoView != null) {
			if (isForcePause || !isPause || ifForcePause) {
				mVideoView.pause();
				setPause(true);
			} else {
				mTrunSreenControlPlay.setVisibility(View.GONE);
				mVideoView.start();
				setPause(false);
			}
		}
		return super.onClickPause(false);
	}

	@Override
	public boolean onClickScreen() {
		return super.onClickScreen();
	}

	@Override
	public void changeTSBufferedPercents(int percents) {
		if (mVideoView != null && mTsBufferedPercents != null
				&& mTsBufferedLayout != null) {
			if (percents < 100 && isTsAddr) {
				mTsBufferedPercents.setText("正在缓冲" + percents + "% ...");
				mTsBufferedLayout.setVisibility(View.VISIBLE);
				videoPlayStatus = 2;
			} else {
				mTsBufferedLayout.setVisibility(View.GONE);
				videoPlayStatus = 0;
			}
		}
	}

	@Override
	public boolean onError(Object mp, int what, int extra) {
		if (mp != null) {
			// The first error replays from the saved position in seconds, e.g. 65432 ms gives
			// play(65). Later errors log the address with what and extra, then offer exit or
			// retry; retry does not reset the counter, so only a successful prepare restores the
			// automatic replay.
			if (mRetryOnError < 1) {
				mRetryOnError += 1;
				play(currentPlayPosition / 1000);
			} else {
				if (!PlayTools.ifNullPlayAddr(mActivity)) {
					PlayTools.ifaceExceptionLogTask.todo(
							mActivity,
							TAG,
							new IDataTask.AbsOnAnyTimeCallBack() {

								@Override
								public void onPostExecuteCallBack(
										Object... result) {

								}
							},
							new StringBuilder()
									.append(mActivity.getPlayAddr())
									.append("##").append(what).append(",")
									.append(extra).toString(),
							PlayTools.ifNullTObject(mActivity) ? 0
									: mActivity.getT()._id,
							PlayTools.ifNullAObject(mActivity) ? 0
									: mActivity.getA()._id,
							PlayTools.getAddr(mActivity.getPlayAddr()));

				}
				QyBuilder.call(
						mActivity,
						mActivity
								.getString(R.string.dialog_default_title),
						mActivity.getString(R.string.dialog_exit),
						mActivity
								.getString(R.string.dialog_default_retry),
						mActivity
								.getString(R.string.dialog_request_failure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								// Exit finishes the activity and then ends the whole process.
								PlayTools.finishPlayActivity(mActivity);
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								play(currentPlayPosition / 1000);
							}
						});
			}
		} else {
			// With no player object, NETWORK_OFF shows the network-off dialog; every such case also
			// saves and stops through onPause.
			if (what == NETWORK_OFF) {
				networkDialog = PlayTools
						.alertDialog(
								mActivity,
								R.string.dialog_network_off,
								R.string.dialog_2g3g_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										networkDialog = null;
									}
								});
			}
			onPause();
		}
		return false;
	}

	/**
	 * Both download flags pause at the end: one shows a dialog whose two buttons behave the same,
	 * and the other acts at once. Either way, when tObj's _od is below limitVideos the next video
	 * follows through completeMethod. Otherwise, including when E or tObj is null, playback is
	 * force-paused, the pause button image is updated and a list panel opens with a fixed
	 * category.
	 */
	@Override
	public void onCompletion(Object mp) {
		if (AladdinData.setCompleteFlagForDownload) {
			UIs.dialog(mActivity, new org.velreren.android.video.util.DialogInface() {
						@Override
						public void onClickOkbtn() {
							if (mActivity.getE() != null
									&& mActivity.getE().tObj != null
									&& mActivity.getE().tObj._od < AladdinData.limitVideos) {
								completeMethod();
							} else {
								boolean ifPause = mActivity.getUser_2()
										.onClickPause(true);
								TextView view = (TextView) mActivity
										.findViewById(R.id.playControlPause);
								if (view != null) {
									view.setBackgroundResource(ifPause ? R.drawable.play_ctrl_played_bg
											: R.drawable.play_ctrl_pause_bg);
								}

								mActivity.mListPanel = ControlListPanel.getInstance(mActivity,
										false);
								Category mCategory = new Category(
										"-101",
										"天天向上");
								mActivity.mListPanel
										.onCreate(mCategory);
							}
						}

						@Override
						public void onClickCancelbtn() {
							if (mActivity.getE() != null
									&& mActivity.getE().tObj != null
									&& mActivity.getE().tObj._od < AladdinData.limitVideos) {
								completeMethod();
							} else {
								boolean ifPause = mActivity.getUser_2()
										.onClickPause(true);
								TextView view = (TextView) mActivity
										.findViewById(R.id.playControlPause);
								if (view != null) {
									view.setBackgroundResource(ifPause ? R.drawable.play_ctrl_played_bg
											: R.drawable.play_ctrl_pause_bg);
								}

								mActivity.mListPanel = ControlListPanel.getInstance(mActivity,
										false);
								Category mCategory = new Category(
										"-101",
										"天天向上");
								mActivity.mListPanel
										.onCreate(mCategory);
							}
						}
					}, 1);
		} else if (AladdinData.setLimitFlagForDownload) {
			if (mActivity.getE() != null && mActivity.getE().tObj != null
					&& mActivity.getE().tObj._od < AladdinData.limitVideos) {
				completeMethod();
			} else {
				// The button image follows the value returned by onClickPause.
				boolean ifPause = mActivity.getUser_2().onClickPause(true);
				TextView view = (TextView) mActivity
						.findViewById(R.id.playControlPause);
				if (view != null) {
					view.setBackgroundResource(ifPause ? R.drawable.play_ctrl_played_bg
							: R.drawable.play_ctrl_pause_bg);
				}

				mActivity.mListPanel = ControlListPanel.getInstance(mActivity,
						false);
				Category mCategory = new Category("-101",
						"天天向上");
				mActivity.mListPanel
						.onCreate(mCategory);
			}
		} else {
			completeMethod();
		}
	}

	/**
	 * Order matters: stats are written from currentPlayPosition before it is replaced with
	 * VIDEO_HISTORY_FINISH, and onDestroy stops the player before the activity is re-initialised
	 * for the next item.
	 */
	public void completeMethod() {
		if (mActivity.getStat() != null) {
			mActivity.getStat().setIsVideo3(1);
			mActivity.getStat().setPlayDuration(currentPlayPosition);
		}

		if (mControlPanel != null) {
			mControlPanel.onDestroy();
		}

		// 上传VV统计
		mActivity.uploadLocalCacheVV();

		mControlPanel.setShowProgress(false);
		onDestroy(true);
		mActivity.setStat(null);
		// VIDEO_HISTORY_FINISH keeps onPause from overwriting the position with a player reading.
		currentPlayPosition = VIDEO_HISTORY_FINISH;
		Object[] mForStatistics = new Object[4];
		// Only slot 0 is filled, marking the next play as a continuation for statistics.
		mForStatistics[0] = Stat.FROM_TYPE_CONTINUE;
		mActivity.getE().mForStatistics = mForStatistics;

		// 播放到尾部时，默认播放同专辑下一个
		if (!PlayTools.ifNullTNextObject(mActivity)) {
			// The next D object is looked up by album and episode ids, except for _cid 6, where
			// the episode id alone is used.
			if (mActivity.getA()._cid != 6) {
				mActivity.setNextD(mControlData
						.isFinishDownloadByAlbumIdAndTvId(mActivity.getA()._id,
								mActivity.getNextT()._id));
			} else {
				mActivity.setNextD(mControlData
						.getDownloadObjectByTvId(mActivity.getNextT()._id));
			}
		}

		if (!PlayTools.ifNullTNextObject(mActivity)
				&& !PlayTools.ifNullNextPlayAddr(mActivity)) {
			UIUtils.toast(mActivity,
					R.string.play_control_auto_next);
			// The next address is used only when the next T differs from the current one by _id;
			// otherwise it is set to null.
			mActivity.setPlayAddr(mActivity.getT()._id != mActivity.getNextT()._id ? mActivity.getNextPlayAddr()
					: null);
			mActivity.setT(mActivity.getNextT());

			mActivity.setD(null);
			mActivity.init();
		} else {
			// Without a next episode, the album in E's aNextId is loaded when that id is non-zero;
			// the record play source opens the record panel instead of calling init. With an id of
			// 0, nothing follows the teardown.
			_A aObj = new _A();
			aObj._id = mActivity.getE().aNextId;
			if (aObj._id != 0) {
				mActivity.setPlayAddr(null);
				mActivity.setT(null);
				mActivity.setA(aObj);

				if (mActivity.playFromType == Constants.PLAY_FORM_TYPE_RECORD) {
					mActivity.mTvRecordPanel = TvRecordPanel
							.getInstance(mActivity);
					mActivity.mTvRecordPanel.onCreate();
				} else {
					UIUtils.toast(mActivity,
							R.string.play_control_auto_next_album);
					mActivity.init();
				}
			}
		}
	}

	@Override
	public void createSearchPanel() {
		mActivity.getUser_2().panelOnPause();
		if (mActivity.getUser_2().getSearchPanel() == null) {
			mActivity.getUser_2().setSearchPanel(new SearchPanel(mActivity));
		}
	}

	/**
	 * Status 1 (loading after resume) stops playback; status 2 (stream buffering) pauses it.
	 */
	public void onPauseForces() {
		if (null != mVideoView && videoPlayStatus == 1) {
			mVideoView.stopPlayback();
		}
		if (videoPlayStatus == 2) {
			mVideoView.pause();
			setPause(true);
		}
	}

	/**
	 * percent is the vertical drag as a fraction of screen height, and it is halved, so a
	 * full-height swipe moves half the volume range.
	 */
	@Override
	public void onVolumeSlide(float percent) {
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;

			// 显示
			mOperationBg.setImageResource(R.drawable.video_volumn_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}

		// Example: max 15, start 6 and percent 0.4 give 0.2 * 15 + 6 = 9, so index 9 and text 60%;
		// results are clamped to 0..max.
		float volume = (percent / 2) * mMaxVolume + mVolume;
		int index = (int) volume;
		if (volume > mMaxVolume) {
			index = mMaxVolume;
			volume = mMaxVolume;
		} else if (volume < 0) {
			index = 0;
			volume = 0;
		}

		// 显示
		mPercentText.setText(((int) (volume * 100 / mMaxVolume)) + "%");
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	@Override
	public void onBrightnessSlide(float percent) {
		// A window brightness of 0 or below, such as -1 for following the system setting, starts
		// the slide at 0.5.
		if (mBrightness < 0) {
			mBrightness = mActivity.getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
			mOperationBg.setImageResource(R.drawable.video_brightness_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);

		}

		WindowManager.LayoutParams lpa = mActivity.getWindow()
				.getAttributes();

		// Example: start 0.5 and percent 0.3 give 0.8, shown as 80%; the result is clamped to
		// 0.01..1.0.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}

		mActivity.getWindow().setAttributes(lpa);
		mPercentText.setText(((int) (lpa.screenBrightness * 100)) + "%");
	}

	@Override
	public void onSeekForBarSlide(float percent) {

	}

	/**
	 * percent is a fraction of screen width, and a full-width swipe equals 60000 ms; e.g. position
	 * 30000 and percent 0.1 seek to 36000. A seek is applied only while the target is still below
	 * the duration.
	 */
	@Override
	public void onSeekBakBarSlide(float percent) {
		int mCurrentPostion = 0;
		if (mVideoView != null) {
			mCurrentPostion = mVideoView.getCurrentPosition();
		} else {
			mCurrentPostion = currentPlayPosition;
		}

		if (mVideoView != null
				&& (mVideoView.getDuration() > (int) (mCurrentPostion + percent * 60000))) {
			mVideoView
					.seekTo((int) (mCurrentPostion + percent * 60000));
			progressChanged();
			mSeekTimeText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismissPic() {
		// Resetting to -1 makes the next volume or brightness slide record a fresh starting value.
		mVolume = -1;
		mBrightness = -1f;

		mVolumeBrightnessLayout.setVisibility(View.GONE);
		mSeekTimeText.setVisibility(View.GONE);

	}

	/**
	 * e1 is the gesture start and e2 the current point. Moves under 2 px on either axis are
	 * ignored, which also keeps the slope ratios from dividing by zero.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float mOldX = e1.getX(), mOldY = e1.getY();
		float x = (int) e2.getRawX(), y = (int) e2.getRawY();

		if (Math.abs(mOldY - y) < 2 || Math.abs(mOldX - x) < 2) {
			return false;
		}

		// Slopes steeper than 82 degrees (tan about 7.1) count as vertical, e.g. dy 100 over dx 10
		// is 10; the right third controls volume and the left third brightness.
		if (mOldX > windowWidth * 2.0f / 3.0
				&& x > windowWidth * 2.0f / 3.0
				&& Math.abs(mOldY - y) / Math.abs(mOldX - x) > Math
						.tan((82 * (Math.PI / 180)))) {
			// Dragging upward makes mOldY - y positive, which raises the volume.
			onVolumeSlide((mOldY - y) / windowHeight);
		} else if (mOldX < windowWidth / 3.0 && x < windowWidth / 3.0
				&& Math.abs(mOldY - y) / Math.abs(mOldX - x) > Math
						.tan((82 * (Math.PI / 180)))) {
			onBrightnessSlide((mOldY - y) / windowHeight);
		} else if (Math.abs(mOldY - y) / Math.abs(mOldX - x) < Math
				.tan((8 * (Math.PI / 180)))) {
			float distance = mOldX - x;// 当前值
			// Only the change since the last event is applied, because the distance is measured
			// from the gesture start; cleanLastSeekDistance resets it between gestures.
			float delta = lastSeekDistance - distance;// 当前值 - 上一个值

			lastSeekDistance = mOldX - x;

			// Dragging right makes the distance more negative, so the delta is positive and the
			// seek goes forward, e.g. from -50 to -80 gives 30, then 30 / windowWidth.
			onSeekBakBarSlide(delta / windowWidth);
		}

		return false;
	}

	@Override
	public int getTopPicH() {
		return mControlPanel.getTopPicHigh();
	}

	@Override
	public int getBottomPicH() {
		return mControlPanel.getBottomPicHigh();
	}

	@Override
	public void cleanLastSeekDistance() {
		lastSeekDistance = 0;
	}

}
