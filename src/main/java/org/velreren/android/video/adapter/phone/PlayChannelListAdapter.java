/*
 * Feeds the horizontal first-level channel strip. The constructor rebuilds the shared static
 * mCategories from the server's Nav list, and getCount, getItem and getView all read that static
 * array. getView highlights the row whose _id matches the static mCurrentCategory, so the
 * highlight is shared across instances and changes only when that field is reassigned and the
 * strip is redrawn. setData only caches the item size from a drawable, once per process.
 */
package org.velreren.android.video.adapter.phone;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.Nav;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.adapter.AbstractHoriBaseAdapter;
import org.velreren.android.video.util.UIs;
import org.velreren.android.video.view.HorizontalListView;

/**
 * onItemClick only records the tapped view; it does not move the highlight itself.
 */
public class PlayChannelListAdapter extends AbstractHoriBaseAdapter{
	/**
	 * Static, so every instance shows the array built by the most recent constructor that got a
	 * non-null list.
	 */
	public static Category[] mCategories;
	public static Category mCurrentCategory = new Category("-101", "天天向上");//当前选中的
	public static Category mCurrentClickCategory = new Category("-101", "天天向上");//当前点击的
	
	/**
	 * Plain strings kept beside the Category fields; nothing in this class reads them.
	 */
	public static String mCurrentCategoryId = "-101";
	public static String mCurrentCategoryName = "天天向上";
	
	/**
	 * Static and filled lazily by setData; zero means not measured yet.
	 */
	protected static int mChannelItemDefaultWidth;
	protected static int mChannelItemDefaultHeight;
	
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
	};
	protected static final String[] mCategoriesString = new String[] {
			 "电影", "动漫","纪录片","娱乐", "时尚", "音乐","公开课", "奇艺出品", "片花",  "旅行", "电视剧", "综艺", "最新", "更多", "天天向上"
	};
	
	protected List<String> mCategoriesId;		//频道id数据源
	protected List<String> mCategoriesName;	//频道名字数据源
	/**
	 * Lookup table for getCategoryById and getCategoryIndexByName; the order defines the index
	 * that getCategoryIndexByName returns.
	 */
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
			CategoryFactory.NEW,//最新
			CategoryFactory.MORE,//更多
			CategoryFactory.ALADIN//天天向上
		};
	
	/**
	 * Set by getView to the last row drawn as selected; it is not cleared when a non-selected row
	 * is drawn.
	 */
	public View mSelectedView;//当前选中的
	
	/**
	 * A null categories list leaves mCategories as it was, possibly still filled by an earlier
	 * instance. Otherwise the array gets size()+2 slots: the show first, then the Nav entries,
	 * then "更多".
	 */
	public PlayChannelListAdapter(Activity mActivity, HorizontalListView mParent, List<Nav> categories, Category category) {
		super(mActivity, mParent);
		this.mSelectedCategory = category;
		if(categories !=  null) {
			mCategoriesId = new ArrayList<String>();
			mCategoriesName = new ArrayList<String>();
			int index = 0;
			// With 3 Nav entries this makes 5 slots: index 0 for the show, 1 to 3 for the Navs, 4
			// for "更多".
			mCategories = new Category[categories.size()+2];
			mCategories[index++] = new Category("-101","天天向上");
			for (Nav nav : categories) {
				mCategories[index++] = new Category(String.valueOf(nav.cId), nav.cName);
			}
			mCategoriesId.add("4999");
			mCategoriesName.add("更多");
			// Resolves to the matching mCategoriesAll entry, or to a fresh "-101" category if no
			// entry has _id 4999.
			mCategories[index++] = getCategoryById(4999);
		}
		setData();
	}
	
	/**
	 * Java runs this initializer after super() returns but before the constructor body, so the
	 * assignment in the constructor replaces this default.
	 */
	public Category mSelectedCategory = new Category("-101", "天天向上");
	@Override
	public boolean setData(Object... objects) {
		// Both sizes are static, so the drawable is decoded only until both are non-zero; each
		// pass decodes it twice.
		if(mChannelItemDefaultWidth == 0 || mChannelItemDefaultHeight == 0) {
			mChannelItemDefaultWidth = UIs.resource2Bitmap(mActivity,R.drawable.phone_category_sort).getWidth();
			mChannelItemDefaultHeight = UIs.resource2Bitmap(mActivity,R.drawable.phone_category_sort).getHeight();
		}
		return false;
	}

	@Override
	public int getCount() {
		return StringUtils.isEmptyArray(mCategories) ? 0 : mCategories.length;
	}

	@Override
	public Category getItem(int position) {
		// Position is not bounds-checked; an index past the array end throws.
		return StringUtils.isEmptyArray(mCategories) ? null : mCategories[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are rebound below, so every visual state set here must also be reset for
		// the other case.
		if(convertView == null) {
			convertView = UIs.inflateView(mActivity, R.layout.phone_adapter_channel, null);
		}
		
		Category category = getItem(position);
		TextView channelTitle = (TextView) convertView.findViewById(R.id.phoneChannelTxt);
		TextView channelTitleBg = (TextView) convertView.findViewById(R.id.phoneChannelBg);
		// A null item leaves the view unbound and skips the base class's getView.
		if(category != null && channelTitle != null) {
			channelTitle.setTextColor(Color.rgb(156, 157, 155));
			boolean isSelect = false;
			Log.e("channeldebug", "mCurrentCategory "+mCurrentCategory.mCategoryId+" -- "+mCurrentCategory.mCategoryName);
			// Compares against the static mCurrentCategory, not mSelectedCategory.
			if (mCurrentCategory._id==category._id) {
				isSelect = true;
			}
			if(isSelect) {
				mSelectedView = convertView;
				channelTitleBg.setBackgroundResource(R.drawable.bottom_selected);
				channelTitle.setTextColor(Color.WHITE);
			}else {
				// Clears a highlight left on a recycled view by an earlier selected row.
				channelTitleBg.setBackgroundDrawable(null);
			}
			
			channelTitle.setText(category.mCategoryName);
			// The "更多" entry is always green, overriding the gray or white set above, even when
			// selected.
			if (category.mCategoryName.equals("更多")) {
				channelTitle.setTextColor(Color.rgb(85, 172, 0));
			}
			channelTitle.setSelected(isSelect);
			convertView.setSelected(isSelect);
			convertView.setTag(category);
			convertView = super.getView(position, convertView, parent);
		}
		return convertView;
	}
	
	public View mClickedView = null;
	@Override
	public void onItemClick(View view) {
		mClickedView = view;
	}
	
	/** 根据id获取频道 */
	public static Category getCategoryById(Object categoryId) {
		for (Category category : mCategoriesAll) {
			int id=Integer.parseInt(categoryId.toString());
			if (id==category._id) {
				return category;
			}
		}
		
		return new Category("-101", "天天向上");
	}
	
	/**
	 * Returns 0 both for the first entry and for no match; a null name throws
	 * NullPointerException.
	 */
	public static int getCategoryIndexByName(String categoryName) {//頻道名稱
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
