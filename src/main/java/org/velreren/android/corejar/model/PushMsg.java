/*
 * Push message model pairing a Set of push settings with a Msg carrying id, title, content and
 * start and end dates. Both parts are created with the object. toString nests their own strings as
 * "PushMsg [Set [...], Msg [...]]".
 */
package org.velreren.android.corejar.model;

/**
 * 推送消息对象
 * 
 * 
 */
public class PushMsg {

    /**
     * 请求服务器参数，1：set；2：有效消息；3：全部
     */
    public static final int REQ_TYPE_SET = 1;

    public static final int REQ_TYPE_MSG = 2;

    public static final int REQ_TYPE_ALL = 3;

    public Set set = new Set();

    public Msg msg = new Msg();

    @Override
    public String toString() {
        // Throws NullPointerException if set or msg was reassigned to null, since their toString
        // is called directly.
        return "PushMsg [" + set.toString() + ", " + msg.toString() + "]";
    }

    /**
     * 请求服务器参数中，set对象 1：允许推送；2：拒绝推送；3：只要设置有效，就允许推送
     * 
     * 
     */
    public static class Set {
        /**
         * 1：允许推送；2：拒绝推送；3：只要设置有效，就允许推送
         * 
         */
        public static final int OPEN_TYPE_PERMITED = 1;

        public static final int OPEN_TYPE_FORBIDDEN = 2;

        public static final int OPEN_TYPE_CAN_REQUEST = 3;

        /**
         * 1：允许推送；2：拒绝推送；3：只要设置有效，就允许推送
         */
        public int opentype;

        public int type3_sep;

        public int msg_sep;

        @Override
        public String toString() {
            return "Set [opentype=" + opentype + ", type3_sep=" + type3_sep + ", msg_sep="
                    + msg_sep + "]";
        }
    }

    /**
     * 请求服务器参数中，msg对象
     * 
     * 
     */
    public static class Msg {

        public int id;

        public String title;

        /**
         * 替代link
         */
        public String content;

        /**
         * Start and end dates are raw strings; nothing here parses or checks their format.
         */
        public String startdate;

        public String enddate;

        @Override
        public String toString() {
            return "Msg [id=" + id + ", title=" + title + ", content=" + content + ", startdate="
                    + startdate + ", enddate=" + enddate + "]";
        }

    }

}
