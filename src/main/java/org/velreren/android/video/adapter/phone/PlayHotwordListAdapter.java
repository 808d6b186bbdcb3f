/*
 * Feeds the second-level hotword strip for one channel. The constructor passes the channel's _id
 * to setData, which points the name and id arrays at the matching HotwordAdapterConstant table; an
 * unknown id leaves them as they were, null on a fresh instance, giving an empty strip. Selection
 * is tracked by name in mSelectedHotword: getView highlights the row whose name matches, and
 * onItemClick moves the highlight at once by flipping the old and new views.
 */
package org.velreren.android.video.adapter.phone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.adapter.AbstractHoriBaseAdapter;
import org.velreren.android.video.util.UIs;
import org.velreren.android.video.view.HorizontalListView;

public class PlayHotwordListAdapter extends AbstractHoriBaseAdapter{
	/**
	 * Static size cache, separate from the channel adapter's; filled once by setData.
	 */
	protected static int mHotwordItemDefaultWidth;
	protected static int mHotwordItemDefaultHeight;
	
	protected static final int[] mCategoriesImg = new int[] {
		R.drawable.phone_category_movie_bg,//电影
		R.drawable.phone_category_comic_bg,//动漫
		R.drawable.phone_category_documtent_bg,//纪录片
		R.drawable.phone_category_ent_bg,//娱乐
		R.drawable.phone_category_fashion_bg,//时尚
		R.drawable.phone_category_music_bg,//音乐
		R.drawable.phone_category_opencourses_bg,//公开课
		R.drawable.phone_category_qiyi_bg,//奇艺出品
		R.drawable.phone_category_trailers_bg,//预告
		R.drawable.phone_category_travel_bg,//旅行
		R.drawable.phone_category_tv_bg,//电视剧
		R.drawable.phone_category_variety_bg,//综艺
		R.drawable.phone_category_new_bg//最新
	};//一级频道对应海报
	/**
	 * Must stay the same length as the id array, because getView indexes it by the same position.
	 */
	protected String[] mHotwordNameArray;//对应的热点名字
	protected String[] mHotwordCategoryIdStringArray;//对应的热点ID
	/**
	 * Matched by name, so the "全部" default selects index 0 in every table.
	 */
	public String mSelectedHotword = "全部";//当前选中的
	
	public static final Category[] mCategoriesAll = {//手机端一级频道
		CategoryFactory.MOIVE,//电影
		CategoryFactory.COMIC,//动漫
		CategoryFactory.DOCUMENTARY,//纪录片
		CategoryFactory.ENT,//娱乐
		CategoryFactory.FASHION,//时尚
		CategoryFactory.MUSIC,//音乐
		CategoryFactory.OPENCOURSES,//公开课
		CategoryFactory.QIYI,//奇艺出品
		CategoryFactory.TRAILERS,//预告
		CategoryFactory.TRAVEL,//旅行
		CategoryFactory.TV,//电视剧
		CategoryFactory.VARIETY,//综艺
		CategoryFactory.NEW//最新
	};
	
	public View mSelectedView;//当前选中的
	
	public PlayHotwordListAdapter(Activity mActivity, HorizontalListView mParent, Category category) {
		super(mActivity, mParent);
		// The first argument is cast to Integer in setData, so it must be an int or Integer; a
		// null category throws here.
		setData(category._id);
	}
	
	@Override
	public boolean setData(Object... objects) {
		if(mHotwordItemDefaultWidth == 0 || mHotwordItemDefaultHeight == 0) {
			mHotwordItemDefaultWidth = UIs.resource2Bitmap(mActivity,R.drawable.phone_hotword_selected).getWidth();
			mHotwordItemDefaultHeight = UIs.resource2Bitmap(mActivity,R.drawable.phone_hotword_selected).getHeight();
		}
		
		if (!StringUtils.isEmptyArray(objects)) {
			// Example: 1 selects the movie table, giving 14 items; 3 falls to default and changes
			// nothing.
			int categoryId = (Integer) objects[0];
			switch (categoryId) {
			case 1://电影
				mHotwordNameArray = HotwordAdapterConstant.MovieHotWord.name;
				mHotwordCategoryIdStringArray = HotwordAdapterConstant.MovieHotWord.categoryIdString;
				break;
			case 2://电视剧
				mHotwordNameArray = HotwordAdapterConstant.TvHotWord.name;
				mHotwordCategoryIdStringArray = HotwordAdapterConstant.TvHotWord.categoryIdString;
				break;
			case 4://动漫
				mHotwordNameArray = HotwordAdapterConstant.ComicHotWord.name;
				mHotwordCategoryIdStringArray = HotwordAdapterConstant.ComicHotWord.categoryIdString;
				break;
			case 5://音乐
				mHotwordNameArray = HotwordAdapterConstant.MusicHotWord.name;
				mHotwordCategoryIdStringArray = HotwordAdapterConstant.MusicHotWord.categoryIdString;
				break;
			case 6://综艺
				mHotwordNameArray = HotwordAdapterConstant.VarietyHotWord.name;
				mHotwordCategoryIdStringArray = HotwordAdapterConstant.VarietyHotWord.categoryIdString;
				break;
			case 7://娱乐
				mHotwordNameArray = HotwordAdapterConstant.EntHotWord.name;
				mHotwordCategoryIdStringArray = HotwordAdapterConstant.EntHotWord.categoryIdString;
				break;
			case 10://片花
				mHotwordNameArray = HotwordAdapterConstant.TrailersHotWord.name;
				mHotwordCategoryIdStringArray = HotwordAdapterConstant.TrailersHotWord.categoryIdString;
				break;
			default:
				break;
			}
		}
		
		return false;
	}

	@Override
	public int getCount() {
		// The count comes from the id array, so a name array shorter than it would throw in
		// getView.
		return StringUtils.isEmptyArray(mHotwordCategoryIdStringArray) ? 0 : mHotwordCategoryIdStringArray.length;
	}

	@Override
	public String getItem(int position) {
		// Not bounds-checked; out-of-range positions throw.
		return StringUtils.isEmptyArray(mHotwordCategoryIdStringArray) ? null : mHotwordCategoryIdStringArray[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = UIs.inflateView(mActivity, R.layout.phone_adapter_hotword, null);
		}
		
		String hotwordId = getItem(position);
		// An empty or null id leaves the view unbound and skips the base class's getView.
		if(!StringUtils.isEmpty(hotwordId)) {
			String hotwordName = mHotwordNameArray[position];
			
			boolean isSelect = false;
			if(!StringUtils.isEmpty(mSelectedHotword) && mSelectedHotword.equals(hotwordName)) isSelect = true;
			if(isSelect) mSelectedView = convertView;
			TextView phoneHotwordText = (TextView) convertView.findViewById(R.id.phoneHotwordTxt);
			if(phoneHotwordText != null) {
				phoneHotwordText.setText(hotwordName);
				// Zero is MeasureSpec.UNSPECIFIED, so the text is measured at its natural size
				// before the base class's getView runs.
				phoneHotwordText.measure(0, 0);
				phoneHotwordText.setSelected(isSelect);
			}
			convertView.setSelected(isSelect);
			// The tag carries the id in a one-element array.
			convertView.setTag(new String[]{hotwordId});
			
			convertView = super.getView(position, convertView, parent);
		}
		return convertView;
	}
	
	public View mClickedView = null;
	/**
	 * Not marked as an override: the base class's onItemClick(View) stays in effect, so this
	 * overload must be called explicitly. Example: position 2 in the movie table sets
	 * mSelectedHotword to "美国". A null view throws at setSelected.
	 */
	public void onItemClick(View view,int position) {
		mClickedView = view;
		if(null != mSelectedView) mSelectedView.setSelected(false);
		mSelectedHotword = mHotwordNameArray[position];
		mSelectedView = view;
		mSelectedView.setSelected(true);
	}
	
	/** 根据id获取频道 */
	public static Category getCategoryById(Object categoryId) {
		for (Category category : mCategoriesAll) {
			if(Integer.parseInt(categoryId.toString()) == category._id)
				return category;
		}
		return mCategoriesAll[0];
	}
	
	/**
	 * Returns 0 both for the first entry and for no match; a null name throws
	 * NullPointerException.
	 */
	public static int getCategoryIndexByName(String categoryName) {
		int index = 0;
		for(int i = 0; i < mCategoriesAll.length; i++) {
			if(categoryName.equals(mCategoriesAll[i].mCategoryName)) {
				index =	i;
				break;
			}
		}
		return index;
	}
}
