/*
 * Supplies the rows of an episode picker for a player, in either play mode or download mode,
 * chosen at construction. setData reads the album's entry list from its tv map under the key
 * "other"; each entry is a string of '~'-separated fields whose first is a tv id and second a
 * title, and for _cid 4 the list is rebuilt as numbered entries up to p_s. setData also records
 * which row is selected from the activity's current T object, by 1-based order for _cid 4 and by
 * tv id otherwise. getView draws each row from getItem and marks the selected row by text color.
 * It shows a marker where controlData already holds a download, and attaches a click handler that
 * either queues a download or switches playback to that episode. A registered DataSetObserver
 * reloads the _cid 4 tv records whenever notifyDataSetChanged runs, so getView sees current
 * download state.
 */
package org.velreren.android.video.play.adapter;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian._A;
import hessian._T;

import java.util.Comparator;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.control.ControlData;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.video.play.PlayTools;

public class EpisodeAdapter extends BaseAdapter {
	private static final String TAG = "EpisodeAdapter";
	protected AbstractPlayActivity mPlayActivity;
	protected List<String> mDataList;
	/**设置播放时需要显示为选中的正片位置*/
	public int mPlaySelectedPosition;
	/**设置下载时需要显示为选中的正片位置*/
	public int mDownloadSelectedPosition;
	/**
	 * Tv ids of the episode selected for download and for play; rows are matched by these instead
	 * of by position when _cid is not 4.
	 */
	protected int mDownloadSelectedTvId;
	protected int mPlaySelectedTvId;
	/**
	 * Shared by all instances; setData loads it from resources only while it is still null.
	 */
	protected static Drawable mSelectedDrawable;
	protected _A aObj;
	/**
	 * True puts the adapter in download mode, false in play mode; only the constructor sets it.
	 */
	private boolean mDownloadType = false;
	private int mAlbum_id;
	private ControlData controlData;
	private View mPlayControlDownload;
	/**
	 * Per-episode tv records for the album, fetched from controlData for _cid 4; searchTvIdByOrder
	 * maps a row's 1-based order to a tv id through it.
	 */
	protected List<_T>  mTvRecordDataList;
	public EpisodeAdapter(AbstractPlayActivity mActivity,boolean type,int album_id,View mPlayControlDownload) {
		// The observer is registered before any field is set, and its onChanged reads aObj, so
		// setData must have run before the first notifyDataSetChanged.
		registerDataSetObserver(mDataSetObserver);
		this.mDownloadType = type;
		this.mAlbum_id = album_id;
		this.mPlayActivity = mActivity;
		this.controlData = mActivity.getControlData();
		this.mPlayControlDownload = mPlayControlDownload;
		// Data is loaded only when PlayTools reports that the activity holds an A object;
		// otherwise aObj stays null until setData is called.
		if(!PlayTools.ifNullAObject(mActivity)){
			setData(mActivity.getA());
		}
	}

	public void setControlData(ControlData controlData){
		this.controlData = controlData;
	}
	
	/**
	 * Only the first argument is read, cast to _A. The return value is false in every case, so
	 * callers cannot learn from it whether data was loaded.
	 */
	public boolean setData(Object...objects){
		if(!StringUtils.isEmptyArray(objects)){
			this.aObj = (_A)objects[0];
			if(!(aObj == null || StringUtils.isEmptyMap(aObj.tv))){
				// The list is the one stored in the map, so the _cid 4 rebuild below changes
				// aObj.tv's own list.
				mDataList = (List) aObj.tv.get("other");
			}
			
			// Entries are replaced by numbered placeholders, one per episode up to p_s: p_s 3
			// gives "1~title~1", "2~title~2", "3~title~3". The rebuild needs a non-empty list
			// already present; a null or empty list is left alone.
			if(aObj._cid==4 &&  mDataList!=null && !mDataList.isEmpty())
			{
				mDataList.clear();
				for (int i = 1; i <= aObj.p_s; i++) {
					mDataList.add(new StringBuilder(String.valueOf(i)).append("~title~").append(i).toString());
				}
			}
			if(aObj._cid==4)
				mTvRecordDataList = controlData.getTvByAlbumId(mAlbum_id);
			
			if(this.mDownloadType){
				if(!PlayTools.ifNullTObject(mPlayActivity)){
					// For _cid 4 the selected position holds T's 1-based order _od, not an index;
					// getView compares it with position+1.
					if(aObj._cid == 4){
						if(null != mPlayActivity.getT())
							this.mDownloadSelectedPosition = mPlayActivity.getT()._od;
					}else{
						// Otherwise the selection is the index of the entry whose first field
						// equals T's tv id; if no entry matches, the previous position is kept.
						this.mDownloadSelectedTvId =  mPlayActivity.getT()._id;
						//当前影片选中
						if(!StringUtils.isEmptyList(mDataList)){
							for(int i = 0;i < this.mDataList.size();i++){
								// The entry whose first field is the tv id, as getView compares it.
								if(!StringUtils.isEmpty(mDataList.get(i)) && StringUtils.toInt(mDataList.get(i).split("~")[0],-1) == mDownloadSelectedTvId){
									this.mDownloadSelectedPosition = i;
									break;
								}
							}
						}
					}
				}
			}else{
				if(!PlayTools.ifNullTObject(mPlayActivity)){
					if(aObj._cid == 4){
						if(null != mPlayActivity.getT())
							this.mPlaySelectedPosition =	mPlayActivity.getT()._od;
					}else{
						// Mirrors the download branch above, filling the play selection fields
						// instead.
						this.mPlaySelectedTvId =  mPlayActivity.getT()._id;
						//当前影片选中
						if(!StringUtils.isEmptyList(mDataList)){
							for(int i = 0;i < this.mDataList.size();i++){
								if(!StringUtils.isEmpty(mDataList.get(i)) && StringUtils.toInt(mDataList.get(i).split("~")[0],-1) == mPlaySelectedTvId){
									this.mPlaySelectedPosition = i;
									break;
								}
							}
						}
					}
				}
			}
			if(EpisodeAdapter.mSelectedDrawable==null)
				EpisodeAdapter.mSelectedDrawable = UIUtils.resource2Drawable(mPlayActivity,R.drawable.play_ctrl_episode_item_selected);
		}
		return false;
	}
	
	DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			// mTvRecordDataList is loaded by setData and refreshed here; getView in download mode
			// iterates it for _cid 4.
			if(aObj._cid==4)
				mTvRecordDataList = controlData.getTvByAlbumId(mAlbum_id);
		}
	};
	
	/**
	 * Returns the tv id of the first record whose order equals the given 1-based order, or 0 when
	 * none does; getView treats 0 as no record and hides the download marker.
	 */
	private int searchTvIdByOrder(List<_T> mTvRecordDataList,int order){
		for(_T t:mTvRecordDataList){
			if(t._od==order)
				return t._id;
		}
		return 0;
	}
	
	private boolean searchTvId(List<_T> mTvRecordDataList,int tvid){
		for(_T t:mTvRecordDataList){
			if(t._id==tvid)
				return true;
		}
		return false;
	}
	
	/**
	 * Orders entries by their third '~' field as strings, so "x~a~10" sorts before "x~a~9" because
	 * "10".compareTo("9") is negative. Each entry needs at least three fields or the index 2
	 * access throws.
	 */
	public class ComparatorUser implements Comparator{
		@Override
		public int compare(Object arg0, Object arg1) {
			String entry0 = (String)arg0;
			String entry1 = (String)arg1;
			String[] mDataArr0 = entry0.split("~");
			String[] mDataArr1 = entry1.split("~");
			int flag = mDataArr0[2].compareTo(mDataArr1[2]);				
			// Collapses the compareTo difference to -1, 0 or 1.
			return flag > 0?1:(flag < 0?-1:0);
		}
	}
	
	@Override
	public int getCount() {
		// For _cid 4 the count is 0 when p_s is 0, even if mDataList still holds entries. Without
		// an album there is no data.
		if(aObj != null && aObj._cid == 4){
			return aObj.p_s==0||StringUtils.isEmptyList(mDataList) ? 0 : mDataList.size();
		}
		return StringUtils.isEmptyList(mDataList) ? 0 : mDataList.size();
	}

	@Override
	public String getItem(int position) {
		// For _cid 4 the item is built from the position rather than read from mDataList, in the
		// format setData uses: position 0 gives "1~title~1". With p_s 0 every item is null.
		if(aObj._cid == 4){
			int index = position+1;
			return aObj.p_s==0 ? null:new StringBuffer().append(index).append("~title~").append(index).toString();
		}
		return StringUtils.isEmptyList(mDataList) ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private long clickIntervalTime;//两次点击的间隔时间；
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = UIUtils.inflateView(mPlayActivity, R.layout.main_play_control_episode_adapter, null);
		}
		// Rows whose item is empty or splits into too few fields are returned as is, keeping
		// whatever the recycled view last showed.
		String mDataStr = getItem(position);
		if(StringUtils.isEmpty(mDataStr))
			return convertView;
		final String[] mDataArr = mDataStr.split("~");
		if(StringUtils.isEmptyArray(mDataArr, 2))
			return convertView;
		
		/**
		 * 下载 和 播放的选中状态分别设置
		 */
		boolean isSelected = false;
		if(mDownloadType){
			// _cid 4 selections hold a 1-based order, so position 2 matches a stored order of 3.
			if(aObj._cid == 4){
				if(this.mDownloadSelectedPosition == position+1){
					isSelected = true;
				}
			}else{
				// Drawing the matching row also rewrites the selected index, so it follows
				// wherever that tv id sits in the current list; the play click handler compares
				// against it.
				if(this.mDownloadSelectedTvId  == StringUtils.toInt(mDataArr[0],-1)){
					mDownloadSelectedPosition = position;
					isSelected = true;
				}
			}
		}else{ 
			if(aObj._cid == 4){
				if(mPlaySelectedPosition == position+1){
					isSelected = true;
				}
			}else{
				if(mPlaySelectedTvId == StringUtils.toInt(mDataArr[0],-1)){
					mPlaySelectedPosition = position;
					isSelected = true;
				}
			}
		}
		LinearLayout episodeItemLayout = (LinearLayout) convertView.findViewById(R.id.episodeItemLayout);
		TextView mPlayControlEpisodeAdapterTxt_title = (TextView) convertView.findViewById(R.id.playControlEpisodeAdapterTxt_title);
		TextView mPlayControlEpisodeAdapterTxt = (TextView) convertView.findViewById(R.id.playControlEpisodeAdapterTxt);
		ImageView mPlayControlEpisodeAdapterImg_title = (ImageView) convertView.findViewById(R.id.playControlEpisodeAdapterImg_title);
		ImageView mPlayControlEpisodeAdapterImg = (ImageView) convertView.findViewById(R.id.playControlEpisodeAdapterImg);
		if(null != mPlayControlEpisodeAdapterTxt){
			// Numbered cells for _cid 2 and 4, title rows for 3, 6, 9 and 11.
			switch (aObj._cid) {
			case 2:
			case 4:
				mPlayControlEpisodeAdapterTxt.setText(String.valueOf(position+1));
				mPlayControlEpisodeAdapterTxt.setGravity(Gravity.CENTER);
				mPlayControlEpisodeAdapterTxt.setPadding(6, 1, 6, 1);
				
				mPlayControlEpisodeAdapterTxt_title.setVisibility(View.GONE);
				mPlayControlEpisodeAdapterImg_title.setVisibility(View.GONE);
				
				if(!this.mDownloadType){
					mPlayControlEpisodeAdapterImg.setVisibility(View.GONE);
				}else{
					int tv_id = StringUtils.toInt(mDataArr[0],-1);
					// _cid 4 entries carry an order, not a tv id, in their first field, so the tv
					// id comes from the record list instead.
					if(aObj._cid == 4){
						tv_id = searchTvIdByOrder(mTvRecordDataList, position + 1);
						if(tv_id != 0){
							if(controlData.getDownloadObjectByAlbumIdAndTvId(mAlbum_id,tv_id) == null){
								mPlayControlEpisodeAdapterImg.setVisibility(View.INVISIBLE);
							}else{
								mPlayControlEpisodeAdapterImg.setVisibility(View.VISIBLE);
							}
						}else{
							mPlayControlEpisodeAdapterImg.setVisibility(View.INVISIBLE);
						}
					}else{
						if(controlData.getDownloadObjectByAlbumIdAndTvId(mAlbum_id,tv_id) == null){
							mPlayControlEpisodeAdapterImg.setVisibility(View.INVISIBLE);
						}else{
							mPlayControlEpisodeAdapterImg.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			case 3:
			case 6:
			case 9:
			case 11:
				mPlayControlEpisodeAdapterTxt_title.setText(mDataArr[1]);
				mPlayControlEpisodeAdapterTxt_title.setGravity(Gravity.CENTER_VERTICAL);
				mPlayControlEpisodeAdapterTxt.setVisibility(View.GONE);
				// Titles are shown for _cid 3, 6, 9 and 11. Any other _cid leaves the row's text and
				// images as the recycled view last had them.
				mPlayControlEpisodeAdapterImg.setVisibility(View.INVISIBLE);
				if(!this.mDownloadType)
					mPlayControlEpisodeAdapterImg_title.setVisibility(View.GONE);
				else{
					if(controlData.getDownloadObjectByAlbumIdAndTvId(mAlbum_id,StringUtils.toInt(mDataArr[0],-1)) == null){
						mPlayControlEpisodeAdapterImg_title.setVisibility(View.INVISIBLE);
					}else{
						mPlayControlEpisodeAdapterImg_title.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			if(this.mDownloadType){
				mPlayControlEpisodeAdapterTxt_title.setTextColor(mPlayActivity.getResources().getColor(isSelected?R.drawable.qiyi_text_color_green : R.color.qiyi_grey));
				mPlayControlEpisodeAdapterTxt.setTextColor(mPlayActivity.getResources().getColor(isSelected?R.drawable.qiyi_text_color_green : R.color.qiyi_grey));
				// Download mode clears the row background; play mode leaves it untouched.
				episodeItemLayout.setBackgroundDrawable(null);
				
			}else{
				mPlayControlEpisodeAdapterTxt_title.setTextColor(mPlayActivity.getResources().getColor(isSelected?R.drawable.qiyi_selectedtv_text_color_green : R.color.color_text_noselected_grey));
				mPlayControlEpisodeAdapterTxt.setTextColor(mPlayActivity.getResources().getColor(isSelected?R.drawable.qiyi_selectedtv_text_color_green : R.color.color_text_noselected_grey));
			}
		}
		// The first field is stored on the view so the click handlers can read it back with
		// StringUtils.toInt; for _cid 4 it is the 1-based order, not a tv id.
		convertView.setTag(mDataArr[0]);
		if(this.mDownloadType){
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(PlayTools.ifNullExtraObject(mPlayActivity) || PlayTools.ifNullUser(mPlayActivity))
						return;
					NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(mPlayActivity);
					// With no network an alert is shown whose button does nothing, and no download
					// is queued.
					if (status == NetWorkTypeUtils.NetworkStatus.OFF) {
						PlayTools.alertDialog(mPlayActivity, R.string.dialog_default_title, R.string.phone_download_net_not_available_msg, R.string.dialog_ok_thanks,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								
							}
						});
						return;
					}else{
						// Falls back to -1 when the tag does not parse.
						int tv_id = StringUtils.toInt(v.getTag(),-1);
						if(aObj._cid == 4){
							//搜索出某期对应的 电视剧id
							_T t = controlData.getTvByAlbumId(mAlbum_id,position+1);
							// Without a record for this order, the download is queued by order,
							// passing tv id 0 and the 1-based order, and the handler returns.
							if(t != null)
								tv_id = t._id;
							else{
								DebugLog.log("download", "download vedio by adapter2");
								if(aObj._cid!=4)//影片的下载
									controlData.addOtherDownloadVideo(mPlayActivity.getHandler(),mPlayActivity,EpisodeAdapter.this,mAlbum_id,StringUtils.toInt(v.getTag(), 0),0);
								else
									controlData.addOtherDownloadVideo(mPlayActivity.getHandler(),mPlayActivity,EpisodeAdapter.this,mAlbum_id,0,position+1);
								return;
							}
							// A record exists: a download is queued only when controlData has no
							// download object for it; otherwise a toast reports it already
							// finished.
							if(controlData.getDownloadObjectByAlbumIdAndTvId(mAlbum_id,tv_id) == null){
								DebugLog.log("download", "download vedio by adapter1");
								if(aObj._cid!=4)//影片的下载
									controlData.addOtherDownloadVideo(mPlayActivity.getHandler(),mPlayActivity,EpisodeAdapter.this,mAlbum_id,StringUtils.toInt(v.getTag(), 0),0);
								else
									controlData.addOtherDownloadVideo(mPlayActivity.getHandler(),mPlayActivity,EpisodeAdapter.this,mAlbum_id,0,position+1);
							}
							else//已下载
								UIUtils.toast(mPlayActivity, R.string.phone_download_limit_already_finish);
						}else{
							// Other _cid values look up and queue by the tv id taken from the tag,
							// with order 0.
							if(controlData.getDownloadObjectByAlbumIdAndTvId(mAlbum_id,tv_id) == null){
								DebugLog.log("download", "download vedio by adapter3");
								if(aObj._cid!=4)//影片的下载
									controlData.addOtherDownloadVideo(mPlayActivity.getHandler(),mPlayActivity,EpisodeAdapter.this,mAlbum_id,StringUtils.toInt(v.getTag(), 0),0);
								else
									controlData.addOtherDownloadVideo(mPlayActivity.getHandler(),mPlayActivity,EpisodeAdapter.this,mAlbum_id,0,position+1);
							}else//已下载
								UIUtils.toast(mPlayActivity, R.string.phone_download_limit_already_finish);
						}
					}
				}
			});
		}else{
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					// The panels close on every tap, even on the episode already playing.
					mPlayActivity.mListPanel.closePopupWindow();
					mPlayActivity.getUser_2().mControlPanel.dismissPanel();
					// Only a different episode restarts playback; the selection is compared as a
					// 1-based order for _cid 4 and as an index otherwise.
					if(aObj._cid == 4 ? mPlaySelectedPosition != position+1:mPlaySelectedPosition != position){
						if(PlayTools.ifNullExtraObject(mPlayActivity) || PlayTools.ifNullUser(mPlayActivity))
							return;
						if(!mPlayActivity.getUser_2().isCanShowing)
							return;
						// The play duration is recorded into the current Stat before setStat(null)
						// clears it below.
						if(EpisodeAdapter.this.mPlayActivity.getStat() != null){
							EpisodeAdapter.this.mPlayActivity.getStat().setIsVideo3(1);
							EpisodeAdapter.this.mPlayActivity.getStat().setPlayDuration(mPlayActivity.getUser_2().currentPlayPosition);
						}
						EpisodeAdapter.this.mPlayActivity.uploadLocalCacheVV();
						// Current playback is paused and torn down before the new T object is set;
						// setCanShowing(false) makes the isCanShowing check above return early
						// while that flag stays false.
						mPlayActivity.getUser_2().panelOnPause();
						mPlayActivity.getUser_2().onProgressDrawing(0);
						mPlayActivity.getUser_2().onClickPause(true);
						mPlayActivity.getUser_2().setCanShowing(false);
						mPlayActivity.getUser_2().onDestroy(true);
						EpisodeAdapter.this.mPlayActivity.setStat(null);
						// The fresh T carries only the order for _cid 4, or only the tv id
						// otherwise.
						_T tObj = new _T();
						EpisodeAdapter.this.mPlayActivity.setPlayAddr(null);
						if(aObj._cid == 4){
							tObj._od = position+1;
							//搜索出某期对应的 电视剧id
							_T t = controlData.getTvByAlbumId(mAlbum_id,position+1);
							// setD receives controlData's finished-download result for the album
							// and the record's tv id, or null when no record matches the order.
							if(t != null)
								EpisodeAdapter.this.mPlayActivity.setD(controlData.isFinishDownloadByAlbumIdAndTvId(aObj._id,t._id));
							else{
								EpisodeAdapter.this.mPlayActivity.setD(null);
							}
						}else{
							tObj._id = StringUtils.toInt(v.getTag(), 0);
							EpisodeAdapter.this.mPlayActivity.setD(controlData.isFinishDownloadByAlbumIdAndTvId(aObj._id,tObj._id));
						}
						EpisodeAdapter.this.mPlayActivity.setT(tObj);
						if(EpisodeAdapter.this.mPlayActivity.getE() != null){
							// Slot 0 marks this playback as started from the episode list; the
							// other three slots stay null.
							Object[] mForStatistics = new Object[4];
							mForStatistics[0] = Stat.FROM_TYPE_PLAY_EPISODE;
							EpisodeAdapter.this.mPlayActivity.getE().mForStatistics = mForStatistics;
						}
						// init is told whether PlayTools reports a D object after the setD calls
						// above.
						EpisodeAdapter.this.mPlayActivity.init(!PlayTools.ifNullDObject(EpisodeAdapter.this.mPlayActivity));
					}
				}
			});
		}
		return convertView;
	}
}
