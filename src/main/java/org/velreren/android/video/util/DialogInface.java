/*
 * Callback pair for the OK and Cancel buttons of util dialogs.
 */
package org.velreren.android.video.util;

/**
 * 本类型是用来为util中的视图提供回调
 *
 */
public interface DialogInface {
	public abstract void onClickOkbtn();
	public abstract void onClickCancelbtn();
}
