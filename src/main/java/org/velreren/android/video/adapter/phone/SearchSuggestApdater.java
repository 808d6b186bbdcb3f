/*
 * Turns one comma-separated string of search suggestions into a list with one text row per entry.
 * setData splits the string into an array that getCount, getItem and getView all read by position,
 * and each bound row is tagged with its suggestion text.
 */
package org.velreren.android.video.adapter.phone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian.ViewObject;

import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.adapter.AbstractBaseAdapter;
import org.velreren.android.video.util.UIs;

/**
 * @category 搜索页-搜索建议显示适配器
 */
public class SearchSuggestApdater extends AbstractBaseAdapter {

    /**
     * Null until a non-empty string is loaded; String.split drops trailing empty entries, so
     * "a,b," gives two rows, while "a,,b" gives three with an empty middle one.
     */
    protected String[] mSuggestStrArr;

    /**
     * Construct
     * 
     * @param mActivity
     * @param mSuggestStr
     */
    public SearchSuggestApdater(Activity mActivity, String mSuggestStr) {
        super(mActivity, null);
        setData(mSuggestStr);
    }


    /**
     * Construct
     * 
     * @param mActivity
     * @param mViewObject
     */
    public SearchSuggestApdater(Activity mActivity, ViewObject mViewObject) {
        super(mActivity, mViewObject);
    }


    /**
     * @param object
     * @see org.velreren.android.video.adapter.AbstractBaseAdapter#setData(java.lang.Object[])
     */
    @Override
    public boolean setData(Object... object) {
        // Only the first argument is read, and it must be a String; a null or empty string leaves
        // the previous suggestions in place.
        if (!StringUtils.isEmptyArray(object)) {
            String mSuggestStr = (String) object[0];
            if (!StringUtils.isEmpty(mSuggestStr)) {
                mSuggestStrArr = mSuggestStr.split(",");
            }
        }
        return false;
    }


    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null or empty array gives no rows.
        return StringUtils.isEmptyArray(mSuggestStrArr) ? 0
                : mSuggestStrArr.length;
    }


    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public String getItem(int position) {
        return StringUtils.isEmptyArray(mSuggestStrArr) ? null
                : mSuggestStrArr[position];
    }


    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UIs.inflateView(this.mActivity,
                    R.layout.phone_adapter_search_suggest, null);
        }
        String mSuggestStr = getItem(position);
        // An empty entry skips the binding, so a recycled row keeps its previous text and tag.
        if (!StringUtils.isEmpty(mSuggestStr)) {
            TextView mPhoneAdapterSearchText = (TextView) convertView
                    .findViewById(R.id.phoneAdapterSearchText);
            if (mPhoneAdapterSearchText != null) {
                mPhoneAdapterSearchText.setText(mSuggestStr);
                // Padding is in pixels: 10 on the left and 20 above and below.
                mPhoneAdapterSearchText.setPadding(10, 20, 0, 20);
            }
            convertView.setTag(mSuggestStr);
        }

        return convertView;
    }

}
