/*
 * Loads video-related data for an Activity in the background by taking typed arguments from
 * params, preferring a local ViewObject cache and otherwise handing the request to a
 * DelegateController with a field-format string and record agents from QYVedioLib. Each getter
 * stores its arguments and chosen request method in shared fields, because onPostExecute reads
 * them later. When a result is null or an Integer error and requestMethod is 1, a retry dialog is
 * shown first. onWhichPostExecute then swaps failed results for local data according to mMethod,
 * passes the result to the superclass and may report the request as DONE.
 */
package org.velreren.android.video.thread;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian.ViewObject;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.asyncprocess.SyncRequestManager;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.AbstractDataTask;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.LoadMarkor;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.factory.ViewObjectFactory;

public class HessianDataAsyncTask extends AbstractDataTask {
	/**
	 * Looked up once in the main constructor and used for the record agents passed to every
	 * delegate call.
	 */
	private QYVedioLib libInstance = null;
	/**
	 * Kept from the latest getter so that onWhichPostExecute case 2 can rebuild an album from
	 * params[0] and params[3] when the network result is null.
	 */
	protected Object[] params = null;
	/**
	 * Stays null until a getter assigns it, so onPostExecute only shows the retry dialog after
	 * getViewObject, getCategoryViewObject or getTop has run.
	 */
	protected Byte requestMethod = null;

	public HessianDataAsyncTask(Activity mActivity, int mMethod, String mNotifyRequestKey, boolean ifLoadMarkor, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(mActivity, mMethod, ifLoadMarkor, mAbsOnAnyTimeCallBack);
		libInstance = QYVedioLib.getInstance();
		this.mNotifyRequestKey = mNotifyRequestKey;
	}

	public HessianDataAsyncTask(Activity mActivity, int mMethod, String mNotifyRequestKey, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		this(mActivity, mMethod, mNotifyRequestKey, false, mAbsOnAnyTimeCallBack);
	}

	public HessianDataAsyncTask(Activity mActivity, int mMethod, boolean ifForceWholePocket, boolean ifIgnoryDB, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		// Passes an empty notify key and no load marker, then applies the two flags via setSigned.
		this(mActivity, mMethod, "", false, mAbsOnAnyTimeCallBack);
		setSigned(ifForceWholePocket, ifIgnoryDB);
	}

	/** 获取媒体数据 **/
	@Override
	protected Object getViewObject(Object... params) {
		if (StringUtils.isEmptyArray(params, 2)) {
			// Returns -1 as an error code when params fails the two-element check.
			// onWhichPostExecute turns this into local data for mMethod 1 and 6.
			return -1;
		}
		setSigned(ifForceWholePocket, false);
		this.params = params;
		mCategory = (Category) params[0];
		requestMethod = (Byte) params[1];

		// Forcing method 1 here also means a failed result triggers the retry dialog in
		// onPostExecute.
		if (ifForceWholePocket) {
			requestMethod = (byte) 1;
		}

		// The index category asks for this shorter field list. Every other category switches to
		// the longer list below.
		String format = "is_n,is_h,_cid,_t,_img,_dn,_sc,p_s,_tvs,tvfcs,_dn";
		if (mCategory._id != CategoryFactory.INDEX._id) {
			format = "_cid,_t,_img,v2_img,year,_ma,_sc,_da,_tvs,tag,tvfcs,cn_year," + "qiyi_year,fst_time,clm,p_s,_dn,_as,desc";
		}

		// A non-empty local copy is returned at once, without any freshness check, and the URI is
		// queued through offerAsyncTaskObject.
		if (!ifIgnoryDB) {
			ViewObject mViewObject = ViewObjectFactory.getLocalViewObject(mActivity, mCategory);
			if (!ViewObjectFactory.isEmptyViewObject(mViewObject)) {
				LogicVar.mAsyncProcess.offerAsyncTaskObject(Utility.uri(mActivity, mCategory, ifForceWholePocket), mCategory.toStringArray());
				return mViewObject;
			}
		}

		// The network path always builds the URI with true as its third argument, while the cached
		// path above passes ifForceWholePocket.
		return new DelegateController(mActivity, LogicVar.mAsyncProcess).delegateRequest(Utility.uri(mActivity, mCategory, true), mCategory.toStringArray(), format, requestMethod.byteValue(),
				libInstance.getAlbumIdListRecordAgent(), libInstance.getAlbumRecordAgent(), libInstance.getObjectRecordAgent());
	}

	/** 获取媒体列表数据，分类列表 **/
	@Override
	protected Object getCategoryViewObject(Object... params) {
		if (StringUtils.isEmptyArray(params, 2)) {
			return -1;
		}
		this.params = params;
		setSigned(ifForceWholePocket, false);
		mCategory = (Category) params[0];
		// Category lists always use method 0, so a failure here never raises the retry dialog.
		requestMethod = (byte) 0;

		String format = "is_n,is_h,_cid,_t,_img,_dn,_sc,p_s,_tvs,tvfcs,_dn";
		if (mCategory._id != CategoryFactory.INDEX._id) {
			format = "_cid,_t,_img,v2_img,year,_ma,_sc,_da,_tvs,tag,tvfcs,cn_year," + "qiyi_year,fst_time,clm,p_s,_dn,_as,desc";
		}

		ViewObject mViewObject;
		// The standard path is taken when params[2] is missing, not a Boolean, or false. Only an
		// explicit Boolean true uses the URI built with extra arguments and 10.
		if (StringUtils.isEmptyArray(params, 3) || !(params[2] instanceof Boolean) || !(Boolean) params[2]) {
			// Local data is used only if both are true: a finished request exists for this
			// category within period 0, and the stored ViewObject is not empty.
			boolean ifExist = LogicVar.mAsyncProcess.isExistFinishedRequestOnPeriod(mCategory.toStringArray(), 0);
			mViewObject = ViewObjectFactory.getLocalViewObject(mActivity, mCategory);
			if (ifExist && !ViewObjectFactory.isEmptyViewObject(mViewObject)) {
				LogicVar.mAsyncProcess.offerAsyncTaskObject(Utility.uri(mActivity, mCategory, ifForceWholePocket), mCategory.toStringArray());
				return mViewObject;
			}
			return new DelegateController(mActivity, LogicVar.mAsyncProcess).delegateRequest(Utility.uri(mActivity, mCategory, true), mCategory.toStringArray(), format,
					requestMethod.byteValue(), libInstance.getAlbumIdListRecordAgent(), libInstance.getAlbumRecordAgent(), libInstance.getObjectRecordAgent());
		}
		String uri = Utility.uri(mActivity, mCategory, true, false, true, 10);
		boolean ifExist = LogicVar.mAsyncProcess.isExistFinishedRequestOnPeriod(mCategory.toStringArray(), 0);
		mViewObject = ViewObjectFactory.getLocalViewObject(mActivity, mCategory);
		if (ifExist && !ViewObjectFactory.isEmptyViewObject(mViewObject)) {
			DebugLog.log("HessianDataAsyncTask", "getCategoryViewObject：has local data");
			LogicVar.mAsyncProcess.offerAsyncTaskObject(Utility.uri(mActivity, mCategory, ifForceWholePocket), mCategory.toStringArray());
			return mViewObject;
		}
		return new DelegateController(mActivity, LogicVar.mAsyncProcess).delegateRequest(uri, mCategory.toStringArray(), format, requestMethod.byteValue(),
				libInstance.getAlbumIdListRecordAgent(), libInstance.getAlbumRecordAgent(), libInstance.getObjectRecordAgent());
	}

	/** 获取专辑数据 **/
	@Override
	protected Object getAlbum(Object... params) {
		if (StringUtils.isEmptyArray(params, 2)) {
			return -1;
		}
		setSigned(false, true);
		this.params = params;
		String uri = "";
		// A sixth argument that is Boolean true picks the alternate index URI. Optional params[4]
		// and params[2] become null when the array is too short to hold them.
		if (!StringUtils.isEmptyArray(params, 6) && params[5] instanceof Boolean && (Boolean) params[5]) {
			uri = Utility.uri(mActivity, CategoryFactory.INDEX, true, false, true);
		} else {
			uri = Utility.uri(mActivity, CategoryFactory.INDEX, true);
		}
		return new DelegateController(mActivity, LogicVar.mAsyncProcess).delegateGetAlbum(uri, (String) params[0], null, (StringUtils.isEmptyArray(params, 5) ? null
				: (String) params[4]), (StringUtils.isEmptyArray(params, 3) ? null : (String) params[2]), QYVedioLib.mInitApp.tsType, libInstance.getAlbumRecordAgent(),
				libInstance.getTvRecordAgent(), 0);
	}

	/** 获取媒体数据 **/
	@Override
	protected Object getTv(Object... params) {
		// Needs only params[0], the id passed to delegateGetTv. The check here is the no-length
		// form of isEmptyArray.
		if (StringUtils.isEmptyArray(params)) {
			return -1;
		}
		setSigned(false, true);
		this.params = params;
		String mId = (String) params[0];
		return new DelegateController(mActivity, LogicVar.mAsyncProcess).delegateGetTv(Utility.uri(mActivity, CategoryFactory.INDEX, true), mId, null);
	}

	/** 获取媒体排行榜数据, 要求使用优先使用缓存数据 **/
	@Override
	protected Object getTop(Object... params) {
		if (StringUtils.isEmptyArray(params, 2)) {
			return -1;
		}
		this.params = params;
		mCategory = (Category) params[0];
		requestMethod = (byte) 0;
		String format = "_cid,_t,_img,year,_ma,_da,_tvs,tag,tvfcs,cn_year,qiyi_year,fst_time,clm,p_s,_dn";
		// The top list uses period key 1 and the local lookup variant with true.
		// onWhichPostExecute case 5 falls back to that same lookup.
		boolean ifExist = LogicVar.mAsyncProcess.isExistFinishedRequestOnPeriod(mCategory.toStringArray(), 1);
		ViewObject mViewObject = ViewObjectFactory.getLocalViewObject(mActivity, mCategory, true);
		if (ifExist && !ViewObjectFactory.isEmptyViewObject(mViewObject)) {
			LogicVar.mAsyncProcess.offerAsyncTaskObject(Utility.uri(mActivity, mCategory, ifForceWholePocket, true), mCategory.toStringArray(), 1);
			return mViewObject;
		}
		return new DelegateController(mActivity, LogicVar.mAsyncProcess).delegateRequest(Utility.uri(mActivity, mCategory, ifForceWholePocket, true), mCategory.toStringArray(), format,
				requestMethod.byteValue(), 1, libInstance.getAlbumIdListRecordAgent(), libInstance.getAlbumRecordAgent(),
				libInstance.getObjectRecordAgent());
	}

	/** 获取分类过滤列表 **/
	@Override
	protected Object getCategoryTags(Object... params) {
		if (StringUtils.isEmptyArray(params, 1)) {
			return -1;
		}
		setSigned(ifForceWholePocket, false);
		mCategory = (Category) params[0];
		// Always goes to the network, with no cache lookup. This.params is left unchanged.
		return new DelegateController(mActivity, LogicVar.mAsyncProcess).delegateGetCategoryTags(Utility.uri(mActivity, mCategory, true), libInstance.getObjectRecordAgent());
	}

	@Override
	protected void onPostExecute(final Object result) {
		// For example, a -1 result with requestMethod 1 shows the dialog, and delivery waits for a
		// button press. Both buttons deliver the same result, so the choice does not change what
		// is delivered.
		if ((result == null || result instanceof Integer) && requestMethod != null && requestMethod.byteValue() == 1) {
			QyBuilder.call(mActivity, mActivity.getString(R.string.dialog_default_title), mActivity.getString(R.string.dialog_default_ok), mActivity.getString(R.string.dialog_request_retry),
					mActivity.getString(R.string.dialog_request_failure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onWhichPostExecute(result);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onWhichPostExecute(result);
						}
					});
		} else {
			onWhichPostExecute(result);
		}
		// Runs right after the dialog is shown or the result is delivered, so the loading marker
		// is paused even while the dialog is still open.
		if (LoadMarkor.getInstance(mActivity).isShown()) {
			LoadMarkor.getInstance(mActivity).onPause();
		}
	}

	protected void onWhichPostExecute(Object result) {
		switch (mMethod) {
		case 1:
		case 6:
			// An Integer error other than 2 is replaced with cached data, so -1 becomes the local
			// ViewObject, while 2 is passed through unchanged.
			if (result instanceof Integer) {
				result = ((Integer) result != 2) ? ViewObjectFactory.getLocalViewObject(mActivity, mCategory) : result;
			} else if (result == null) {
				result = ViewObjectFactory.getLocalViewObject(mActivity, mCategory);
			}
			break;
		case 2:
			if (result == null && !StringUtils.isEmptyArray(params)) {
				// params[3] is used as the String[] argument only when at least four arguments
				// were supplied. A non-numeric params[0] converts to 0.
				if (!StringUtils.isEmptyArray(params, 4)) {
					result = LogicVar.mAlbumOp.get_A(StringUtils.toInt(params[0], 0), (String[]) params[3], true);
				} else {
					result = LogicVar.mAlbumOp.get_A(StringUtils.toInt(params[0], 0), null, true);
				}
			}
			break;
		case 5:
			if (result == null || result instanceof Integer) {
				result = ViewObjectFactory.getLocalViewObject(mActivity, mCategory, true);
			}
			break;
		default:
			break;
		}
		// The superclass receives the possibly substituted result, and only then is the request
		// status set to DONE.
		super.onPostExecute(result);
		if (ifNotifyRequestStatusChanged) {
			notifyRequestStatusChanged(SyncRequestManager.R_STATUS.DONE);
		}
	}
}
