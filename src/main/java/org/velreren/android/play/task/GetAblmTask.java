/*
 * Runs in the background to fetch album data through a DelegateController, building its request
 * from the positional params array. doInBackground hands params straight to getAlbum, which checks
 * how many entries are present, fills the optional ones with defaults and passes them, together
 * with the shared QYVedioLib record agents, to delegateGetAlbum.
 */
package org.velreren.android.play.task;

import android.app.Activity;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.thread.AbstractDataTask;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class GetAblmTask extends AbstractDataTask {
	private QYVedioLib libInstance = null;

	public GetAblmTask(Activity mActivity, String notifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack onAnyTimeCallBack) {
		super(mActivity, 2, false, onAnyTimeCallBack);
		libInstance = QYVedioLib.getInstance();
		// The notify key is kept in the inherited field so the base task can pass it on with its
		// result.
		this.mNotifyRequestKey = notifyRequestKey;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return getAlbum(params);
	}

	@Override
	protected Object getAlbum(Object... params) {

		// When this check fails, the task returns the Integer -1 and never builds a request, so
		// callers must tell this result apart from a real album result.
		if (StringUtils.isEmptyArray(params, 2))
			return -1;
		setSigned(false, true);
		DelegateController delegateCtrl = new DelegateController(mActivity,
				null);
		// Each optional slot is read only when its own length check passes; plid becomes "" rather
		// than null when it is absent.
		String subKey = StringUtils.isEmptyArray(params, 5) ? null
				: (String) params[4];
		String pNeedUBList = StringUtils.isEmptyArray(params, 3) ? null
				: (String) params[2];
		String plid = StringUtils.isEmptyArray(params, 4) ? ""
				: (String) params[3];

		return delegateCtrl
				.delegateGetAlbum(
						Utility.uri(mActivity, CategoryFactory.INDEX, true),
						(String) params[0], null, subKey, pNeedUBList, plid,
						libInstance.getAlbumRecordAgent(),
						libInstance.getTvRecordAgent(),
						StringUtils.isEmptyArray(params, 7) ? null
								: (String) params[5],
						StringUtils.isEmptyArray(params, 7) ? null
								: (String) params[6]);
	}
}
