/*
 * Supplies do-nothing defaults for the lifecycle callbacks and detail-popup hooks, so a subclass
 * overrides only what it uses. Every boolean method here returns false, and the void ones do
 * nothing.
 */
package org.velreren.android.coreplayer;

public abstract class AbstractControlDetailPanel implements IQiyi, IControl {
	@Override
	public boolean onCreate(Object... objects) {
		return false;
	};

	@Override
	public boolean onResume(Object... objects) {
		return false;
	};

	@Override
	public boolean onDraw(Object... objects) {
		return false;
	};

	@Override
	public boolean onPause(Object... objects) {
		return false;
	};

	@Override
	public boolean onDestroy(Object... objects) {
		return false;
	};

	public boolean isHasShown() {
		return false;
	};

	public boolean showMoreData() {
		return false;
	};

	public void updatePanel() {
	};

	public void closePopupWindow() {
	};

	public boolean closeControlDetailPop() {
		return false;
	};

}
