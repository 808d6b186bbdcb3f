/*
 * Fills a fresh DisplayMetrics from the Activity's default display on each call and returns its
 * pixel width or height as the display reports them at that moment.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸, 单位为像素
 */
public class ScreenTools {

	public static int getWidth(Activity mActivity) {
		return getDisplayMetrics(mActivity).widthPixels;
	}

	public static int getHeight(Activity mActivity) {
		return getDisplayMetrics(mActivity).heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Activity mActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
