/*
 * Shows search results in its parent's album row layout, but draws them from its own list of _A
 * objects instead of the parent's id list and map. Row 0 always holds a blank placeholder album
 * and is drawn as the promotion slot, and the count is capped at six rows, so at most five results
 * appear and there is no footer row. The view-object constructor lets the inherited setData load
 * that object's albums, then copies the ones that resolve into a SearchResult and loads that. A
 * row's button opens a detail pop-up through the inherited Adapterinterface, as in the parent, but
 * nothing opens automatically.
 */
package org.velreren.android.video.adapter.phone;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian.ViewObject;
import hessian._A;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.play.impl.ControlDetailPopPanel;
import org.velreren.android.video.thread.ImageDataAsyncTask;
import org.velreren.android.video.util.UIs;

/**
 * @category 搜索结果显示适配器
 */
public class SearchResultAdapter extends PlayListAlbumAdapter {

    protected SearchResult mSearchResult;

    /**
     * Rows in display order; index 0 is a placeholder _A that is never drawn as an album.
     */
    protected List<_A> aObjList;

    protected final Pattern pattern = Pattern.compile("\\d+[.]\\d{1}");


    /**
     * Construct
     * 
     * @param mActivity
     * @param mViewObject
     */
    public SearchResultAdapter(AbstractPlayActivity mActivity,
                               ViewObject mViewObject) {
        // Passing false means the parent's setData neither moves the playing album to the front
        // nor adds it to the map.
        super(mActivity, mViewObject, false);
        // The inherited setData has loaded the view object's albums; they become the result list.
        SearchResult result = new SearchResult();
        // Ids are resolved through the parent's getItem, so the promotion marker and ids with no
        // album give null and are skipped; for example, ids ["tuiguang", 5, 9] yield the albums
        // for 5 and 9.
        for (int i = 0; mAlbumIdList != null && i < mAlbumIdList.size(); i++) {
            if (super.getItem(i) != null) {
                result.aObjList.add(super.getItem(i));
            }
        }
        // This call resolves to the SearchResult overload rather than the inherited varargs one,
        // because Java prefers a non-varargs match.
        setData(result);
    }


    /**
     * Construct
     * 
     * @param mActivity
     * @param mSearchResult
     */
    public SearchResultAdapter(AbstractPlayActivity mActivity,
                               SearchResult mSearchResult) {
        // The parent receives a null view object, so its setData loads nothing and the id list
        // stays null.
        super(mActivity, null, false);
        setData(mSearchResult);
    }


    /**
     * @param mSearchResult
     */
    public boolean setData(SearchResult mSearchResult) {
        if (!StringUtils.isEmptyArray(mSearchResult)) {
            if (mSearchResult != null) {

                // Each call replaces the list rather than appending to it, with a fresh
                // placeholder at index 0 ahead of the results; three results give a list of four.
                this.aObjList = new ArrayList<_A>();
                aObjList.add(new _A());
                for (int i = 0; i < mSearchResult.aObjList.size(); i++) {
                    this.aObjList.add(mSearchResult.aObjList.get(i));
                }

            }

        }
        return false;
    }


    /**
     * @see org.velreren.android.video.adapter.AbstractBaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        if (!StringUtils.isEmptyList(aObjList)) {
            // Rows are capped at six, placeholder included: a list of ten gives 6, and a list of
            // four gives 4.
            return aObjList.size() > 6 ? 6 : (aObjList.size() > 0 ? aObjList
                    .size() : 0);
        } else {
            return 0;
        }
    }


    /**
     * @see org.velreren.android.video.adapter.AbstractBaseAdapter#getItem(int)
     */
    @Override
    public _A getItem(int position) {
        // Positions past the end of the list give null.
        if (position < aObjList.size() && !StringUtils.isEmptyList(aObjList)) {
            return aObjList.get(position);
        }
        return null;
    }


    /**
     * @see org.velreren.android.video.adapter.AbstractBaseAdapter#getView(int,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        Log.e("searchlog", "phone_adapter_category_album position : " + position);
        if (convertView == null) {
            convertView = UIs.inflateView(this.mActivity,
                    R.layout.phone_adapter_category_album, null);
        }
        // Row 0 is the promotion slot here regardless of the flag the parent checks, because index
        // 0 holds the placeholder.
        if (position == 0) {
            final RelativeLayout mView = (RelativeLayout) convertView
                    .findViewById(R.id.phoneAlbumTopBg);
            final RelativeLayout hideView = (RelativeLayout) convertView
                    .findViewById(R.id.phoneAlbumLayout);
            mView.setBackgroundResource(R.drawable.tuiguang_bg);
            hideView.setVisibility(View.INVISIBLE);

        } else {
            // A recycled row 0 gets its album look back.
            convertView.findViewById(R.id.phoneAlbumTopBg).setBackgroundDrawable(null);
            convertView.findViewById(R.id.phoneAlbumLayout).setVisibility(View.VISIBLE);
            final _A aObj = getItem(position);

            if (aObj == null) {
                convertView = null;
            } else {
                convertView.setTag(aObj);
                setPosterText(convertView, aObj);

                TextView mPhoneAlbumRank = (TextView) convertView
                        .findViewById(R.id.phoneAlbumRank);

                if (mPhoneAlbumRank != null) {
                    String score = aObj._sc;

                    if (!StringUtils.isEmpty(score)) {
                        // This uses the parent's PATTERN, so the score rules are the same: "8.75"
                        // shows as "8.7", while no match or "0.0" shows the default score string.
                        Matcher m = PATTERN.matcher(score);

                        if (m.find()) {
                            score = m.group();
                        } else {
                            score = "0.0";
                        }
                        if (score.equals("0.0")) {
                            score = mActivity
                                    .getString(R.string.phone_detail_score_default);
                        }
                    } else {
                        score = mActivity
                                .getString(R.string.phone_detail_score_default);
                    }
                    mPhoneAlbumRank.setVisibility(View.VISIBLE);
                    mPhoneAlbumRank.setText(score);
                }

                ImageView mPhoneAlbumAvator = (ImageView) convertView
                        .findViewById(R.id.phoneAlbumAvator);

                if (mPhoneAlbumAvator != null) {
                    DebugLog.log(TAG, "aObj = " + aObj);
                    // Search albums take their poster from _img, where the parent uses v2_img; the
                    // tag and the cache key are both this URL.
                    mPhoneAlbumAvator.setTag(aObj._img);
                    mPhoneAlbumAvator.setImageResource(R.drawable.phone_default_album_local);
                    Drawable mDrawable = LogicVar.mImageCacheManager
                            .getCache(aObj._img);

                    if (mDrawable != null) {
                        mPhoneAlbumAvator.setImageDrawable(mDrawable);
                    } else {
                        ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(
                                mActivity, null, mPhoneAlbumAvator);
                        mImageTask.setTagCheckable(true);
                        mImageTask
                                .execute(aObj._img,
                                        R.drawable.phone_default_album_local);
                    }
                    mPhoneAlbumAvator.setPadding(1, 1, 1, 1);
                }

                final View animationView = convertView;
                final int animationPosition = position;
                ImageView mPhoneShowPop = (ImageView) convertView.findViewById(R.id.phoneShowPop);
                mPhoneShowPop.setTag(aObj);
                mPhoneShowPop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View mPopContentView;
                        // Same alignment rule as the parent, measured from the host's first
                        // visible position: equal gives the left-aligned layout, one after gives
                        // the plain one, and anything else gives the right-aligned one.
                        if (mAdapterinterface.getFirstShowingPosition() == animationPosition) {
                            mPopContentView = View.inflate(mActivity, R.layout.main_play_pop_align_left, null);
                        } else if (animationPosition - (mAdapterinterface.getFirstShowingPosition()) == 1) {
                            mPopContentView = View.inflate(mActivity, R.layout.main_play_pop, null);
                        } else {
                            mPopContentView = View.inflate(mActivity, R.layout.main_play_pop_align_right, null);
                        }
                        DebugLog.log(TAG, "PlayListAlbumAdapter mPhoneShowPop clicked!");
                        mAdapterinterface.clickShowPopEvent(animationView, animationPosition,
                                mPopContentView);

                        // A new panel is built on each click and opened with the album stored in
                        // the button's tag.
                        mControlDetailPopPanel = new ControlDetailPopPanel(mPlayActivity, mAdapterinterface,
                                mPopContentView);

                        mControlDetailPopPanel.onCreate(v.getTag());

                    }
                });
            }
        }

        return convertView;
    }

}
