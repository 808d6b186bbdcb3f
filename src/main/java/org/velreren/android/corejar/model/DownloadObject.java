package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * 下载对象的详细信息.<br>
 * <p>
 * <strong>别乱动该类,{@link Serializable}</strong>
 * </p>
 * 
 */
public class DownloadObject implements Serializable {
    /**
     * Fixed serial id; changing it or field types breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -7276732366418609011L;

    /**
     * 打印换行
     */
    private static final String PRINT_ENTER = "\n";
    /**
     * 数据库Rowid
     * 
     */
    public int _id;

    /**
     * 下载请求地址
     */
    public String downloadRequestUrl;

    /**
     * 文件名
     */
    public String fileName;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 剧集名字
     */
    public String text;

    /**
     * 下载进度
     */
    public float progress;

    /**
     * 剧目编号
     */
    public int albumId;

    /**
     * 剧集的视频编号
     */
    public int tvId;

    /**
     * 集号
     */
    public int episode;

    /**
     * 下载目录.
     */
    public String downloadFileDir;

    /**
     * 下载的状态
     */
    public DownloadStatus status;

    /**
     * 付费剧集下载的请求地址，根据此钥判断是付费下载还是普通下载
     */
    public String fDownloadRequestUrl;

    /**
     * 下载图片URL地址
     */
    public String imgUrl;

    /**
     * 付费剧集的普通视频的版权提示码
     */
    public int promptCode;

    @Override
    public String toString() {
        // Reports only _id and episode on separate lines, e.g. "_id:4\nepisode:2".
        return new StringBuffer().append("_id:").append(_id).append(PRINT_ENTER)
                .append("episode:").append(episode)
                .toString();
    }

    /**
     * 下载状态
     */
    public enum DownloadStatus {
        /**
         * Four states; declaration order fixes each ordinal.
         */
        DEFAULT, DOWNLOADING, FINISHED, WAITING;
    }
}
