/*
 * Adds forwarding of row touches to a parent HorizontalListView to the base adapter's row
 * handling.
 */
package org.velreren.android.video.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import hessian.ViewObject;

import org.velreren.android.video.view.HorizontalListView;

public abstract class AbstractHoriBaseAdapter extends AbstractBaseAdapter {

	public AbstractHoriBaseAdapter(Activity activity, ViewObject data) {
		super(activity, data);
	}

	protected HorizontalListView mParent;

	/**
	 * The parent argument is not stored, so mParent stays null and touches are not forwarded from this
	 * constructor.
	 */
	public AbstractHoriBaseAdapter(Activity mActivity, HorizontalListView parent) {
		super(mActivity, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new listener replaces any earlier one on each call. It returns false, so the row still
		// handles the touch itself after the parent sees it.
		if (null != convertView) {
			convertView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mParent != null) {
						mParent.onTouchEvent(event);
					}
					return false;
				}
			});
		}
		// The recycled view is returned unchanged, so a null convertView yields null and
		// subclasses must build the view.
		return convertView;
	}

	public void onItemClick(View v) {

	}
}
