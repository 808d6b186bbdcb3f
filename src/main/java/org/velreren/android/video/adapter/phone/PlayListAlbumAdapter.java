/*
 * Feeds the play page's album list. setData merges each page of a view object into an ordered list
 * of album id strings and an id-to-album map, and getView turns each id back into an album row,
 * with one footer row after the last id. Ids accumulate across setData calls, so a later page is
 * appended after the earlier ones rather than replacing them. When asked to show the playing
 * album, it is moved to the front (behind the promotion slot, if any), and its detail pop-up opens
 * by itself the first time its row is drawn. Row clicks and that automatic opening both call the
 * Adapterinterface without a null check, so it must be set before either happens.
 */
package org.velreren.android.video.adapter.phone;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian.ViewObject;
import hessian._A;
import hessian._S;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Prefecture;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.adapter.AbstractBaseAdapter;
import org.velreren.android.video.factory.ViewObjectFactory;
import org.velreren.android.video.meta.AladdinData;
import org.velreren.android.video.play.impl.ControlDetailPopPanel;
import org.velreren.android.video.thread.ImageDataAsyncTask;
import org.velreren.android.video.util.UIs;

/**
 * @category 播放页面列表显示适配器
 */
public class PlayListAlbumAdapter extends AbstractBaseAdapter {

	
    /**
     * Matches the digits, a dot and one more digit, so a score like "8.75" is shown as "8.7".
     */
    protected final Pattern PATTERN = Pattern.compile("\\d+[.]\\d{1}");
    /**
     * A match equal to this, or no match at all, makes the row show the localized default score
     * text instead of a number.
     */
    protected final String DEFAULT_SCORE = "0.0";

    protected static int mConvertViewHeight;

    protected ViewObject mViewObject;
    protected AbstractPlayActivity mPlayActivity;

    /**
     * Keyed by numeric album id; a value is either an _A or an _S whose _a field holds the album,
     * and getItem unwraps both.
     */
    protected Map<Integer, Object> mAlbumArray;

    /**
     * Prefectures of the current view object; only the entry under key 0 is read, for its ordered
     * album ids.
     */
    protected Map<Integer, Prefecture> pMap;
    /**
     * Display order of the rows as id strings, possibly with the "tuiguang" marker at index 0; the
     * map above supplies the album for each id.
     */
    protected List<String> mAlbumIdList;

    /**
     * Replaced by each pop-up opened from a row, so it refers to the most recently opened panel.
     */
    public ControlDetailPopPanel mControlDetailPopPanel;

    /**
     * Set by the constructor and cleared after the first automatic pop-up, so until then every
     * setData call pushes the playing album to the front again.
     */
    boolean isShowPlayingAlbum = false;

    /**
     * A null argument is ignored, keeping whatever listener was set before.
     */
    public void setInterface(Adapterinterface adapterInterface) {
        if (adapterInterface != null) {
            this.mAdapterinterface = adapterInterface;
        }
    }

    protected Adapterinterface mAdapterinterface = null;

    /**
     * Callbacks from the list host: getFirstShowingPosition picks the pop-up's alignment, and
     * clickShowPopEvent receives the row and content view before the panel is built on them.
     */
    public interface Adapterinterface {
        void clickShowPopEvent(View view, int position, View popContentView);

        int getFirstShowingPosition();

        void clickClosePopEvent();
    }

    /**
     * Construct
     * 
     * @param mActivity
     */
    public PlayListAlbumAdapter(AbstractPlayActivity mActivity, ViewObject mViewObject, boolean isShowPlayingAlbum) {
        // The base gets no data; loading happens in this class's setData below, after
        // mPlayActivity and isShowPlayingAlbum are assigned, because setData reads both.
        super(mActivity, null);
        this.mViewObject = mViewObject;
        this.mPlayActivity = mActivity;
        this.isShowPlayingAlbum = isShowPlayingAlbum;
        setData(mViewObject);
    }


	/**
	 * set List Data
	 * 
	 * @param objects
	 * @see org.velreren.android.video.adapter.AbstractBaseAdapter#setData(java.lang.Object[])
	 */
	@Override
	public boolean setData(Object... objects) {
		// Only the first argument is read, and it must be a ViewObject; the method returns false
		// on every path.
		if (!StringUtils.isEmptyArray(objects)) {
			this.mViewObject = (ViewObject) objects[0];
			if (mViewObject != null) {
				pMap = ViewObjectFactory.getPrefectures(this.mViewObject, false);

                if (!StringUtils.isEmptyMap(pMap) && pMap.get(0) != null) {

					// The list is created once and afterwards only grows, so each call appends the
					// new page's ids after the existing ones.
					if (mAlbumIdList == null) {
						mAlbumIdList = new ArrayList<String>();
					}

                    DebugLog.log(TAG, "mAlbumIdList before = " + mAlbumIdList);
					this.mAlbumIdList.addAll(pMap.get(0).albumIdList);
                    if (isShowPlayingAlbum) {
                        // The playing album's id is removed from where the page put it (first
                        // occurrence only) and reinserted at index 0; for example, ids [5, 7, 9]
                        // with album 7 playing become [7, 5, 9], then ["tuiguang", 7, 5, 9] if the
                        // promotion flag is set.
                        if (mAlbumIdList.contains(mPlayActivity.getA()._id + "")) {
                            mAlbumIdList.remove(mPlayActivity.getA()._id + "");
                        }
                        mAlbumIdList.add(0, mPlayActivity.getA()._id + "");
                    }

                    // Inserts the promotion slot only when the list is empty or does not already
                    // start with an id ending in "tuiguang", which stops a second insert when
                    // another page is appended.
                    if (AladdinData.setTopFlagForDownload && (mAlbumIdList.isEmpty() || !mAlbumIdList.get(0).endsWith("tuiguang"))) {
                        mAlbumIdList.add(0, "tuiguang");
                    }
                    DebugLog.log(TAG, "mAlbumIdList after = " + mAlbumIdList);
				}

				// A null or empty map is replaced by a fresh one, but a non-empty map is kept, so
				// albums from earlier pages stay resolvable.
				if (StringUtils.isEmptyMap(mAlbumArray)) {
					mAlbumArray = new HashMap<Integer, Object>();
				}

				if (!StringUtils.isEmptyMap(mViewObject.albumArray)) {
                    // The playing album is put in first, so an entry for the same id in the view
                    // object's map overwrites it.
                    if (isShowPlayingAlbum) {
                        mAlbumArray.put(mPlayActivity.getA()._id, mPlayActivity.getA());
                    }
					mAlbumArray.putAll(mViewObject.albumArray);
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
		// One row is added beyond the ids for the footer; for example, 4 ids give a count of 5,
		// with rows 0 to 3 as albums and row 4 as the footer.
		return StringUtils.isEmptyList(mAlbumIdList) ? DEFAULT_ON_NO_DATA
				: mAlbumIdList.size() + 1;
	}

    /**
	 * @see org.velreren.android.video.adapter.AbstractBaseAdapter#getItem(int)
	 */
	@Override
    public _A getItem(int position) {
        _A mAlbum = null;
		if (!StringUtils.isEmptyList(mAlbumIdList)
				&& !StringUtils.isEmptyMap(mAlbumArray)) {
			// The id string is parsed as an int, with -1 on failure, so the "tuiguang" marker
			// looks up key -1; an absent key gives null, which passes through the cast below
			// unchanged.
			Object obj = mAlbumArray.get(StringUtils.toInt(
					mAlbumIdList.get(position), -1));
            if (obj instanceof _S) {
                mAlbum = ((_S) obj)._a;
            } else {
                mAlbum = (_A) (obj);
            }
		}
        return mAlbum;
	}

    /**
	 * @see org.velreren.android.video.adapter.AbstractBaseAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see org.velreren.android.video.adapter.AbstractBaseAdapter#getView(int,
	 *      android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		// True only for the footer position: with 4 ids getCount is 5, and position 4 is the only
		// one greater than 3.
		if (position > getCount() - 2) {
			// The footer is inflated fresh on every call rather than recycled.
			convertView = UIs.inflateView(this.mActivity,
					R.layout.phone_more_data, null);
			// Drawing the footer is what calls the list panel's showMoreData, so that call happens
			// when the footer row is drawn and only while the view object reports more for the
			// activity's pop category.
			if (ViewObjectFactory.hasMore(mViewObject, mPlayActivity.popCategory)) {
				mPlayActivity.mListPanel.showMoreData();
			} else {
				convertView.setVisibility(View.GONE);
			}
		} else {
			// A recycled footer has no album views, so it is not reused for a row.
			if (convertView == null || convertView.findViewById(R.id.phoneAlbumLayout) == null) {
				convertView = UIs.inflateView(this.mActivity,
						R.layout.phone_adapter_category_album, null);
			}
            // Row 0 is the promotion slot only while the flag is set, matching the "tuiguang" id
            // that setData put first; the album layout is made invisible rather than gone, so the
            // row keeps its size.
            if (AladdinData.setTopFlagForDownload && position == 0) {
                final RelativeLayout mView = (RelativeLayout) convertView.findViewById(R.id.phoneAlbumTopBg);
                final RelativeLayout hideView = (RelativeLayout) convertView.findViewById(R.id.phoneAlbumLayout);
                mView.setBackgroundResource(R.drawable.tuiguang_bg);
                hideView.setVisibility(View.INVISIBLE);
            } else {
                // A recycled promotion row gets its album look back.
                convertView.findViewById(R.id.phoneAlbumTopBg).setBackgroundDrawable(null);
                convertView.findViewById(R.id.phoneAlbumLayout).setVisibility(View.VISIBLE);
                // Positions here are below the footer, so they index the id list directly.
                final _A aObj = getItem(position);

                // With no album for this id, only the poster is reset, with its tag cleared and
                // the default image shown; the other views of a recycled row keep their earlier
                // content.
                if (aObj == null) {
                    ImageView mPhoneAlbumAvator = (ImageView) convertView.findViewById(R.id.phoneAlbumAvator);

                    if (mPhoneAlbumAvator != null) {
                        mPhoneAlbumAvator.setTag(null);
                        mPhoneAlbumAvator.setImageResource(R.drawable.phone_default_album_local);

                    }
                } else {

                    convertView.setTag(aObj);
                    setPosterText(convertView, aObj);

                    TextView mPhoneAlbumRank = (TextView) convertView.findViewById(R.id.phoneAlbumRank);

                    if (mPhoneAlbumRank != null) {
                        // For example, "8.75" shows as "8.7"; "9" or "abc" find no match and, like
                        // "0.0" or an empty score, show the default score string.
                        String score = aObj._sc;

                        if (!StringUtils.isEmpty(score)) {
                            Matcher m = PATTERN.matcher(score);

                            if (m.find()) {
                                score = m.group();
                            } else {
                                score = DEFAULT_SCORE;
                            }
                            if (score.equals(DEFAULT_SCORE)) {
                                score = mActivity.getString(R.string.phone_detail_score_default);
                            }
                        } else {
                            score = mActivity.getString(R.string.phone_detail_score_default);
                        }
                        mPhoneAlbumRank.setVisibility(View.VISIBLE);
                        mPhoneAlbumRank.setText(score);
                    }

                    ImageView mPhoneAlbumAvator = (ImageView) convertView.findViewById(R.id.phoneAlbumAvator);

                    if (mPhoneAlbumAvator != null) {
                        DebugLog.log(TAG, "aObj = " + aObj);
                        // The tag records which URL this poster should show, and the task below is
                        // made tag-checkable against it.
                        mPhoneAlbumAvator.setTag(aObj.v2_img);
                        mPhoneAlbumAvator.setImageResource(R.drawable.phone_default_album_local);
                        // A cached drawable is shown at once; otherwise the default image stays
                        // until the async task loads the URL, which is passed along with the
                        // default resource.
                        Drawable mDrawable = LogicVar.mImageCacheManager.getCache(aObj.v2_img);

                        if (mDrawable != null) {
                            mPhoneAlbumAvator.setImageDrawable(mDrawable);
                        } else {
                            ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(mActivity, null, mPhoneAlbumAvator);
                            mImageTask.setTagCheckable(true);
                            mImageTask.execute(aObj.v2_img, R.drawable.phone_default_album_local);
                        }
                        mPhoneAlbumAvator.setPadding(1, 1, 1, 1);

                    }
                    final View animationView = convertView;
                    final int animationPosition = position;
                    // This left-aligned content view is used only by the automatic opening below;
                    // a click inflates its own.
                    View mPopContentView = View.inflate(this.mActivity, R.layout.main_play_pop_align_left, null);

                    ImageView mPhoneShowPop = (ImageView) convertView.findViewById(R.id.phoneShowPop);
                    mPhoneShowPop.setTag(aObj);
                    mPhoneShowPop.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DebugLog.log(TAG, "PlayListAlbumAdapter mPhoneShowPop clicked!");
                            View mPopContentView;
                            // Alignment follows the row's place among the visible rows: with first
                            // visible position 4, row 4 gets the left-aligned layout, row 5 the
                            // plain one, and row 6 or any other the right-aligned one.
                            if (mAdapterinterface.getFirstShowingPosition() == position) {
                                mPopContentView = View.inflate(mActivity, R.layout.main_play_pop_align_left, null);
                            } else if (position - (mAdapterinterface.getFirstShowingPosition()) == 1) {
                                mPopContentView = View.inflate(mActivity, R.layout.main_play_pop, null);
                            } else {
                                mPopContentView = View.inflate(mActivity, R.layout.main_play_pop_align_right, null);
                            }

                            // The host gets the row and content view first; the panel is then
                            // built on the same content view and given the album held in the
                            // button's tag.
                            mAdapterinterface.clickShowPopEvent(animationView, animationPosition, mPopContentView);

                            mControlDetailPopPanel = new ControlDetailPopPanel(mPlayActivity, mAdapterinterface, mPopContentView);

                            mControlDetailPopPanel.onCreate(v.getTag());
                        }
                    });
                    /** 首次显示时直接打开第一条的详情弹窗, 推广位之后的一条 */
                    if (isShowPlayingAlbum && position == (AladdinData.setTopFlagForDownload ? 1 : 0)) {
                        // The host is told first, as for a click; then the panel opens for this
                        // album with the extra "true" argument, and clearing the flag keeps later
                        // redraws of this row from opening it again.
                        mAdapterinterface.clickShowPopEvent(animationView, animationPosition, mPopContentView);
                        mControlDetailPopPanel = new ControlDetailPopPanel(mPlayActivity, mAdapterinterface,
                                mPopContentView);
                        mControlDetailPopPanel.onCreate(aObj, "true");
                        isShowPlayingAlbum = false;

                    }
                }
            }

		}

		return convertView;
	}
}
