/*
 * Describes one category: a string id that may carry a comma suffix of sub ids, a display name, a
 * numeric _id, leaf ids, a sort value and a page number. All three setCategoryId overloads use one
 * regex on mCategoryId. The first comma segment it finds is rewritten, or a new one is appended
 * when none exists. Only the _C[] overload also derives mLeafCategories from that suffix.
 * toStringArray returns id, sort and page in that order.
 */
package org.velreren.android.corejar.model;

import hessian._C;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.utils.StringUtils;

public class Category {
    /**
     * Index constants with non-contiguous values, including a 4998–5006 block and a negative
     * entry. Compare them by value, not by position.
     */
    public static final int CATEGORY_INDEX_ID = 0, CATEGORY_INDEX_MOIVE = 1, CATEGORY_INDEX_TV = 2, CATEGORY_INDEX_DOCUMENTARY = 3, CATEGORY_INDEX_COMIC = 4, CATEGORY_INDEX_MUSIC = 5,
            CATEGORY_INDEX_VARIETY = 6, CATEGORY_INDEX_ENT = 7, CATEGORY_INDEX_GAME = 8, CATEGORY_INDEX_TRAVEL = 9, CATEGORY_INDEX_TRAILERS = 10, CATEGORY_INDEX_ALADIN = 5006,
            CATEGORY_INDEX_OPENCOURSES = 11, CATEGORY_INDEX_TEST = 99, CATEGORY_INDEX_QIYI = 102, CATEGORY_INDEX_OTHER = 97, CATEGORY_INDEX_NEW = 4998, CATEGORY_INDEX_MORE = 4999,
            CATEGORY_INDEX_SINGER1 = 5000, CATEGORY_INDEX_SINGER2 = 5001, CATEGORY_INDEX_SINGER3 = 5002, CATEGORY_INDEX_SINGER4 = 5003, CATEGORY_INDEX_SINGER5 = 5004,
            CATEGORY_INDEX_SINGER6 = 5005, CATEGORY_INDEX_SUPERHD = -2, CATEGORY_INDEX_FASHION = 13;

    public int _id;
    public String mCategoryId;
    public String mCategoryName;
    /**
     * 匹配栏目id列表
     */
    protected Pattern p = Pattern.compile(",[0-9a-zA-Z| |\\~|\\-]+");
    public String mLeafCategories = "";
    public String mSort = "5";
    public String mPageNo = "1";

    /**
     * Strips any suffix through setCategoryId(0) before parsing, so "3,12~15" leaves mCategoryId
     * "3" and _id 3 (StringUtils.toInt with -1 as fallback). categoryId must be non-null because
     * it is fed to the regex matcher.
     */
    public Category(String categoryId, String categoryName) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        setCategoryId(0);
        _id = StringUtils.toInt(mCategoryId, -1);
    }

    /**
     * Keeps categoryId as given, suffix included, and takes _id directly instead of parsing it.
     */
    public Category(String categoryId, String categoryName, int id) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        _id = id;
    }

    public Category(String categoryId, String categoryName, int id, String categoryEntity) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        _id = id;
        mLeafCategories = categoryEntity;
    }

    public Category setSort(String sort) {
        mSort = sort;
        return this;
    }

    public Category setPageNo(String pageNo) {
        mPageNo = pageNo;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("id::").append(_id).append(", mCategoryId::")
                .append(mCategoryId).append(", name::").append(mCategoryName).toString();
    }

    /**
     * Order is fixed: id, sort, page number; sort and page default to "5" and "1".
     */
    public String[] toStringArray() {
        return new String[] { mCategoryId, mSort, mPageNo };
    }

    /**
     * 设置栏目id
     * 
     * @param ids
     */
    public void setCategoryId(String[] ids) {
        // A null or empty array leaves mCategoryId untouched.
        if (StringUtils.isEmptyArray(ids)) {
            return;
        }
        // ids {"7","8"} build ",7,8": "1,5" becomes "1,7,8" and "1" becomes "1,7,8".
        // mLeafCategories is not updated here.
        String mReplace = "";
        for (String id : ids) {
            mReplace += "," + id;
        }
        Matcher m = p.matcher(mCategoryId);
        if (m.find()) {
            // String.replace swaps every occurrence of the matched text, not only the first.
            mCategoryId = mCategoryId.replace(m.group(), mReplace);
        } else {
            mCategoryId += mReplace;
        }
    }

    /**
     * 如果有值，则添加；不然，则改变<br>
     * 
     * @param cSelectedObjArr
     */
    public void setCategoryId(_C[] cSelectedObjArr) {
        if (StringUtils.isEmptyArray(cSelectedObjArr)) {
            return;
        }

        // 排除id==0的项
        String mReplace = "";
        for (_C cObj : cSelectedObjArr) {
            // Skips null entries and entries whose _id parses to 0.
            if (cObj != null && StringUtils.toInt(cObj._id, -1) != 0) {
                mReplace += "~" + cObj._id;
            }
        }
        // _id values "0","12","15" give "~12~15", then ",12~15". If every entry is skipped, the
        // empty string removes any existing suffix.
        mReplace = mReplace.replaceFirst("[~]", ",");

        Matcher m = p.matcher(mCategoryId);
        if (m.find()) {
            mCategoryId = mCategoryId.replace(m.group(), mReplace);
        } else {
            mCategoryId += mReplace;
        }

        // "3" becomes "3,12~15" with mLeafCategories "12,15". When no comma remains,
        // mLeafCategories keeps its previous value.
        if (mCategoryId.indexOf(",") > -1) {
            mLeafCategories = mCategoryId.substring(mCategoryId.indexOf(",") + 1);
            mLeafCategories = mLeafCategories.replaceAll("[~]", ",");
        }
    }

    /**
     * 如果有值，则添加；不然，则改变<br>
     * 
     */
    public void setCategoryId(int id) {
        // Id 0 removes the suffix; 7 turns "3,12~15" into "3,7" and plain "3" into "3,7".
        Matcher m = p.matcher(mCategoryId);
        if (m.find()) {
            mCategoryId = mCategoryId.replace(m.group(), id == 0 ? "" : "," + id);
        } else {
            mCategoryId += id == 0 ? "" : "," + id;
        }
    }
}
