/*
 * Requests one page of items for a fixed, hard-coded category and returns whatever delegateRequest
 * yields. The page number comes from params[0], so callers must pass at least one parameter or the
 * array access throws.
 */
package org.velreren.android.play.task;

import android.app.Activity;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.AbstractDataTask;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;


public class GetViewObject extends AbstractDataTask {
	private static final int PARAM_LENGTH_LIMIT = 4;
	private QYVedioLib libInstance = null;

	public GetViewObject(Activity activity, String notifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack onAnyTimeCallBack) {
		super(activity, 1, false, onAnyTimeCallBack);
		libInstance = QYVedioLib.getInstance();
		this.mActivity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return getViewObject(params);
	}

	@Override
	protected Object getViewObject(Object... params) {
		// The category id, title and number are built in here, so this task only ever loads this
		// one category.
		Category hotCa = new Category("6,s50177", "天天向上", 5700);
		DelegateController delegateCtrl = new DelegateController(mActivity,
				null);
		// The fixed arguments 6, 30, 0 and "" are passed unchanged on every call; only the
		// converted params[0] (with 1 as StringUtils.toInt's second argument) varies between
		// pages.
		return delegateCtrl.delegateRequest(Utility.uri(mActivity,
				hotCa, true), 6, 30,
				StringUtils.toInt(params[0], 1), 0, "");
	}
}
