/*
 * Shows the user's local play records in a full-screen popup with a horizontal gallery, and
 * switches playback to a record when one is tapped. The panel is kept as one static instance:
 * getInstance() builds it on first use, onCreate() loads the records and shows the popup, and
 * onDestroy() dismisses it and drops the instance. Picking a record closes the panel and stops the
 * current play with its stats uploaded. It then sets the album and episode from the record and
 * restarts the activity's play flow.
 */
package org.velreren.android.video.play.impl;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian._A;
import hessian._T;

import java.util.List;

import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.coreplayer.AbstractControlDetailPanel;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.PreparePlayer;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.adapter.phone.PlayChannelListAdapter;
import org.velreren.android.video.adapter.phone.TvRecordListAlbumAdapter;
import org.velreren.android.video.play.PlayTools;
import org.velreren.android.video.util.Constants;
import org.velreren.android.video.view.Hori.AnimatedHoriGallery;
import org.velreren.android.video.view.Hori.HoriAdapterView;

/**
 * 播放记录面板: 列出本地的播放记录, 选择一条即从记录的位置播放
 */
public class TvRecordPanel extends AbstractControlDetailPanel {

	protected static TvRecordPanel _instance;

	protected AbstractPlayActivity mActivity;
	protected View mPopContentView;
	protected PopupWindow mPopupWindow;
	protected AnimatedHoriGallery mHoriGallery;
	protected boolean hasShown;

	public TvRecordPanel(AbstractPlayActivity act) {
		mActivity = act;
		// The layout is inflated once per instance; the popup gets its size only in onCreate().
		mPopContentView = UIUtils.inflateView(mActivity, R.layout.tv_record_list, null);
		((TextView) mPopContentView.findViewById(R.id.playListCategoryTitle)).setText(R.string.title_my_record);
		mHoriGallery = (AnimatedHoriGallery) mPopContentView.findViewById(R.id.phoneIndexHoriGallery);
		mHoriGallery.setmParent(mActivity.getPlayRootLayout());
		mHoriGallery.setmActivity(mActivity);
		mHoriGallery.setSpacing(10);
		mPopupWindow = new PopupWindow(mPopContentView);
	}

	/** 同一时间只有一个面板, onDestroy后重建 */
	public static TvRecordPanel getInstance(AbstractPlayActivity act) {
		// An existing panel is returned as it is, even for a different activity; only onDestroy()
		// lets a new one be built.
		if (_instance == null) {
			_instance = new TvRecordPanel(act);
		}
		return _instance;
	}

	@Override
	public boolean onCreate(Object... objects) {
		// Records are read again on each onCreate() for the current user id, so a panel shown
		// twice lists fresh data.
		List<RC> rcList = LogicVar.mRCOp.getLocalRc(PreparePlayer.getControlData().getUserID());
		mHoriGallery.setAdapter(new TvRecordListAlbumAdapter(mActivity, rcList));
		mHoriGallery.setOnItemClickListener(new HoriAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(HoriAdapterView<?> parent, View view, int position, long id) {
				// Only items whose view tag is an RC start playback; other taps are ignored.
				if (view.getTag() instanceof RC) {
					playRecord((RC) view.getTag());
				}
			}
		});
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		mPopupWindow.showAtLocation(mActivity.getPlayRootLayout(), Gravity.CENTER_VERTICAL, 0, 0);
		// Resized to the whole display after showing, so the popup covers the screen.
		mPopupWindow.update(0, 0, display.getWidth(), display.getHeight());
		hasShown = true;
		return false;
	}

	/** 停止当前播放, 从记录的剧集和位置开始播放 */
	protected void playRecord(RC rc) {
		// If either PlayTools check returns true, nothing happens and the panel stays open.
		if (PlayTools.ifNullExtraObject(mActivity) || PlayTools.ifNullUser(mActivity)) {
			return;
		}
		// The panel is closed first, which also clears the static instance.
		onDestroy();
		// Stats for the current play are set from its position before the user object is paused
		// and destroyed.
		if (mActivity.getStat() != null) {
			mActivity.getStat().setIsVideo3(1);
			mActivity.getStat().setPlayDuration(mActivity.getUser_2().currentPlayPosition);
		}
		mActivity.uploadLocalCacheVV();
		mActivity.getUser_2().panelOnPause();
		mActivity.getUser_2().onClickPause(true);
		mActivity.getUser_2().onDestroy(true);

		// Only the album id, channel id, album name and episode id come from the record, and the
		// play address is set to null.
		_A aObj = new _A();
		aObj._id = rc.albumId;
		aObj._cid = rc.channelId;
		aObj._t = rc.albumName;
		_T tObj = new _T();
		tObj._id = rc.tvId;
		mActivity.setPlayAddr(null);
		mActivity.setA(aObj);
		mActivity.setT(tObj);
		// 按频道查找播放记录, 从记录的位置播放
		mActivity.popCategory = PlayChannelListAdapter.getCategoryById(rc.channelId);
		mActivity.updatePlayingCategory();
		mActivity.playFromType = Constants.PLAY_FORM_TYPE_RECORD;
		// init() runs last, after the album, episode, category and play source type have all been
		// set.
		mActivity.init();
	}

	@Override
	public boolean onDestroy(Object... objects) {
		mPopupWindow.dismiss();
		hasShown = false;
		// Clearing the instance makes the next getInstance() build a new panel.
		_instance = null;
		return false;
	}

	@Override
	public boolean isHasShown() {
		return hasShown;
	}
}
