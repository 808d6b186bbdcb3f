/*
 * Holds startup configuration: version-status and device-type constants, string feature switches,
 * version update info, ad settings, a response code and a comma-separated column id list. start
 * and mAdServer are created with the object, while version stays null until assigned. setDp keeps
 * the raw list in dp and parses it into the integer list mDpList.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;

public class InitApp {

    /**
     * 初始化来源的方式 普通启动
     */
    public static final int INIT_TYPE_NORMAL = 0;

    /**
     * 初始化来源的方式 推送消息
     */
    public static final int INIT_TYPE_FROM_PUSH_MSG = 1;

    /**
     * 版本状态，0：自由；1：建议升级； 2：强制升级； -1:暂停服务
     */
    public static final int VERSION_NOUPDATE = 0;

    public static final int VERSION_NEEDUPDATE = 1;

    public static final int VERSION_FORCEUPDATE = 2;

    public static final int VERSION_PAUSE_SERVICE = -1;

    /**
     * 应用加载信息
     */
    public Start start = new Start();

    /**
     * 设备类型，1：平板，2：手机
     */
    public static final String DEVICE_TYPE_PAD = "1";

    public static final String DEVICE_TYPE_PHONE = "2";

    /**
     * Holds one of the string constants DEVICE_TYPE_PAD or DEVICE_TYPE_PHONE, so compare with
     * equals.
     */
    public String device_type;

    /**
     * 设备ID号
     */
    public String did;

    /**
     * 是否支持共享账户，0：不支持；1：支持
     */
    public String cs;

    /**
     * 是否支持本地下载，0：不支持；1：支持
     */
    public String nldl;

    /**
     * vip用户是否允许本地下载, 0:不允许, 1:允许
     */
    public String vldl;

    /**
     * 弹出广告的机制(非会员插入广告):1 插入广告 ; 0 不插入广告 Show Ads
     */
    public String show_ad;

    /**
     * vip弹框开关，0=不弹 1=弹框 vip show ads
     */
    public String vip_show_ad;

    /**
     * ==0 不限制次数<br>
     * != 0 次数 download limit count
     */
    public String download_limit;

    /**
     * 0–不支持 1–支持360推广
     */
    public String tsType;

    public String type;

    /**
     * 版本更新信息
     * 
     * @see Version
     */
    public Version version;

    /**
     * 开机广告
     */
    public AdServer mAdServer = new AdServer();

    /**
     * 返回码
     */
    public int respcode;

    /**
     * 栏目id列表
     */
    protected String dp;

    /**
     * 设置{@link #dp}
     * 
     * @param dp
     */
    public void setDp(String dp) {
        this.dp = dp;
        if (!StringUtils.isEmpty(dp)) {
            // mDpList is rebuilt only for non-empty input; a null or empty dp updates dp but keeps
            // the earlier mDpList. Each piece goes through StringUtils.toInt with -1 as fallback,
            // so "3,5" gives [3, 5].
            mDpList = new ArrayList<Integer>();
            // String.split drops trailing empty pieces, so "3,5," yields two entries, while ",3"
            // yields an empty first piece.
            String[] dpArr = dp.split(",");
            if (!StringUtils.isEmptyArray(dpArr)) {
                for (String _dp : dpArr) {
                    mDpList.add(StringUtils.toInt(_dp, -1));
                }
            }
        }
    }

    /**
     * 栏目List
     */
    public List<Integer> mDpList;

    /**
     * 
     * 锁定状态 1：建议升级 2：强制升级
     * 
     */
    public static class Version {
        /**
         * Defaults to 0, the same value as VERSION_NOUPDATE.
         */
        public int type = 0;
        public String changes;
        public String newversion;
        public String url;

        @Override
        public String toString() {
            return "Version [type=" + type + ", changes=" + changes + ", newversion=" + newversion
                    + ", url=" + url + "]";
        }
    }

    /**
     * 应用加载类
     * 
     * 
     */
    public static class Start {
        /**
         * target_id=351&type=1&sessionId=""
         */
        public String p_url;

        public String s_p_d;

        public String e_p_d;
    }
}
