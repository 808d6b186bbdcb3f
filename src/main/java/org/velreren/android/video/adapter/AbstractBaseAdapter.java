/*
 * Base list adapter that holds an activity and a ViewObject, and gives subclasses helpers to fill
 * row views. It shares one default album bitmap across every instance, fills text and visibility
 * null-tolerantly, lays out poster captions by album category, and reads focus id, picture and
 * title from _S items.
 */
package org.velreren.android.video.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian._A;
import hessian._S;
import hessian.ViewObject;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.thread.ImageDataAsyncTask;
import org.velreren.android.video.util.UIs;

public abstract class AbstractBaseAdapter extends BaseAdapter implements
		IAdapter {
	protected Activity mActivity = null;
	protected static final int TEXT_SIMPLE_LINES = 1;
	protected static final int TEXT_MULTI_LINES = 2;

	protected boolean mbusy = false;
	protected final int DEFAULT_ON_NO_DATA = 3;
	/**
	 * Static, so the first adapter created decodes the bitmap and all later adapters reuse it.
	 */
	public static Bitmap mAlbumAvatorBitmap = null;
	protected final String TAG = getClass().getSimpleName();

	public ImageDataAsyncTask mImageTask = null;

	protected ViewObject mViewObject;

	public AbstractBaseAdapter(Activity mActivity, ViewObject data) {
		this.mActivity = mActivity;
		this.mViewObject = data;
		if (null == mAlbumAvatorBitmap)
			mAlbumAvatorBitmap = UIs.resource2Bitmap(mActivity,
					R.drawable.phone_album_default);
	}

	public void setbusy(boolean busy) {
		this.mbusy = busy;
	}

	/**
	 * Only slot 0 is filled with the device value; slots 1 to 3 stay null for the caller to fill.
	 */
	protected Object[] getForStatistics(int device) {
		Object[] array = new Object[4];

		array[0] = device;
		return array;
	}

	protected void setText(View view, int viewId, int resid,
			Object... _txt) {
		// With resid 0 the first argument is shown as text; otherwise all arguments format the
		// string resource and the result is trimmed.
		if (!StringUtils.isEmptyArray(_txt)) {
			TextView tv = (TextView) view.findViewById(viewId);
			if (tv != null) {
				// An empty first argument is replaced with "" before formatting, so the resource
				// never receives it unchanged.
				if (StringUtils.isEmpty(String.valueOf(_txt[0]))) {
					_txt[0] = "";
				}
				tv.setText((resid == 0) ? StringUtils.maskNull(String
						.valueOf(_txt[0])) : mActivity.getString(resid, _txt)
						.trim());
			}
		}
	}

	protected void setPosterText(View convertView, _A mAlbum) {
		if (convertView != null && mAlbum != null) {
			setText(convertView, R.id.phoneAlbumTitle, 0, mAlbum._t);
			TextView phoneAlbumTitle = ((TextView) convertView
					.findViewById(R.id.phoneAlbumTitle));
			// For categories 2 and 4, an update count p_s between 1 and _tvs-1 shows the
			// album_update string. For example, p_s=3 with _tvs=10 shows it with "3", while p_s=0
			// or p_s=10 shows tvfcs instead.
			switch (mAlbum._cid) {
			case 2:
			case 4:
				if (mAlbum.p_s >= mAlbum._tvs || mAlbum.p_s <= 0) {
					phoneAlbumTitle.setLines(TEXT_SIMPLE_LINES);
					phoneAlbumTitle.setMaxLines(TEXT_SIMPLE_LINES);
					setVisibility(convertView, R.id.phoneAlbumPS,
							View.VISIBLE);
					setText(convertView, R.id.phoneAlbumPS, 0, mAlbum.tvfcs);
				} else {
					phoneAlbumTitle.setLines(TEXT_SIMPLE_LINES);
					phoneAlbumTitle.setMaxLines(TEXT_SIMPLE_LINES);
					setText(convertView, R.id.phoneAlbumPS,
							R.string.album_update, String.valueOf(mAlbum.p_s));
					setVisibility(convertView, R.id.phoneAlbumPS,
							View.VISIBLE);
				}
				break;
			// Categories 5, 7 and 10 give the title two lines and hide the secondary text
			// entirely.
			case 5:
			case 7:
			case 10:
				phoneAlbumTitle.setLines(TEXT_MULTI_LINES);
				phoneAlbumTitle.setMaxLines(TEXT_MULTI_LINES);
				setVisibility(convertView, R.id.phoneAlbumPS, View.GONE);
				break;
			default:
				phoneAlbumTitle.setLines(TEXT_SIMPLE_LINES);
				phoneAlbumTitle.setMaxLines(TEXT_SIMPLE_LINES);
				setVisibility(convertView, R.id.phoneAlbumPS, View.VISIBLE);
				setText(convertView, R.id.phoneAlbumPS, 0, mAlbum.tvfcs);

				break;
			}
		}
	}

	/**
	 * Unlike the view-based overload, this one does not trim the formatted result or blank empty
	 * arguments.
	 */
	protected void setText(TextView tv, int rid, Object... obj) {
		if (null != tv && !StringUtils.isEmptyArray(obj)) {
			tv.setText((rid == 0) ? StringUtils.maskNull((String.valueOf(obj[0])))
					: mActivity.getString(rid, obj));
		}
	}

	protected void setVisibility(View view, int id, int visible) {
		if (view != null && view.findViewById(id) != null) {
			view.findViewById(id).setVisibility(visible);
		}
	}

	protected void setVisibility(View view, int visible) {
		if (view != null) {
			view.setVisibility(visible);
		}
	}

	public String getFocusId(Object obj) {
		String result = null;
		if (null != obj && obj instanceof _S) {
			// An _S without an album yields null; a non-_S object also yields null.
			_A album = ((_S) obj)._a;
			result = album != null ? String.valueOf(album._id) : null;
		}

		return result;
	}

	public String getFocusPic(Object obj) {
		String result = null;
		if (null != obj && obj instanceof _S) {
			result = ((_S) obj).f_p;
		}

		return result;
	}

	public String getFocusTitle(Object obj) {
		// The title defaults to "" while id and picture default to null, so callers can show the
		// title without a null check.
		String result = "";
		if (null != obj && obj instanceof _S) {
			result = ((_S) obj).f_t;
		}

		return result;
	}

	protected void Log(Object obj) {
		DebugLog.log(TAG, obj);
	}

}
