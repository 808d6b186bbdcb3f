/*
 * Keeps the user's login status, account, password, daily download count and the login response
 * with its nested VIP record. Two static checks read either the passed instance or, given null,
 * the shared QYVedioLib.mUserInfo. isVip is true only when the VIP code is "A00000" and v_type is
 * "1". isLogin is true only when userStatus is LOGIN.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.thread.IfaceResultCode;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 用户相关信息
 * 
 * 
 */
public class UserInfo implements IfaceResultCode {

    /**
     * 用户状态,登录用户，退出用户，退出用户不允许自动登录
     * 
     * 
     */
    public static enum USER_STATUS {
        LOGOUT, LOGIN, LOGOUT_FROMUSER
    }

    /**
     * 用户登录状态
     */
    public USER_STATUS userStatus = USER_STATUS.LOGOUT;

    public String userAccount;

    public String userPwd;

    public int currentDayDownloadCount;

    /** 登录后的返回信息 */
    public LoginResponse mLoginResponse;

    /**
     * 返回登录后的，用户状态是否是VIP，以便于根据不同权限做不同的处理
     * 
     * @param mUserInfo
     * @return
     */
    public static boolean isVip(UserInfo mUserInfo) {
        // A null argument falls back to the static QYVedioLib.mUserInfo, which may itself be null
        // and then yields false.
        if (mUserInfo == null) {
            mUserInfo = QYVedioLib.mUserInfo;
        }

        // The null checks short-circuit before any field read. Code "A00001" gives false, and code
        // "A00000" with v_type "3" also gives false.
        return mUserInfo != null && mUserInfo.mLoginResponse != null
                && mUserInfo.mLoginResponse.vip != null
                && !StringUtils.isEmpty(mUserInfo.mLoginResponse.vip.code)
                && !StringUtils.isEmpty(mUserInfo.mLoginResponse.vip.v_type)
                && "A00000".equals(mUserInfo.mLoginResponse.vip.code)
                && "1".equals(mUserInfo.mLoginResponse.vip.v_type);
    }

    /**
     * 返回用户是否处于登录状态
     * 
     * @param mUserInfo
     *            传入空就取{@link QYVedioLib#mUserInfo},不空就用传入的值
     * @return
     */
    public static boolean isLogin(UserInfo mUserInfo) {
        if (mUserInfo == null) {
            mUserInfo = QYVedioLib.mUserInfo;
        }
        // Only LOGIN counts; both LOGOUT and LOGOUT_FROMUSER return false.
        return mUserInfo != null && mUserInfo.userStatus == USER_STATUS.LOGIN;
    }

    /**
     * 登陆的返回信息
     * 
     * 
     */
    public static class LoginResponse {
        public String cookie_qencry;

        public String uname;

        public String uid;

        /**
         * May be null; isVip then treats the user as non-VIP.
         */
        public Vip vip;

    }

    /**
     * 登陆后的用户VIP信息
     * 
     * 
     */
    public static class Vip {

        /**
         * type :01除去探索频道的所有频道(包含暂停服务的可用频道) , 02 探索频道开通后的过期频道
         * 03 301，探索频道过期后不能访问<br>
         * 04: 付费已开通频道，05 不能访问的付费频道
         * 
         */
        public String type;

        /**
         * A00000：会员版有效；A00001：会员版过期；A00002：还未购买<br>
         * vip的code
         */
        public String code;

        /**
         * 过期时间
         */
        public String deadline;

        /**
         * 应用版本，1：基本版，2：手机版，3：会员版（包含所有）
         */
        public String v_type;

        /**
         * 支付方式
         */
        public String pay_type;

        public String level;

        /**
         * 会员名称
         */
        public String name;

        /**
         * 渠道名称code
         */
        public String channel;

        /**
         * status status 0 : 非VIP或失效，1:正片有效 2:全部有效
         */
        public String status;

        /**
         * 包含错误信息的
         */
        public String msg;

    }
}
