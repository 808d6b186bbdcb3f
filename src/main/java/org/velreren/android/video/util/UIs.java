/*
 * Static UI helpers for decoding a drawable resource, inflating a layout, showing the download
 * prompt dialog and asking the launcher for a home-screen shortcut. The dialog closes itself and
 * then reports the user's choice through DialogInface.
 */
package org.velreren.android.video.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.prisafen.xvideo.tiantianxiangshang.R;
import com.prisafen.xvideo.tiantianxiangshang.WelcomeActivity;

import org.velreren.android.corejar.utils.UIUtils;

/**
 * 界面工具: 图片资源、布局、下载提示框和桌面快捷方式
 */
public class UIs {

	public static Bitmap resource2Bitmap(Context mContext, int resId) {
		return BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public static View inflateView(Context mContext, int layoutId, ViewGroup root) {
		return UIUtils.inflateView(mContext, layoutId, root);
	}

	/**
	 * 下载客户端的提示框
	 * 
	 * @param type 1为下载提示, 2为更多内容提示
	 */
	public static void dialog(Activity mActivity, final DialogInface mDialogInface, int type) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setContentView(R.layout.download_toast_view);
		// Any type other than 1 gets the more-content background.
		dialog.findViewById(R.id.phone_download_bg).setBackgroundResource(
				type == 1 ? R.drawable.download_bg : R.drawable.download_more_bg);
		dialog.findViewById(R.id.phone_download_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog is already closed when the callback runs.
				dialog.dismiss();
				mDialogInface.onClickOkbtn();
			}
		});
		dialog.findViewById(R.id.phone_download_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mDialogInface.onClickCancelbtn();
			}
		});
		// The dialog is not shown while the activity is finishing. Its listeners are set either
		// way but cannot fire.
		if (!mActivity.isFinishing()) {
			dialog.show();
		}
	}

	/** 在桌面创建启动应用的快捷方式 */
	@SuppressWarnings("deprecation")
	public static void createShortCutIcon(Activity mActivity) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut starts WelcomeActivity as a main launcher entry.
		launch.setClass(mActivity, WelcomeActivity.class);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mActivity.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(mActivity, R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Asks the launcher not to add a second copy when this shortcut already exists.
		shortcut.putExtra("duplicate", false);
		// Sent as a broadcast, so whether a shortcut appears depends on the launcher that receives
		// it.
		mActivity.sendBroadcast(shortcut);
	}
}
