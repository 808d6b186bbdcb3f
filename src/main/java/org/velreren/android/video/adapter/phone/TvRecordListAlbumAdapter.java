/*
 * Turns a list of RC play-history records into list rows that show a poster, title, focus text,
 * resume position and score. getView reuses a recycled row or inflates one, then fills it from
 * getItem: the poster comes from the shared image cache or from an async task. The row and its pop
 * button are then tagged with the record. Only setData(List) stores data, and it keeps the old
 * list when given null; getCount and getItem treat a null or empty list as having no items.
 */
package org.velreren.android.video.adapter.phone;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.adapter.AbstractBaseAdapter;
import org.velreren.android.video.thread.ImageDataAsyncTask;
import org.velreren.android.video.util.UIs;

public class TvRecordListAlbumAdapter extends AbstractBaseAdapter {

	protected AbstractPlayActivity mPlayActivity;
	/**
	 * Takes the first digits, dot, digit run in the score, so "8.75" shows as "8.7".
	 */
	protected final Pattern PATTERN = Pattern.compile("\\d+[.]\\d{1}");
	/**
	 * Serves both as the fallback when no score pattern matches and as the value that getView
	 * swaps for the localized default text.
	 */
	protected final String DEFAULT_SCORE = "0.0";
	protected static int mConvertViewHeight = 0;
	protected List<RC> rcList;
	protected List<String> mAlbumIdList;
	protected Map<Integer , Object> mAlbumArray;
	boolean isShowPlayingAlbum = false;
	public TvRecordListAlbumAdapter(AbstractPlayActivity activity, List<RC> rcList) {
		super(activity, null);
		mPlayActivity = activity;
		// A null list leaves rcList null, so getCount reports 0 until a non-null list is set.
		setData(rcList);
	}

	@Override
	public boolean setData(Object... data) {
		return false;
	}
	
	public boolean setData(List<RC> rcList) {
		if(rcList != null){
			this.rcList = rcList;
		}
		// Returns false whether or not the list was replaced.
		return false;
	}

	@Override
	public int getCount() {
		DebugLog.log("IndexHoriAlbumAdapter", "getCount = " + (rcList == null ? 0 : rcList.size()));
		return StringUtils.isEmptyList(rcList)? 0 : rcList.size();
	}

	@Override
	public RC getItem(int position) {
		// Only the empty case is guarded; a position outside the list's size still throws from
		// List.get.
		return StringUtils.isEmptyList(rcList)? null : rcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//inflate convertView
		if (convertView == null) {
			// A recycled row keeps the previous record's state, so every field below is set again
			// for each position.
			convertView = UIs.inflateView(mActivity, R.layout.phone_adapter_category_album, null);
		}
		
		RC rc = getItem(position);
		
		if (rc == null) {
			ImageView mPhoneAlbumAvator = (ImageView) convertView.findViewById(R.id.phoneAlbumAvator);
			if (mPhoneAlbumAvator != null) {
				// Clears the tag and resets the poster so an empty slot does not keep the last
				// record's image.
				mPhoneAlbumAvator.setTag(null);
				mPhoneAlbumAvator.setImageResource(R.drawable.phone_default_album_local);
			}
		} else if(rc != null){
			//album image
			ImageView mPhoneAlbumAvator = (ImageView) convertView.findViewById(R.id.phoneAlbumAvator);
			if (mPhoneAlbumAvator != null) {
				mPhoneAlbumAvator.setTag(rc._img);
				mPhoneAlbumAvator.setImageResource(R.drawable.phone_default_album_local);
				// On a cache hit the image shows at once; on a miss the default image stays until
				// the tag-checkable task delivers the download.
				Drawable mDrawable = LogicVar.mImageCacheManager.getCache(rc._img);
				if(mDrawable != null){
					mPhoneAlbumAvator.setImageDrawable(mDrawable);
				}else{
					ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(mActivity, null, mPhoneAlbumAvator);
					mImageTask.setTagCheckable(true);
					mImageTask.execute(rc._img, R.drawable.phone_default_album_local);
				}
				mPhoneAlbumAvator.setPadding(1, 1, 1, 1);
			}
		
			//album title
			TextView title = (TextView) convertView.findViewById(R.id.phoneAlbumTitle);
			title.setSingleLine(true);
			title.setPadding(0, 0, 0, 0);
			title.setText(rc.videoName);
	
			//album focus
			TextView focus = (TextView) convertView.findViewById(R.id.phoneAlbumPS);
			focus.setText(rc.tvfcs);
			
			//record
			TextView record = (TextView) convertView.findViewById(R.id.phoneRecordTime);
			record.setVisibility(View.VISIBLE);
			ImageView finishImg = (ImageView) convertView.findViewById(R.id.phoneAlbumFinishedTag);
			ImageView showPop = (ImageView) convertView.findViewById(R.id.phoneShowPop);
			showPop.setVisibility(View.GONE);
			// Traced cases: 0 shows the finished text and the finish tag; 150 passes 150/60 = 2
			// (integer division) to the position format; -1 or 45 show the start text.
			if (rc.videoPlayTime == 0){
				record.setText(R.string.phone_my_record_play_postion_finish_no_tmnl);
				finishImg.setVisibility(View.VISIBLE);
			} else if (rc.videoPlayTime != -1 && rc.videoPlayTime >= 60) {
				setText(convertView, R.id.phoneRecordTime, R.string.phone_my_record_play_postion_no_tmnl, rc.videoPlayTime/60);
				finishImg.setVisibility(View.INVISIBLE);
			} else {
				record.setText(R.string.phone_my_record_play_postion_start_no_tmnl);
				finishImg.setVisibility(View.INVISIBLE);
			}
			
			//album rank
			TextView mPhoneAlbumRank = (TextView) convertView.findViewById(R.id.phoneAlbumRank);
			if(mPhoneAlbumRank != null){
				DebugLog.log(TAG, "aObj._sc = " + rc._sc);
				String score = rc._sc;
				
				if(!StringUtils.isEmpty(score)){
					// Examples: "8.75" becomes "8.7"; "9" has no dot, so it falls to "0.0", which
					// like a real "0.0" is replaced by the default text; null or empty goes
					// straight to the default text.
					Matcher m = PATTERN.matcher(score);
					if(m.find()){
						score = m.group();
					}else{
						score = DEFAULT_SCORE;
					}
					
					if(score.equals(DEFAULT_SCORE)){
						score = mActivity.getString(R.string.phone_detail_score_default);
					}
				}else{
					score = mActivity.getString(R.string.phone_detail_score_default);
				}
				
				mPhoneAlbumRank.setVisibility(View.VISIBLE);
				mPhoneAlbumRank.setText(score);
			}
			// The row's tag is the record, so click handlers can get the RC back from the view.
			convertView.setTag(rc);
			//tag the pop button with the record
			View playPopView = View.inflate(mActivity , R.layout.main_play_pop, null);
			ImageView mPhoneShowPop = (ImageView) convertView.findViewById(R.id.phoneShowPop);
			mPhoneShowPop.setTag(rc);
		}
		return convertView;
	}

	@Override
	protected Object[] getForStatistics(int page) {
		// Only slot 0 is filled, with the page; the other three slots stay null.
		Object[] o = new Object[4];
		o[0] = page;
		return o;
	}

}
