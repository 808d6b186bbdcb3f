/*
 * Share settings: a numeric response code with reason text, plus key, callback URL, secret and
 * default message strings.
 */
package org.velreren.android.corejar.model;

/**
 * 分享配置信息
 * 
 * 
 */
public class ShareConfig {

    public int respcode;

    public String reason;

    public String app_key;

    public String callback_url;

    public String sercret;

    public String defmsg;
}
