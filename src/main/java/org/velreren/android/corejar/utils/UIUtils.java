/*
 * Thin wrappers over Android view, resource and toast calls; the toasts are short and must be
 * shown from a thread with a Looper, normally the main thread.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 界面相关的工具
 */
public class UIUtils {

	/** 图片数据转为Drawable, 无法解码时返回null */
	public static Drawable byteArray2Drawable(Context mContext, byte[] data) {
		// Null input and bytes BitmapFactory cannot decode both give null rather than an
		// exception.
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
	}

	public static View inflateView(Context mContext, int layoutId, ViewGroup root) {
		// A non-null root attaches the inflated view to it and returns root instead.
		return View.inflate(mContext, layoutId, root);
	}

	public static Drawable resource2Drawable(Context mContext, int resId) {
		return mContext.getResources().getDrawable(resId);
	}

	public static void toast(Context mContext, int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context mContext, String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
