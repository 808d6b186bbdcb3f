package org.velreren.android.corejar.model;

import org.velreren.android.corejar.thread.IfaceResultCode;

/**
 * 分享消息，用以接收应用分享于微博的返回信息
 */
public class ShareMessage implements IfaceResultCode {

    /**
     * 分享的返回结果，0–成功，1–参数错误，2–系统错误，3–服务拒绝访问，
     */
    public int respcode;

    /**
     * respcode非0时的错误描述
     */
    public String reason;

    /**
     * 微博分享应用回调
     */
    public int sina;

    /**
     * 人人分享应用回调
     */
    public String rr;

    /**
     * 腾讯微博，1:成功，非1：为失败
     */
    public String qq;

}
