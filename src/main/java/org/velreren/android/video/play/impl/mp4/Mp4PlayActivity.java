/*
 * Plays an online video for the album carried by eObj and handles the player's lifecycle, keys and
 * exit. onCreate registers a connectivity receiver and starts an update poll on mHandler. On a
 * version change it shows a two-step help overlay first; otherwise it goes straight to
 * initByCheckNetwork. init runs GetAblmTask, whose callback sets the current and next episodes and
 * picks a TS or mp4 address; playMp4 then builds the Mp4User. When the request fails,
 * onNetWorkException falls back to controlData and offers exit or retry, and exits end in
 * killProcessWithAnimation.
 */
package org.velreren.android.video.play.impl.mp4;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian._A;
import hessian._R;
import hessian._T;

import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils.NetworkStatus;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.play.task.GetAblmTask;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.database.adapter.StatisticsUtil;
import org.velreren.android.video.play.PlayTools;
import org.velreren.android.video.play.impl.ControlPanel;
import org.velreren.android.video.play.impl.PlayNetWorkReciever;
import org.velreren.android.video.util.Constants;
import org.velreren.android.video.util.UIs;
import org.velreren.android.video.util.UpdateUtils;
import org.velreren.android.video.view.animation.TVOffAnimation;

public class Mp4PlayActivity extends AbstractPlayActivity {

	/**
	 * Message code for mHandler's update poll; onCreate posts it and onDestroy removes any pending
	 * copy.
	 */
	protected final static int WHAT_UPDATE = 1;
	
	/**
	 * Created in onCreate with no user; playMp4 attaches each new Mp4User through setUser.
	 */
	private PlayNetWorkReciever mNetWorkReciever;
	/**
	 * Help overlays used by help(): tapping the first removes it and reveals the second, and
	 * tapping the second ends the help flow.
	 */
	private FrameLayout helpLayout1;
	private FrameLayout helpLayout2;

	/**
	 * Polls once a second until the init data carries a non-empty did, then runs the APK update
	 * check a single time and drops any queued poll. onDestroy drops the poll too.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_UPDATE:
				if(QYVedioLib.mInitApp == null || StringUtils.isEmpty(QYVedioLib.mInitApp.did)){
					// Keeps retrying while init data is absent; there is no retry limit, so this
					// loops until the update check runs or the activity is destroyed.
					mHandler.sendEmptyMessageDelayed(WHAT_UPDATE, 1000L);
				}else {
					// The update dialog's click listener does nothing, so the dialog's own
					// handling decides what a click does.
					UpdateUtils.updateAPK(Mp4PlayActivity.this, new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					removeMessages(WHAT_UPDATE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the first overlay and wires both taps. Playback starts from here only after the second
	 * overlay is tapped, which stores the current version and calls initByCheckNetwork. If
	 * helpLayout1 is not in the layout, nothing is shown and this method never starts playback.
	 */
	public void help(){
		final String curr_version = Utility.getVersionName(getThis());
		helpLayout1 = (FrameLayout) findViewById(R.id.helpLayout1);
		helpLayout2 = (FrameLayout) findViewById(R.id.helpLayout2);
		if(helpLayout1 != null){
			helpLayout1.setVisibility(View.VISIBLE);
			helpLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup vG = (ViewGroup) v.getParent();
					if (vG != null) {
						vG.removeView(v);
						// The second overlay is shown only after the first has actually been
						// removed; if the tapped view has no parent, the tap does nothing.
						helpLayout2.setVisibility(View.VISIBLE);
					}

				}
			});
		}
		if(helpLayout2 != null){
			helpLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup vG = (ViewGroup) v.getParent();
					if (vG != null) {
						vG.removeView(v);
						// The hasKey check gates the shortcut offer, and setCreateShort is called
						// right after the dialog is shown, whatever the user then picks.
						if(!SharedPreferencesFactory.hasKey(getThis(), "DIALOG_CREATE_SHORT")){
							QyBuilder.call(getThis(),
										    getString(R.string.dialog_create_short_title),
										    getString(R.string.dialog_ok),
										    getString(R.string.dialog_no_thanks),
										    getThis().getString(R.string.dialog_create_short),
										    new OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Only the positive button has an action; the
													// negative listener is null.
													UIs.createShortCutIcon(getThis());
												}
											}, null);
							SharedPreferencesFactory.setCreateShort(getThis());
						}
						// Saving the current version makes onCreate find old and current equal on
						// the next launch, so the help overlays are skipped.
						SharedPreferencesFactory.set(getThis(),
								"KEY_VERSION_UPGRADE",
								curr_version);
						initByCheckNetwork();
					}
				}
			});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_play_mp4);
		// init tests playingCategory._id against -101, so the category set here decides whether
		// play history is looked up.
		playingCategory = CategoryFactory.NEW;
		mPlayRootLayout = findViewById(R.id.playRootLayout);
		mNetWorkReciever = new PlayNetWorkReciever(getThis(), null);
		// Both receivers are registered before any loading starts, so network changes are seen
		// during the help overlays too.
		registerBroadCast(mNetWorkReciever, ConnectivityManager.CONNECTIVITY_ACTION);
		registerBroadCast(unlockReceiver, Intent.ACTION_USER_PRESENT);

		// When eObj or its aObj is missing, nothing is loaded: no update poll, no help and no
		// init.
		if (eObj != null && eObj.aObj != null) {
			mHandler.sendEmptyMessage(WHAT_UPDATE);
			// "3.0" is the default when no version was stored. For example, a stored "3.0" against
			// a current "3.1" shows the help overlays, and equal strings go straight to
			// initByCheckNetwork.
			final String old_version = SharedPreferencesFactory.get(getThis(), "KEY_VERSION_UPGRADE","3.0");
			final String curr_version = Utility.getVersionName(getThis());
			if (!old_version.equals(curr_version)) {
				LogicVar.isFirstLauch = true;
				help();
			}else{
				initByCheckNetwork();
			}
		}
	}

	@Override
	public void initStat() {
		// A new Stat replaces the previous one on each init call, so stat fields set earlier do
		// not carry over.
		mStatObj = new Stat(getThis(), Stat.TYPE_ONLINE);
		mStatObj.setExtra(eObj.mForStatistics);
		mStatObj.setMkey("YOUR_STAT_MKEY");
		mStatObj.setUid("");
	}

	/**
	 * Returns true for any status other than OFF, MOBILE_3G and MOBILE_2G. For those three it
	 * shows a dialog and returns false, so the caller does not init at once. OFF only offers to
	 * finish. On 2G or 3G, continuing calls init() directly with no arguments, which skips this
	 * check and leaves ifIgnory false.
	 */
	private boolean checkNetWork() {
		boolean result = true;
		NetworkStatus mNetworkStatus = NetWorkTypeUtils.getNetworkStatus(getThis());
		if(mNetworkStatus == NetworkStatus.OFF){
			PlayTools.alertDialog(getThis(),
					R.string.dialog_network_off,
					R.string.dialog_ok_i_know,
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			result = false;
		}
		else if(mNetworkStatus == NetworkStatus.MOBILE_3G){
			PlayTools.alertDialog(getThis(),
					R.string.dialog_2g3g,
					R.string.dialog_2g3g_ok,
					R.string.dialog_2g3g_cancelplay,
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							init();
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PlayTools.finishPlayActivity(getThis());
						}
					});
			result = false;
		}
		else if(mNetworkStatus == NetworkStatus.MOBILE_2G){
			PlayTools.alertDialog(getThis(),
					R.string.dialog_2g3g,
					R.string.dialog_2g3g_ok,
					R.string.dialog_2g3g_cancelplay,
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							init();
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PlayTools.finishPlayActivity(getThis());
						}
					});
			result = false;
		}
		return result;
	}

	/**
	 * ================== 准备数据 ==================
	 */
	@Override
	public void initByCheckNetwork(Object...objects) {
		// Arguments pass through unchanged, so a Boolean first argument reaches init as ifIgnory.
		if (checkNetWork()) {
			init(objects);
		}
	}
	
	@Override
	public void init(Object...objects) {
		// An empty tsType turns supportTs off, which makes every address below come from the mp4
		// path.
		ts_type = QYVedioLib.mInitApp.tsType;
		if(StringUtils.isEmpty(ts_type)){
			supportTs = false;
		}else {
			setCurTSType(ts_type);
			supportTs = true;
		}
		// ifIgnory is the first argument cast to Boolean, or false when no arguments are given.
		// When it is true, addresses are fetched but playMp4 is not started.
		final boolean ifIgnory = !StringUtils.isEmptyArray(objects) ?(Boolean)objects[0] : false;
		initStat();
		if (PlayTools.ifNullAObject(getThis())) {
			return;
		}
		// The starting tv_id is chosen in order: -1 for category -101, otherwise from play
		// history, and eObj.tObj overrides both.
		int tv_id = -1;
		// Category id -101 skips the play-history lookup and starts from the beginning.
		if (playingCategory != null && playingCategory._id == -101) {
			// 如果是其他更新设置时间为空
			tv_id = -1;
			eObj.playTime = 0;
		} else {
			tv_id = setLastVideoPlayTime();
		}

		if (eObj.tObj != null) {
			// 如果有tObj说明是点历史、选集时进来的
			tv_id = eObj.tObj._id;
		}
		
		final int album_id = eObj.aObj._id;
		// Final copies are needed because the callbacks below read album_id and c_tv_id after init
		// returns.
		final int c_tv_id = tv_id;
			GetAblmTask mHessianTask = new GetAblmTask(getThis(), TAG, new IDataTask.AbsOnAnyTimeCallBack() {
						
						@Override
						public void onPostExecuteCallBack(Object... objects) {
							if(!StringUtils.isEmptyArray(objects) && objects[0] instanceof _A){
								_A aObj = (_A) objects[0];
								// A missing or empty tv map is treated like a failed request and
								// falls through to onNetWorkException below.
								if (aObj != null && !StringUtils.isEmptyMap(aObj.tv)) {
									setA(aObj);
									//get tv
									Map<String, Object> tMap = aObj.tv;
									if (!StringUtils.isEmptyMap(tMap) && tMap.get(0) != null) {
										setT((_T)tMap.get(0));
									}else{
										onNetWorkException(objects);
										return;
									}
									// The next episode may be null, and
									// PlayTools.ifNullTNextObject below guards its use.
									setNextT((_T)tMap.get(1));
									//get real mp4 addr
									
									if(!supportTs){
										touchRealMp4ForOnline(ifIgnory, false);
									}else {
										List<_R> listR = getTSList(tMap, 0);
										if(listR == null || listR.size() == 0){
											touchRealMp4ForOnline(ifIgnory, false);
										}else{
											if(!ifIgnory){
												setPlayAddr(getRealTsURL(listR, sCurTSType));	
												mStatObj.setResType(sCurTSType);
												playMp4();
												touchRealMp4ForOnline(true, true);
											}
										}
									}
									
									//get next tv
									if(!PlayTools.ifNullTNextObject(getThis())){
										//get next download
										if(aObj._cid != 6){
											setNextD(controlData.isFinishDownloadByAlbumIdAndTvId(aObj._id,getNextT()._id));
										}else{
											setNextD(controlData.getDownloadObjectByTvId(getNextT()._id));
										}
										//get next real mp4 addr
										if(!supportTs){
											PlayTools.touchRealMp4(getThis(), getA(), 
													getNextT(), getNextT().url,
													new IDataTask.AbsOnAnyTimeCallBack() {

														@Override
														public void onPostExecuteCallBack(Object... objects) {
															if(!StringUtils.isEmptyArray(objects) && objects[0] instanceof String){
																setNextPlayAddr((String)PlayTools.mp4AddrTask.paras(getThis(), objects[0]));
															}
														}
													});
										}else {
											List<_R> listR = getTSList(tMap, 1);
											if(listR == null || listR.size() == 0){
												PlayTools.touchRealMp4(getThis(), getA(), 
														getNextT(), getNextT().url,
														new IDataTask.AbsOnAnyTimeCallBack() {

															@Override
															public void onPostExecuteCallBack(Object... objects) {
																if(!StringUtils.isEmptyArray(objects) && objects[0] instanceof String){
																	setNextPlayAddr((String)PlayTools.mp4AddrTask.paras(getThis(), objects[0]));
																}
															}
														});
											}else{
												setNextPlayAddr(getRealTsURL(listR, sCurTSType));	
											}
										}
									}else{
										setNextD(null);
									}
									// Returning here keeps a successful response from also running
									// the fallback at the end.
									return;
								}
							}
							onNetWorkException(objects);
						}
						
						@Override
						public void onNetWorkException(Object... objects) {
							if(getA() == null){
								setA(controlData.get_A(album_id, null,true));
							}
							if(getA() != null){
								List<_T> tObjList = controlData.getTvByTvIdAndAlbumId(c_tv_id, album_id,true,null);
								if(!StringUtils.isEmptyList(tObjList)){
									setT(tObjList.get(0));
									if(tObjList.size() >1){
										setNextT(tObjList.get(1));
									}
								}
								//是否存在下次播放
								if(!PlayTools.ifNullTNextObject(getThis())){
									setNextD(controlData.isFinishDownloadByAlbumIdAndTvId(album_id,getNextT()._id));
									if(getNextD() != null){
										return;
									}
									PlayTools.touchRealMp4(getThis(), getA(), 
											getNextT(), getNextT().url,
											new IDataTask.AbsOnAnyTimeCallBack() {
	
												@Override
												public void onPostExecuteCallBack(Object... objects) {
													if(!StringUtils.isEmptyArray(objects) && objects[0] instanceof String){
														setNextPlayAddr((String)PlayTools.mp4AddrTask.paras(getThis(), objects[0]));
													}
												}
											});
								}
								//显示网络异常AlertDailog
								QyBuilder.call(getThis(),
										getThis().getString(R.string.dialog_default_title),
										getThis().getString(R.string.dialog_exit),
										getThis().getString(R.string.dialog_default_retry),
										getThis().getString(R.string.dialog_request_failure),
										new OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												finish();
												killProcessWithAnimation();
											}
										},
										new OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												init();
											}
										});
							}else{
								//显示网络异常AlertDailog
								QyBuilder.call(getThis(),
										getThis().getString(R.string.dialog_default_title),
										getThis().getString(R.string.dialog_exit),
										getThis().getString(R.string.dialog_default_retry),
										getThis().getString(R.string.dialog_request_failure),
										new OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												finish();
												killProcessWithAnimation();
											}
										},
										new OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												init();
											}
										});
							}
						}
					});
			// For _cid 4 with a current episode set, a positive tv_id is sent. Otherwise the tv id
			// is sent as null and getT()._od goes in the last parameter. Every other case sends
			// tv_id as given, which can be "-1".
			if(getA()._cid == 4 && getT() != null ){//电视剧播放记录
				if(tv_id > 0){
					mHessianTask.execute(String.valueOf(album_id),"1",String.valueOf(tv_id),ts_type,null);
				}else {
					mHessianTask.execute(String.valueOf(album_id),"1",null,ts_type,String.valueOf(getT()._od));	
				}
			}else{
				mHessianTask.execute(String.valueOf(album_id),"1",String.valueOf(tv_id),ts_type,null);
			}
	}
	

	/**
	 * ================== 开始播放 ==================
	 */
	public void playMp4() {
		if(mStatObj != null){
			// VV2 is flagged and timestamped before the player is built, so the timer starts at
			// this call.
			mStatObj.setIsVV2(1);
			mStatObj.vv2ListenTimsStamp = System.currentTimeMillis();
		}
		// setD(null) clears any download object before the new user is created.
		setD(null);
		// Next album id wraps around albumIdList. With ["5","7","9"] and current 9, the index is
		// 2, the last one, so it becomes -1 and get(0) gives 5. An id not in the list also gives
		// index -1 and the first entry.
		if (albumIdList != null && albumIdList.size() != 0) {
			int playIndex = albumIdList.indexOf(String.valueOf(eObj.aObj._id));
			if (playIndex == (albumIdList.size() - 1)) {
				playIndex = -1;
			}
			eObj.aNextId = StringUtils.toInt(albumIdList.get(playIndex	+ 1), 0);
		}
		DebugLog.log(TAG, "current album id = " + eObj.aObj._id);
		DebugLog.log(TAG, "next album id = " + eObj.aNextId);
		// Each call builds a fresh Mp4User and hands it to the network receiver before calling its
		// onCreate.
		mUser = new Mp4User(getThis());
		mNetWorkReciever.setUser(mUser);
		mUser.onCreate();
		mUser.mControlPanel.setPlayControlStatus(false);
	}

	/**
	 * 重新获取真实mp4地址
	 *
	 * 在线时Download处用到
	 *
	 * @param ifIgnory
	 *            获取成功，是否无视继续播放
	 * @param forDownload
	 *            是否只获取下载地址
	 */
	protected void touchRealMp4ForOnline(final boolean ifIgnory, final boolean forDownload) {
		// With forDownload false, the parsed address becomes the play address and sCurTSType takes
		// getT()._res; with true, the raw string is stored as the download address without
		// parsing. playMp4 runs only when both flags are false. Failure dialogs appear only when
		// ifIgnory is false, and their retry calls init(ifIgnory), which here passes false.
		if (!PlayTools.ifNullTObject(getThis())) {
			PlayTools.touchRealMp4(getThis(), getA(), getT(), getT().url,
					new IDataTask.AbsOnAnyTimeCallBack() {

						@Override
						public void onPostExecuteCallBack(Object... objects) {
							if (!StringUtils.isEmptyArray(objects) && objects[0] instanceof String) {
								if (!StringUtils.isEmptyArray(objects)
										&& objects[0] instanceof String) {
									if(!forDownload){
										setPlayAddr((String) PlayTools.mp4AddrTask.paras(getThis(), objects[0]));
										sCurTSType = getT()._res;
									}else{
										setDownloadAddr((String)objects[0]);
									}
								}

								if (!ifIgnory && !forDownload) {
									playMp4();
								}
							}
						}

						@Override
						public void onNetWorkException(Object... objects) {
							if (!ifIgnory) {
								PlayTools.alertDialog(getThis(),
										R.string.dialog_real_addr,
										R.string.dialog_default_ok,
										R.string.dialog_default_retry,
										new OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												PlayTools.finishPlayActivity(getThis());
											}
										},
										new OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
													init(ifIgnory);
											}
										});
							}
						}
					});
		}else{
			if (!ifIgnory && !forDownload) {
				PlayTools.alertDialog(getThis(),
						R.string.dialog_real_addr,
						R.string.dialog_default_ok,
						R.string.dialog_default_retry,
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PlayTools.finishPlayActivity(getThis());
							}
						},
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									init(ifIgnory);
							}
						});
			}
		}
	}
	
	/**
	 * Returns the ts_res list of the entry stored under index in the tv map, or null when it is
	 * absent or empty, so callers test one case.
	 */
	private List<_R> getTSList(Map<String, Object> map,int index){
		List<_R> listR;
		_T tvEpisode = (_T)map.get(index);
		listR = tvEpisode.ts_res;
		if(listR == null ||listR.size() <= 0){
			listR = null;
		}
		return listR;
	}
	
	/**
	 * With one entry, its vid is used and sCurTSType takes its r_t, whatever tsType is. With
	 * several, the last entry whose r_t equals tsType wins, and with no match the first entry is
	 * used and sCurTSType updated. For r_t values [1,2,4]: tsType 2 gives the second vid, and
	 * tsType 3 gives the first with sCurTSType 1. An empty or null list returns "".
	 */
	private String getRealTsURL(List<_R> list,int tsType){
		String tsaddr = "";
		if (list != null && list.size() != 0) {
			if(list.size() == 1){
				sCurTSType = list.get(0).r_t;
				tsaddr = list.get(0).vid;
			}else{
				for(int i = 0; i < list.size(); i++){
					if(tsType == list.get(i).r_t){
						tsaddr = list.get(i).vid;
					}
				}
				if(StringUtils.isEmpty(tsaddr)){
					sCurTSType = list.get(0).r_t;
					tsaddr = list.get(0).vid;
				}
			}
		}
		return tsaddr;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_SEARCH: {
			if (getUser_2() == null) {
				return false;
			}

			if (mListPanel != null && mListPanel.isHasShown()) {
				return false;
			}

			if (mTvRecordPanel != null && mTvRecordPanel.isHasShown()) {
				return false;
			}

			if (getUser_2().mSearchPanel != null && getUser_2().mSearchPanel.isHasShown()) {
				return true;
			}

			boolean isPause = getUser_2().onClickPause(true);
			TextView mPlayControlPause = (TextView) findViewById(R.id.playControlPause);
			if (mPlayControlPause != null) {
				mPlayControlPause
						.setBackgroundResource(!isPause ? R.drawable.play_ctrl_pause_bg
								: R.drawable.play_ctrl_played_bg);
			}

			getUser_2().createSearchPanel();

			return false;
		}
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:{
			DebugLog.log(TAG,"onKeyDown: volume Key");
			// Volume keys go to the superclass overload with the extra true argument.
			return super.onKeyDown(keyCode, event, true);
		}
		case KeyEvent.KEYCODE_BACK: {
			if (mUser != null && mUser.getSearchPanel() != null) {
				mUser.getSearchPanel().onDestroy();
				return true;
			}
			if (mUser != null && mUser.mControlPanel != null) {
				if (mListPanel != null && mListPanel.closeControlDetailPop()) {
					return true;
				}

				if (mListPanel != null && mListPanel.isHasShown()) {
					mListPanel.onDestroy();
					if(mUser.isPause()){
						boolean isPause = mUser.onClickPause(false);
						TextView mPlayControlPause = (TextView) findViewById(R.id.playControlPause);
						if (mPlayControlPause != null) {
							mPlayControlPause.setBackgroundResource(!isPause ? R.drawable.play_ctrl_pause_bg
									: R.drawable.play_ctrl_played_bg);
						}
					}
					return true;
				}

				if (mTvRecordPanel != null && mTvRecordPanel.isHasShown()) {
					mTvRecordPanel.onDestroy();
					// Closing the record panel after playing from a record re-runs init and resets
					// playFromType to normal, instead of resuming.
					if (playFromType == Constants.PLAY_FORM_TYPE_RECORD) {
						init();
						playFromType = Constants.PLAY_FROM_TYPE_NORMAL;
						return true;
					}
					if(mUser.isPause()){
						boolean isPause = mUser.onClickPause(false);
						TextView mPlayControlPause = (TextView) findViewById(R.id.playControlPause);
						if (mPlayControlPause != null) {
							mPlayControlPause.setBackgroundResource(!isPause ? R.drawable.play_ctrl_pause_bg
									: R.drawable.play_ctrl_played_bg);
						}
					}
					return true;
				}
			}

			// With a control panel present, Back always ends in the exit dialog and never in the
			// retry dialog below.
			if (mUser != null && mUser.mControlPanel != null) {
				QyBuilder.call(this,
						getString(R.string.dialog_exit),
						getString(R.string.dialog_exit_appl),
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// With no user, the process is killed here before the stat and
								// teardown steps run.
								if (getThis().getUser_2() == null) {
									finish();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
								// The duration is recorded on the stat before
								// StatisticsUtil.builder and uploadLocalCacheVV, so the uploaded
								// data includes it.
								if(getStat() != null){
									getStat().setIsVideo3(1);
									getStat().setPlayDuration(getUser_2().currentPlayPosition);
								}
								StatisticsUtil.builder();
								uploadLocalCacheVV(true);
								// The user is paused, its progress reset and destroyed before the
								// closing animation ends the process.
								getUser_2().panelOnPause();
								getUser_2().onProgressDrawing(0);
								getUser_2().onClickPause(true);
								getUser_2().setCanShowing(false);
								getUser_2().onDestroy(true);
								killProcessWithAnimation();
							}
						});
				return true;
			}
			QyBuilder.call(getThis(),
					getThis().getString(R.string.dialog_default_title),
					getThis().getString(R.string.dialog_rechoose),
					getThis().getString(R.string.dialog_default_retry),
					getThis().getString(R.string.dialog_request_failure_choose),
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The rechoose button builds a new Mp4User without onCreate. It
							// redraws an existing ControlPanel or creates a new one.
							mUser = new Mp4User(getThis());
							if (mUser.mControlPanel != null
									&& mUser.mControlPanel instanceof ControlPanel) {
								mUser.mControlPanel.onDraw();
							} else {
								mUser.mControlPanel = new ControlPanel(getThis());
							}
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retry re-inits only when no user exists, so an existing user is left
							// as it is.
							if (mUser == null) {
								init();
							}
						}
					});
			return true;
		}

		default:
			return true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the poll keeps mHandler from running the update check after the activity is
		// gone.
		mHandler.removeMessages(WHAT_UPDATE);
		// The tv record is written through DelegateController for getA() before destoryAll runs.
		DelegateController.asyncDbOperator(this,getA(),QYVedioLib.getInstance().getTvRecordAgent());
		destoryAll();
	}
	
	public void killProcessWithAnimation(){
		// Stacks a black full-screen view and then the bg image onto mPlayRootLayout, which must
		// be a ViewGroup for the casts. TVOffAnimation plays on the image, and the process is
		// finished and killed only when the animation ends.
		final ImageView image = new ImageView(this);
		final ImageView imageBg = new ImageView(this);
		imageBg.setBackgroundColor(Color.BLACK);
		imageBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		((ViewGroup)mPlayRootLayout).addView(imageBg);
		
		final TVOffAnimation animation = new TVOffAnimation();
		image.setBackgroundResource(R.drawable.bg);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		((ViewGroup)mPlayRootLayout).addView(image);
		
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
		image.startAnimation(animation);
	}
	
	/**
	 * 播放之前判断播放记录的播放事件
	 */
	public int setLastVideoPlayTime() {
		RC rcObj = null;
		int tv_id = -1;
		if (eObj.tObj != null) {
			// 如果电影或综艺，音乐，新闻获取历史播放记录
			tv_id = eObj.tObj._id;
			switch (eObj.aObj._cid) {
			case 2:
			case 4:
				break;
			default:
				rcObj = controlData.getLocalRcByTvID(tv_id);
				break;
			}
		} else {
			// 其他获取历史播放记录
			rcObj = controlData.getLocalRCByAlbumID(eObj.aObj._id);
		}
		if (rcObj != null) {
			eObj.playTime = (int) rcObj.videoPlayTime;
			tv_id = rcObj.tvId;
		} else {
			eObj.playTime = 0;
		}
		return tv_id;
	}
	
	@Override
	protected void onPause() {
		// Open detail popups of the list and search panels are closed before the superclass
		// pauses.
		if (mListPanel != null) {
			mListPanel.closeControlDetailPop();
		}
		
		if (mUser != null && mUser.mSearchPanel != null) {
			mUser.mSearchPanel.closeControlDetailPop();
		}

		super.onPause();
	}


}
