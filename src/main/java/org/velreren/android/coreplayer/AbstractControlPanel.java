/*
 * Base for the on-screen playback controls. The constructor finds the control view in the
 * activity's layout, and onCreate hides the ids in the hidden list before showing the view.
 * onPause hides the view, and onResume asks the user's control handler to show the controller.
 * isDisplayed tracks the visible state, and most setters and hooks are empty for subclasses to
 * fill in.
 */
package org.velreren.android.coreplayer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;

public abstract class AbstractControlPanel implements IQiyiPlay, IControl {

	protected final String TAG = getClass().getSimpleName();

	public static int mDefaultHeight;
	public static int mDefaultTopHeight;

	protected boolean isDisplayed;

	/**
	 * Static, so every panel shares one view. Constructing a new panel replaces it, and destroying
	 * any panel clears it for all of them.
	 */
	protected static View mControlView;

	protected AbstractPlayActivity mActivity;

	private List<Integer> mHiddingList;

	public AbstractControlDetailPanel mDetailPanel;

	public AbstractControlPanel(AbstractPlayActivity activity, int resId) {
		this.mActivity = activity;
		// The field is always null at this point, so each panel starts with its own empty list
		// until setHiddingArr swaps it.
		if (mHiddingList == null) {
			mHiddingList = new ArrayList<Integer>();
		}
		mControlView = mActivity.findViewById(resId);
	}

	public void progressChanged(Object... objects) {
	};

	public void setEpisodeTitle(String title) {

	};

	public void setProgressMax(int max) {

	}

	public void setPlaySeekBarCtrlListening(SeekBar.OnSeekBarChangeListener l) {

	}

	public boolean onSound(KeyEvent event) {
		return false;
	}

	/**
	 * Sets each listed id found under the control view to GONE and skips ids that are not found. A
	 * null or empty list, or no control view, leaves everything as it is. Always returns false.
	 */
	protected boolean hiddingWhat() {
		List<Integer> hiddingList = getHiddenUiList();
		if (StringUtils.isEmptyList(hiddingList) || mControlView == null) {
			return false;
		}
		for (int hViewID:hiddingList) {
			if (mControlView.findViewById(hViewID) != null) {
				mControlView.findViewById(hViewID).setVisibility(View.GONE);
			}
		}

		return false;
	}
	
	public List<Integer> getHiddenUiList(){
		return mHiddingList;
	}
	
	public void setHiddingArr(List<Integer> hiddingList) {
		mHiddingList = hiddingList;
	}

	public void detailOnCreate() {

	};
	
	public void hiddingDetail(){
		
	}
	
	@Override
	public boolean onCreate(Object... objects) {
		if (mControlView != null) {
			// Hiding runs before the view is made visible, so the listed controls are already gone
			// when the view appears.
			hiddingWhat();
			mControlView.setVisibility(View.VISIBLE);
			isDisplayed = true;
		}
		return false;
	}

	public void updatePanel() {
		
	}

	@Override
	public boolean onPause(Object... objects) {
		if (mControlView != null) {
			mControlView.setVisibility(View.GONE);
			isDisplayed = false;
		}
		return false;
	}
	
	public void dismissPanel(Object... objects){
		
	}
	
	public void setPlayControlStatus(boolean isPause){
		
	}
	
	public void setShowProgress(boolean isShow){
		
	}

	@Override
	public boolean onDestroy(Object... objects) {
		// onPause runs first, while mControlView is still set, so the view is hidden before the
		// reference is dropped.
		onPause();
		mActivity = null;
		mControlView = null;
		isDisplayed = false;
		return false;
	}

	@Override
	public boolean onResume(Object... objects) {
		// Cancels a pending HIDE_CONTROLER and posts SHOW_CONTROLER, which the handler turns into
		// panelOnCreate(5000) when no search panel exists.
		if (!AbstractPlayTools.ifNullUser(mActivity)) {
			if (mActivity.getUser_2().mControlHandler != null) {
				mActivity.getUser_2().mControlHandler
						.removeMessages(HIDE_CONTROLER);
				mActivity.getUser_2().mControlHandler
						.sendEmptyMessage(SHOW_CONTROLER);
			}
		}
		return false;
	};

	public void refreshBattery(int level, int scale) {

	}

	public int getTopPicHigh() {
		return mDefaultTopHeight;
	}

	public int getBottomPicHigh() {
		return mDefaultHeight;
	}

	public abstract int getLayout();

	public abstract int getAnimStyle();

	public abstract String getAdapterXML();

	@Override
	public abstract boolean onDraw(Object... objects);

	@Override
	public boolean findView() {
		return false;
	}
}
