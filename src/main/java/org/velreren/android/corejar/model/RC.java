/*
 * Record of one played video: ids and names for video, album and channel, last play time, total
 * duration, add time, cover image, next video id and URL, and an upload flag. isUpload starts at
 * UPLOAD_UNDO.
 */
package org.velreren.android.corejar.model;

public class RC {

    public static final int UPLOAD_UNDO = 0;

    public static final int UPLOAD_DONE = 1;

    public int id;

    /**
     * Int flag, not boolean; only UPLOAD_UNDO (0) and UPLOAD_DONE (1) are defined for it.
     */
    public int isUpload = UPLOAD_UNDO;

    /**
     * android:320-10002
     */
    public int terminalId;

    /**
     * 暂时无用
     */
    public String userId;

    /**
     * 视频ID
     */
    public String videoId;

    /**
     * 视频名称
     */
    public String videoName;

    /**
     * 频道id
     */
    public int channelId;

    /**
     * 上次播放的时间
     */
    public long videoPlayTime;

    /**
     * 专辑名称
     */
    public String albumName;

    /**
     * 专辑id
     */
    public int albumId;

    /**
     * recommend id
     * <p>
     */
    public String tvfcs;

    public int allSet;

    /**
     * vid
     */
    public int tvId;

    /**
     * 下一项视频ID
     */
    public int nextTvid;

    /**
     * 视频总时长
     */
    public long videoDuration;

    public long addtime;

    /**
     * videoid+terminalid
     */
    public String _sc;

    /**
     * 封面图片
     */
    public String _img;

    /**
     * 下一个视频地址
     */
    public String nextVideoUrl;

}
