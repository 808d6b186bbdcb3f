/*
 * Reacts to connectivity-change broadcasts by calling the overridable playHandle hook, but only
 * when built with PLAY_UI_FLAG; the default hook does nothing. It also decides from stored
 * settings whether the user should be told about a network change. It holds the activity, the user
 * and a network status that subclasses read and set.
 */
package org.velreren.android.coreplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * <pre width="400px">
 * NetWorkReciever.java Purpose: 
 * 实现网络监听的子类需要至少复写playHandle方法
 * </pre>
 * 
 */
public class NetWorkReciever extends BroadcastReceiver{
	
	/** 清晰度UI*/
	public static final int DOWNLOAD_UI_FLAG = 1;
	/** 播放界面UI*/
	public static final int PLAY_UI_FLAG = 2;
	/** 已提示过用户标识*/
	public final static String KEY_ALREADY_REMIND = "KEY_ALREADY_REMIND";
	/** 不提示*/
	public final static String VALUE_SETTING_REMIND_NEVER = "3";
	/** 每次提示*/
	public final static String VALUE_SETTING_REMIND_EACH = "1";
	/** 一次提示*/
	public final static String VALUE_SETTING_REMIND_ONCE = "2";
	/** Setting中提示设置的Key*/
	public final static String KEY_SETTING_REMIND = "KEY_SETTING_REMIND";
	/** 已提示过用户标识值，如果存在且为1，则说明提示过用户了*/
	public final static String VALUE_ALREADY_REMIND = "1";

	protected final String TAG = getClass().getSimpleName();
	/** activity 引用*/
	protected AbstractPlayActivity mActivity;
	/** 用户ui标示*/
	protected int uiFlag;
	/** 用户对象*/
	protected AbstractUser mUser;
	/** 当前网络状态*/
	protected NetWorkTypeUtils.NetworkStatus currentStatus ;
	/**
	 * uiFlag decides what onReceive does later: only PLAY_UI_FLAG leads to playHandle.
	 */
	public NetWorkReciever(AbstractPlayActivity activity, int uiFlag){
		mActivity = activity;
		this.uiFlag = uiFlag;
	}
	
	/**
	 * Always uses the play-screen flag, so this receiver calls playHandle on connectivity changes.
	 */
	public NetWorkReciever(AbstractPlayActivity activity, AbstractUser mUser) {
		this(activity, PLAY_UI_FLAG);
		setUser(mUser);
	}
	
	public void setUser(AbstractUser mUser) {
		this.mUser = mUser;
	}
	
	/**
	 * 用户提示信息
	 *@remark 取决于设置中的值
	 * 
	 */
	public boolean isPromptRemainWithNetworkChange() {
		boolean flag = false;
		// An unset preference comes back as the given default; since that matches neither "3" nor
		// "1", it is treated as the remind-once case below.
		String remainSetting = SharedPreferencesFactory.getSettingRemind(mActivity, "");
		if(VALUE_SETTING_REMIND_NEVER.equals(remainSetting))
		{// 不提示
			flag = false;
		}
		else if(VALUE_SETTING_REMIND_EACH.equals(remainSetting))
		{// 每次提示
			flag = true;
		}
		else{// 一次提示
			// 已提示过用户标识
			String alreadyRemind = SharedPreferencesFactory.getSettingAlreadyRemind(mActivity, "");
			if( !VALUE_ALREADY_REMIND.equals(alreadyRemind)){// 没有提示过用户
				
				// The flag is saved before returning true, so in once mode only the first call
				// returns true and every later call returns false.
				SharedPreferencesFactory.setSettingAlreadyRemind(mActivity, VALUE_ALREADY_REMIND);
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Empty hook for subclasses to override; it runs on every connectivity broadcast while uiFlag
	 * is PLAY_UI_FLAG.
	 */
	public void playHandle(Context context){
	}
	
	/**
	 * 网络变化时，播放界面交给playHandle处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = StringUtils.toStr(intent.getAction(), "");
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// DOWNLOAD_UI_FLAG and any other value ignore the broadcast.
			switch (uiFlag) {
				case PLAY_UI_FLAG://播放界面
					playHandle(context);
					break;
				default:
					break;
			}
		}
	}

	
	public NetWorkTypeUtils.NetworkStatus getCurrentNetworkStatus() {
		return currentStatus;
	}

	
	/**
	 * onReceive never updates currentStatus; it changes only through this setter.
	 */
	public void setCurrentNetworkStatus(NetWorkTypeUtils.NetworkStatus cStatus) {
		this.currentStatus = cStatus;
	}

}
