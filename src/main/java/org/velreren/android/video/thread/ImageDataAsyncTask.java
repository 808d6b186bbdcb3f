/*
 * Downloads an image URL in the background with HttpClientWrap, decodes the bytes into a Drawable,
 * caches it under the URL in LogicVar.mImageCacheManager, and sets it on the ImageView on the UI
 * thread. Failures return negative Integer codes or null, which are handed to the optional
 * callback instead. With tag checking on, the drawable is applied only if the view's tag still
 * equals the URL, so a reused view keeps the image of its newer request.
 */
package org.velreren.android.video.thread;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.ByteArrayResponseHandler;
import org.velreren.android.corejar.engine.http.HttpClientWrap;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.video.LogicVar;

/**
 * process image requests
 * 
 * @param params
 *            : url <String>, defaultDrawableResId <int>
 **/
public class ImageDataAsyncTask extends AsyncTask<Object, Integer, Object> implements IDataTask {
	protected final String TAG = this.getClass().getSimpleName();
	protected String url;
	protected Activity mActivity;
	protected ImageView mImageView;
	protected int loadingImageResId = 0;
	protected byte[] _responseBuffer = null;
	protected Drawable mDrawable;
	protected Bitmap mBitmap;

	protected boolean mTagCheckable = false;
	protected AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack;

	public ImageDataAsyncTask(Activity mActivity, AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack, ImageView mImageView) {
		this.mActivity = mActivity;
		this.mImageView = mImageView;
		mTagCheckable = false;
		setmAbsOnAnyTimeCallBack(mAbsOnAnyTimeCallBack);
	}

	public void setmAbsOnAnyTimeCallBack(AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		this.mAbsOnAnyTimeCallBack = mAbsOnAnyTimeCallBack;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Needs an Activity plus a URL and a placeholder resource id. The id is cast to Integer,
		// so a non-Integer second argument throws here, outside the try block.
		if (mActivity == null || StringUtils.isEmptyArray(params, 2)) {
			return -1;
		}

		url = String.valueOf(params[0]);
		DebugLog.log(TAG, "ImageDataAsyncTask::" + url);
		if (StringUtils.isEmpty(url)) {
			return -1;
		}
		loadingImageResId = (Integer) params[1];

		HttpClientWrap httpWrap = null;
		try {
			httpWrap = new HttpClientWrap(mActivity);

			int resultCode = httpWrap.wrapHttpGet(url, new ByteArrayResponseHandler());
			HttpResponse response = httpWrap.getHttpResponse();

			// Checks run in a fixed order. A missing response gives -21, a non-200 status gives
			// -22, and a nonzero wrapper code is returned as it is. Only then is the body read,
			// and an empty body gives -24.
			if (response == null) {
				return -21;
			} else if (response.getStatusLine().getStatusCode() != 200) {
				return -22;
			} else if (resultCode != 0) {
				return resultCode;
			} else {
				_responseBuffer = (byte[]) httpWrap.getResponseData();
				if (_responseBuffer == null || _responseBuffer.length < 1) {
					return -24;
				}
				mDrawable = UIUtils.byteArray2Drawable(mActivity, _responseBuffer);
				// Caching is skipped when decoding fails, and the null is still returned, so the
				// callback receives null.
				if (mDrawable != null) {
					LogicVar.mImageCacheManager.putCache(url, mDrawable);
				}
				return mDrawable;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The wrapper is released on every exit path, including the early error returns and
			// exceptions.
			if (httpWrap != null) {
				httpWrap.release();
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		// The placeholder shows only with tag checking off and a nonzero resource id already
		// stored in the field.
		if (!mTagCheckable && loadingImageResId != 0 && mImageView != null) {
			mImageView.setImageResource(loadingImageResId);
			mImageView.setAdjustViewBounds(true);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mImageView != null && (result instanceof Drawable)) {
			// A drawable whose URL no longer matches the view's tag is dropped, and the callback
			// is not called for it.
			if (!mTagCheckable || result != null && url != null && url.equals(mImageView.getTag())) {
				mImageView.setImageDrawable((Drawable) result);
			}
		} else if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
		}
	}

	public void setTagCheckable(boolean tagCheckable) {
		mTagCheckable = tagCheckable;
	}
}
