/*
 * Holds one process-wide ProgressDialog spinner behind a synchronized singleton, bound to
 * whichever Activity last called getInstance. onCreate builds or reuses the dialog, shows it once
 * and records that in isShown. onPause dismisses it and drops the dialog, so the next onCreate
 * builds a new one for the current Activity; onDestroy does the same. The message persists between
 * shows unless a new String is passed.
 */
package org.velreren.android.corejar.thread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;

import org.velreren.android.corejar.utils.StringUtils;

/**
 * 仅仅只当作一个读条功能
 * 
 */
public class LoadMarkor {
	/** 当前的页面 */
	protected static Activity mActivity;
	/** 单例 */
	private static LoadMarkor _instance;
	/** 日志标签 */
	protected final String TAG = getClass().getSimpleName();
	/** 显示与否的标志 */
	protected boolean isShown;
	/** 读条的消息描述 */
	protected String mMessage;
	/** 读条的形态 */
	protected ProgressDialog mDialog;

	/** 构造方法 */
	private LoadMarkor(Activity activity) {
		mActivity = activity;
	}

	/** 获取构造类实例 */
	public static synchronized LoadMarkor getInstance(Activity activity) {
		if (_instance == null) {
			_instance = new LoadMarkor(activity);
		} else {
			// An existing mDialog keeps the Activity it was built with until onPause clears it.
			mActivity = activity;
		}
		return _instance;
	}

	/** 生成读条 */
	public boolean onCreate(Object... params) {
		if (!isShown) {
			// Only a String first argument replaces the message. Otherwise the previous message is
			// kept, falling back to the loading text when none was ever set.
			if (!StringUtils.isEmptyArray(params) && (params[0] instanceof String)) {
				mMessage = (String) params[0];
			}
			if (StringUtils.isEmpty(mMessage)) {
				mMessage = "正在载入...";
			}
			if (mDialog == null){
				mDialog = new ProgressDialog(mActivity);
			}
			Window win = mDialog.getWindow();
			win.setGravity(Gravity.CENTER);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setMessage(mMessage);
			mDialog.setIndeterminate(false);
			// Because the dialog is not cancelable, back does not close it. The key listener also
			// swallows the menu key by returning true and lets other keys pass on.
			mDialog.setCancelable(false);
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						return true;
					} else {
						return false;
					}
				}
			});
			if (!isShown) {
				mDialog.show();
				isShown = true;
			}
		}
		// Returns false whether or not a dialog was shown.
		return false;
	}

	/** 尝试获取是否读条的标记 */
	public boolean isShown() {
		return isShown;
	}

	/** 屏幕停止，隐藏读条 */
	public boolean onPause() {
		if (isShown) {
			// isShown is reset even when the dialog was already gone, so onCreate can show it
			// again.
			if ((mDialog != null) && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			isShown = false;
		}
		return isShown;
	}

	/** 屏幕销毁，隐藏读条 */
	public boolean onDestroy() {
		onPause();
		mDialog = null;
		return false;
	}
}
