/*
 * Startup screen that decides, after the first idle moment on the main thread, whether to start
 * playback or report that there is no network. With a network it requests the app init data, sends
 * statistics on a background thread and runs a GetViewObject task. That task's callback takes the
 * first album id from the returned data into the shared initLocalData and starts Mp4PlayActivity
 * through PreparePlayer, either directly or through mHandler after an optional splash delay.
 * Without a network, or when the user retries from a dialog, launch runs again. Pressing back
 * finishes the activity and kills the process.
 */
package com.prisafen.xvideo.tiantianxiangshang;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hessian.ViewObject;
import hessian._A;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.Nav;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.PreparePlayer;
import org.velreren.android.play.task.GetViewObject;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.database.adapter.StatisticsUtil;
import org.velreren.android.video.factory.IfaceDataTaskFactory;
import org.velreren.android.video.factory.ViewObjectFactory;
import org.velreren.android.video.meta.AladdinData;
import org.velreren.android.video.meta.InitLocalData;
import org.velreren.android.video.play.impl.mp4.Mp4PlayActivity;
import org.velreren.android.video.playImpl.PlayerControlData;

/**
 *软件进入页
 */
public class WelcomeActivity extends Activity {
	protected final String TAG = getClass().getSimpleName();

	protected ViewObject mViewObject; // 本地首页数据

	protected boolean ifNetWork = false; // 是否可以访问网络
	protected boolean hasLocalData = false; // 是否存在本地首页数据

	/**
	 * Passed unchanged to the init task request in underNetWork.
	 */
	int initType = 0;

	/**
	 * Set by the back key so that onDestroy also kills the process.
	 */
	private boolean iskillProcess = false;

	private FrameLayout bootFrameImg = null;
	private ImageView bootImage = null;
	private LinearLayout qiyi_progress = null;
	private ImageView qiyi_logo = null;

	private boolean flagForShowBootPic = false; //此标志位用来标识是否需要动态显示开机画面
	private boolean isShowBootPic = false;
	/**
	 * Defaults to 2000 ms; this is the delay used by playStart when the splash image is shown.
	 */
	private int bootImgShowTime = BOOT_IMG_SHOW_TIME; //开机画面展示时间
	/**
	 * Message code that mHandler recognizes; any other code is ignored.
	 */
	private final int INTENT_MAIN_ACTIVITY = 0x100;
	/**
	 * Indexes 0 to 4 are used by getAlbumIdListForYule as the replacement string and as the
	 * separator characters.
	 */
	String[] specChar = { "", "[", "]", ",", "~", "*" };
	/**
	 * Shared by the GetViewObject callback, playStart and the handler, so values from an earlier
	 * callback stay in place until they are replaced.
	 */
	InitLocalData initLocalData = new InitLocalData();
	String newAlbumId = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_launch);
		bootFrameImg = (FrameLayout)findViewById(R.id.frameBootImg);
		bootImage = (ImageView)findViewById(R.id.bootImage);
		qiyi_progress = (LinearLayout)findViewById(R.id.qiyi_progress);
		qiyi_logo = (ImageView)findViewById(R.id.qiyi_logo);		

		// Returning false removes the idle handler after one run, so launch starts once, when the
		// queue first has no pending work after the layout is set.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			
			@Override
			public boolean queueIdle() {
				launch();
				return false;
			}
		});
	}

	/**
	 * 应用启动
	 */
	protected void launch() {
		// Reads the stored device type, with "-1" as the default; onNetWorkException may later
		// replace it with "2".
		QYVedioLib.mInitApp.device_type = SharedPreferencesFactory.getDeviceType(getThis(), "-1");
		// 禁止软件启动时小图标出现推荐消息
		LogicVar.isAppQuitCanPushMsg = false;
		// 查询默认本地首页数据
		this.mViewObject = ViewObjectFactory.getLocalViewObject(this.getThis(), CategoryFactory.INDEX);

		//是否存在本地首页数据
		this.hasLocalData = !ViewObjectFactory.isEmptyViewObject(this.mViewObject);
		// 是否有网：获取可用网络信息
		this.ifNetWork = NetWorkTypeUtils.getAvailableNetWorkInfo(getThis()) != null;

		// Network availability is only checked here; a failed request is handled inside the task
		// callbacks.
		if (this.ifNetWork) { // 有网
			underNetWork();
		} else { // 直接退出提示
			off();
		}
	}

	// 有网情况下，程序开启动作。
	protected void underNetWork() 
	{
		
		// 请求应用初始化数据
		IfaceDataTaskFactory.mIfaceInitAppTask.todo(getThis(), TAG,
				new IDataTask.AbsOnAnyTimeCallBack() {

					@Override
					public void onPostExecuteCallBack(Object... params) {
						// The response is parsed only when at least one result parameter arrived.
						if (StringUtils.isEmptyArray(params) == false) {
							IfaceDataTaskFactory.mIfaceInitAppTask.paras(getThis(), params[0]);
							DebugLog.log("WelcomeActivity", "InitAppTask Success!");
						}
					}

					@Override
					public void onNetWorkException(Object... params) {
						// On a network failure the device type is forced to "2" and saved, so the
						// next launch reads "2" at the start of launch.
						QYVedioLib.mInitApp.device_type = "2";
						SharedPreferencesFactory.setDeviceType(getThis(),
								QYVedioLib.mInitApp.device_type);
					}
				}, initType);
		// Statistics are sent off the main thread so that network I/O does not block the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				StatisticsUtil.send();
			}
		}).start();
		// Runs straight after the init request is issued, whatever its outcome.
		lauchMainActivity(true);
	}

	public void playStart(final InitLocalData _initLocalData, final Object[] _mForStatistics) {
		// The result is kept in a field because the background thread below reads it.
		isShowBootPic = isShowBootPic();
		//判断今日是否显示闪屏画面
		if (isShowBootPic) {
			qiyi_progress.setVisibility(View.GONE);
			qiyi_logo.setVisibility(View.GONE);
			bootFrameImg.setVisibility(View.VISIBLE);
			
		}
		// The Bundle carries the data as Serializable under the same keys the handler reads;
		// KEY_STATISTICS and the literal on the next line must stay equal.
		final Message msg = new Message();

		msg.what = INTENT_MAIN_ACTIVITY;
		Bundle bundle = new Bundle();

		bundle.putSerializable("KEY_STATISTICS", _mForStatistics);
		bundle.putSerializable(KEY_INITLOCALDATA, _initLocalData);
		msg.setData(bundle);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The thread only posts the message; mHandler was created on the main thread, so
				// playback starts there, after bootImgShowTime ms when the splash is shown and at
				// once otherwise.
				if (isShowBootPic) mHandler.sendMessageDelayed(msg, bootImgShowTime);
				else mHandler.sendMessage(msg);
			}
		}).start();
	}

	// 没有网络的界面处理
	protected void off() {
		callOffNetDialog();
	}

	protected void lauchMainActivity(boolean ifLauchDownloadPage) {
		ViewObjectFactory.getLocalNavInfo();
		GetViewObject viewObjectTask = new GetViewObject(getThis(), TAG, new IDataTask.AbsOnAnyTimeCallBack() {
					@Override
					public void onPostExecuteCallBack(Object... params) {
						// The type check guards the cast on the next line; results that are not
						// ViewObject instances are ignored.
						if (params[0] != null && (params[0] instanceof ViewObject)) {
							Log.e("zhaolu", "GetViewObject mHessianTask1");
							ViewObject vObj = (ViewObject) params[0];
							if (vObj != null && !StringUtils.isEmptyList(vObj.albumIdList)) {
								// Takes the "idlist" entry of the first albumIdList map, then
								// converts its first id with StringUtils.toInt and uses the result
								// as the key into albumArray.
								initLocalData.albumIdList = (List<String>) vObj.albumIdList.get(0).get("idlist");
								initLocalData.aObj = (_A) vObj.albumArray.get(StringUtils.toInt(initLocalData.albumIdList.get(0), 391460));
								initLocalData.navList = new ArrayList<Nav>();
								AladdinData.vObj = vObj;
							}

							// Nothing is played while aObj is null, for example when the response
							// had no album id list and no earlier callback set one.
							if (initLocalData.aObj != null) {
								// Slots 1 and 3 are left null.
								Object[] mForStatistics = new Object[4];
								mForStatistics[0] = 3;// 开机画面
								mForStatistics[2] = 4998;// 打底用户兜底id

								if (flagForShowBootPic) {
									playStart(initLocalData,mForStatistics);
								} else {
									// Plays right away and finishes this activity, so it is not
									// left in the back stack.
									PreparePlayer.play(getThis(), Mp4PlayActivity.class, initLocalData.aObj,null, null, mForStatistics,new PlayerControlData(), initLocalData);
									finish();
								}
							}

						}
					}
				});
		viewObjectTask.execute(1);
	}
	/**
	 * Turns each entry of vObj.nav, a list of id, order and name, into a Nav and saves them in one
	 * call. It then stores the album ids as one comma-joined string, which getAlbumIdList reads
	 * back.
	 */
	protected void saveInitData(ViewObject vObj) {
		Set<Object> key = vObj.nav.keySet();
		List<Nav> navList = new ArrayList<Nav>();
		Nav nav;
		List<Object> navListObj;
		Iterator<Object> iterator = key.iterator();
		int index;
		while (iterator.hasNext()) {
			// The key is turned into text and parsed as an int; a key that is not numeric throws
			// NumberFormatException.
			index = Integer.parseInt(iterator.next() + "");
			navListObj = vObj.nav.get(index);
			nav = new Nav();
			nav.cId = StringUtils.toInt(navListObj.get(0), 1);
			nav.cOrder = StringUtils.toInt(navListObj.get(1), -1);
			nav.cName = (String) navListObj.get(2);
			navList.add(nav);
		}
		int updateNumber = LogicVar.mNavOp.addAndUpdateNavByMore(navList);
		DebugLog.log(TAG, "updateNumber = " + updateNumber);
		List<String> albumIdList = ViewObjectFactory.getAlbumIdList(vObj);
		// Strips the brackets from List.toString: for example, [12, 34] becomes "12, 34".
		String albumIdListString = albumIdList.toString().substring(1,
				albumIdList.toString().length() - 1);
		DebugLog.log(TAG, "albumIdListString = " + albumIdListString);
		SharedPreferencesFactory.setSoloNewCategoryAlbumList(this,
				albumIdListString);
	}
	
	// 从共享参数中获取取出频道(内部对应频道)
	public List<String> getAlbumIdList() {
		String soloNewCategoryAlbumListString = SharedPreferencesFactory
				.getSoloNewCategoryAlbumList(this, "");
		List<String> mList = new ArrayList<String>();
		// An empty stored string gives an empty list; otherwise "12, 34" splits on commas and the
		// trimmed result is ["12", "34"].
		if (!StringUtils.isEmpty(soloNewCategoryAlbumListString)) {
			String[] array = soloNewCategoryAlbumListString.split(",");
			for (int i = 0; i < array.length; i++) {
				mList.add(array[i].trim());
			}
			return mList;
		} else
			return mList;
	}

	/**
	 * Unlike getAlbumIdList, this returns null when nothing is stored. The brackets are replaced
	 * by specChar[0], the text is split on commas, and each trimmed piece keeps the part before
	 * "~". For example, "101~a, 202~b" gives ["101", "202"].
	 */
	public List<String> getAlbumIdListForYule() {
		String soloStr = SharedPreferencesFactory.getSoloAladdinTvOther(
				getThis(), "");
		List<String> mList = null;
		if (StringUtils.isEmpty(soloStr))
			return null;
		mList = new ArrayList<String>();
		String idStrings = soloStr.replace(specChar[1], specChar[0]).replace(
				specChar[2], specChar[0]);
		String[] idArray = idStrings.split(specChar[3]);
		String[] id;
		for (int i = 0; i < idArray.length; i++) {
			id = idArray[i].trim().split(specChar[4]);
			mList.add(id[0]);
		}
		return mList;
	}

	protected void Log(Object msg) {
		DebugLog.log(TAG, msg);
	}

	protected Activity getThis() {
		return this;
	}

	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean handled = true;
		switch (event.getKeyCode()) {
		// Back returns true after finishing and killing the process; any other key goes to the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			iskillProcess = true;
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			handled = super.onKeyDown(KeyCode, event);
			break;
		}
		return handled;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Kills the process only when the back key set iskillProcess.
		if (iskillProcess)
			android.os.Process.killProcess(android.os.Process.myPid());
	}

	protected void callOffNetDialog() {
		// The first listener kills the process; the second calls launch again, which checks the
		// network again and may reopen this dialog.
		QyBuilder.call(getThis(), getThis().getString(R.string.dialog_default_title), getThis().getString(R.string.dialog_exit), getThis().getString(R.string.dialog_default_retry), getThis().getString(R.string.dialog_network_off), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());// 退出程序
				}
			},
	
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						launch();
				}
			});
	}

	protected void callNetExceptionDialog() {
		// Same exit and retry choices as callOffNetDialog, but with the request-failure message.
		QyBuilder.call(getThis(), getThis().getString(R.string.dialog_default_title), getThis().getString(R.string.dialog_exit), getThis().getString(R.string.dialog_default_retry), getThis().getString(R.string.dialog_request_failure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						android.os.Process.killProcess(android.os.Process.myPid());// 退出程序
					}
				},new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						launch();
					}
				});
	}
	
	/* boot report image begin */
    private static final int BOOT_IMG_SHOW_TIME = 2000; //开机画面显示时间，单位为ms
    private static final String KEY_INITLOCALDATA = "KEY_INITLOCALDATA";
    private static final String KEY_STATISTICS = "KEY_STATISTICS";
    /**
     * Both window bounds are the same fixed day, so the splash is shown only when today equals
     * that day.
     */
    private boolean isShowBootPic() {
    	String currentAirTime = getToday();
        return checkCurrentDay(currentAirTime, "2012-09-21", "2012-09-21");
    }
    
    private static String getToday(){
        // Formats in the default time zone; a new formatter is created on each call.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
        return sDateFormat.format(new Date());
    }
    
    /**
     * True only when both bounds are non-empty and currentDay lies inside them, bounds included.
     * Comparing strings works because yyyy-MM-dd has fixed-width fields, with the largest field
     * first.
     */
    private boolean checkCurrentDay(String currentDay, String startDay, String endDay){
        return !(
                StringUtils.isEmpty(startDay) || 
                StringUtils.isEmpty(endDay) || 
                currentDay.compareTo(startDay) < 0 || 
                currentDay.compareTo(endDay) > 0
                );
    }
    /**
     * Created during field setup on the main thread, so handleMessage runs there. It unpacks the
     * data stored by playStart, starts playback, then finishes this activity.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) 
	    {
	    	switch (msg.what) 
	    	{
				case INTENT_MAIN_ACTIVITY:
					InitLocalData initLocalData = (InitLocalData) msg.getData().getSerializable(KEY_INITLOCALDATA);
					Object[] mForStatistics = (Object[]) msg.getData().getSerializable(KEY_STATISTICS);
					PreparePlayer.play(WelcomeActivity.this, Mp4PlayActivity.class, initLocalData.aObj, null, null, mForStatistics,new PlayerControlData(), initLocalData);
					finish();
					break;
				 default:
					break;
	    	}
	    }
	};
	/* boot report image end */
}
