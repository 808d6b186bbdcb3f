/*
 * Serializable startup ad settings: an appearance rate that starts at AD_DEFAULT_RATE (60), plus
 * image URLs and titles for the boot, loading and "my" page ads.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * 开机广告
 * 
 */
public class AdServer implements Serializable {

    /**
     * Fixed serial id; keep it unchanged so instances serialized earlier still deserialize after
     * field edits.
     */
    private static final long serialVersionUID = -494774261190365075L;

    /**
     * 应用开机网络广告出现的概率
     */
    public int appearRate = AD_DEFAULT_RATE;

    /**
     * 开机网络广告地址
     */
    public String indexAdImgUrl;

    /**
     * 应用开机广告title
     */
    public String indexAdTitle;

    /**
     * 应用加载广告头像地址
     */
    public String topAdImgUrl;

    /**
     * 应用加载广告title
     */
    public String topAdTitle;

    /**
     * 应用我的界面广告title
     */
    public String myAdTitle;

    /**
     * 默认开机广告出现概率
     */
    public static final int AD_DEFAULT_RATE = 60;

    @Override
    public String toString() {
        return "AdServer [appearRate=" + appearRate + ", indexAdImgUrl=" + indexAdImgUrl
                + ", indexAdTitle=" + indexAdTitle + ", topAdImgUrl=" + topAdImgUrl
                + ", topAdTitle=" + topAdTitle + ", myAdTitle=" + myAdTitle + "]";
    }
}
