/*
 * Lazily created single instance whose getMediaContorl() ignores isTs and returns a new
 * MediaPlayerView on each call.
 */
package org.velreren.android.coreplayer;

/**
 * 创建播放器
 */
public class VideoViewBuilder {

	private static VideoViewBuilder _instance;

	public static synchronized VideoViewBuilder getInstants() {
		if (_instance == null) {
			_instance = new VideoViewBuilder();
		}
		return _instance;
	}

	/**
	 * @param isTs 是否为m3u8流, 系统播放器两者都能播放
	 */
	public MediaContorl getMediaContorl(boolean isTs, AbstractPlayActivity mActivity) {
		return new MediaPlayerView(mActivity);
	}
}
