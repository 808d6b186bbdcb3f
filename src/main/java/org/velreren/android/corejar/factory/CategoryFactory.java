/*
 * Holds a fixed set of shared Category constants, each built from an id string and a display name,
 * plus static helpers that copy a Category. clone and cloneAll build a new Category from an
 * existing one's fields and carry its page number and sort over through chained setters. The
 * constants are shared static objects, so every caller that reads one sees the same instance.
 */
package org.velreren.android.corejar.factory;

import org.velreren.android.corejar.model.Category;

/**  
 * @Title: CategoryFactory.java
 * @Description: 分类的ID数据工厂.
 */

public class CategoryFactory{

    /**
     * Single instance created when the class loads; every other member shown is static except TAG.
     */
    public static CategoryFactory mCategoryFactory = new CategoryFactory();
    
    public static final Category INDEX = new Category("0","首页");// 首页
    
    public static final Category MOIVE = new Category("1","电影");// 电影
    
    public static final Category TV = new Category("2","电视剧");// 电视剧
    
    public static final Category DOCUMENTARY = new Category("3","纪录片");// 纪录片
    
    public static final Category COMIC = new Category("4","动漫");// 动漫
    
    public static final Category MUSIC = new Category("5","音乐");// 音乐

    public static final Category VARIETY = new Category("6","综艺");// 综艺
    
    public static final Category ENT = new Category("7","娱乐");// 娱乐
    
    public static final Category TEST = new Category("99","测试");// 测试

    public static final Category GAME = new Category("8","游戏");// 游戏
    
    public static final Category OTHER = new Category("97","其它");// 其它

    public static final Category TRAVEL = new Category("9","旅游");// 旅游
    
    public static final Category OPENCOURSES = new Category("11","公开课");// 公开课
    
    public static final Category TRAILERS = new Category("10","片花");// 片花

    public static final Category SUPERHD = new Category("-2","超清");// 超清
    
    public static final Category QIYI = new Category("102","奇艺出品");// 奇艺出品
    
    public static final Category FASHION = new Category("13","时尚");// 时尚
    
    public static final Category NEW = new Category("4998","最新");// 最新    
    
    public static final Category MORE = new Category("4999","更多");// 更多
    
    public static final Category ALADIN = new Category("5006","独播剧");// 独播剧
    
    /**
     * Computed per instance from the runtime class, so a subclass would log under its own simple
     * name.
     */
    protected final String TAG = getClass().getSimpleName();
 
    /**
     * Copies id, name and _id into a new Category, then applies the source's page number and sort;
     * the chain works because each setter returns the Category. Leaf categories are not passed
     * here, which is the one difference from cloneAll. A null category throws
     * NullPointerException.
     */
    public static final Category clone( Category category )
    {
        return new Category(
                category.mCategoryId,
                category.mCategoryName,
                category._id
                ).setPageNo(category.mPageNo).setSort(category.mSort);
    }
    
    public static final Category cloneAll(Category category) {
        return new Category(category.mCategoryId, category.mCategoryName, category._id, category.mLeafCategories)
                .setPageNo(category.mPageNo).setSort(category.mSort);
    }

}
