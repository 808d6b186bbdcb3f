/*
 * Static helpers that show a non-cancelable AlertDialog, but only while the activity is non-null
 * and not finishing. The two-button overloads fill in the default title and button labels and pass
 * them to the seven-argument call. call_single shows one button and accepts resource ids.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 弹框构建工具，仅在activity未finish时显示弹框
 */
public class QyBuilder extends AlertDialog.Builder {
	public static void call(Activity mActivity, String msg,
			DialogInterface.OnClickListener l) {
		call(mActivity, "提示", "确定", "取消", msg, l, null);
	}
	public static void call(Activity mActivity, String title, String msg,
			DialogInterface.OnClickListener l) {
		call(mActivity, title, "确定", "取消", msg, l, null);
	}
	public static void call(Activity mActivity, String msg,
			DialogInterface.OnClickListener l,
			DialogInterface.OnClickListener r) {
		call(mActivity, "提示", "确定", "取消", msg, l, r);
	}
	public static void call(Activity mActivity, String title, String msg,
			DialogInterface.OnClickListener l,
			DialogInterface.OnClickListener r) {
		call(mActivity, title, "确定", "取消", msg, l, r);
	}
	public static void call(Activity mActivity, String title,
			String mPositiveText, String mNegativeText,
			String msg, DialogInterface.OnClickListener l,
			DialogInterface.OnClickListener r) {
		// An empty title or button label falls back to the defaults before the activity check
		// runs.
		if (StringUtils.isEmpty(title)) {
			title = "提示";
		}
		if (StringUtils.isEmpty(mPositiveText)) {
			mPositiveText = "确定";
		}
		if (StringUtils.isEmpty(mNegativeText)) {
			mNegativeText = "取消";
		}
		// Nothing is shown for a null or finishing activity, so no dialog window is attached to an
		// activity that is going away.
		if (mActivity==null||mActivity.isFinishing())
			return;
		QyBuilder mBuilder = new QyBuilder(mActivity);
		mBuilder.setTitle(title);
		// An empty message leaves the dialog with only a title and buttons.
		if (!StringUtils.isEmpty(msg)) {
			mBuilder.setMessage(msg);
		}
		// l handles the positive button and r the negative one. Overloads without r pass null for
		// it.
		mBuilder.setPositiveButton(mPositiveText,l);
		mBuilder.setNegativeButton(mNegativeText,r);
		// Back and outside touches cannot dismiss the dialog, so one of the buttons must be
		// pressed.
		mBuilder.setCancelable(false);
		mBuilder.show();	
	}
	
public static void call_single(Activity mActivity,int title, int mPositiveText,
			Object msg, DialogInterface.OnClickListener l) {
		// A title of 0 means no title. An Integer msg is used as a string resource id, and any
		// other type is cast to String, so a different object type throws ClassCastException.
		if (mActivity==null||mActivity.isFinishing())
			return;
		QyBuilder mBuilder = new QyBuilder(mActivity);
		if (title!=0) {
			mBuilder.setTitle(title);
		}
		if (msg instanceof Integer) {
			mBuilder.setMessage(((Integer)msg).intValue());
		}else {
			mBuilder.setMessage((String)msg);
		}
		// The single button sits in the negative slot even though its label comes from
		// mPositiveText.
		mBuilder.setNegativeButton(mPositiveText,l);
		mBuilder.setCancelable(false);
		mBuilder.show();
	}
	
	public QyBuilder(Activity mActivity) {
		super(mActivity);
	}
	
	
}
