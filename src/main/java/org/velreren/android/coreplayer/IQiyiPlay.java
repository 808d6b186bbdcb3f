package org.velreren.android.coreplayer;

/**
 * 创建播放界面所需要的函数(控制页面的实现在AbstractControlPanel中处理)
 * 
 */
public interface IQiyiPlay extends IQiyi {

	/**
	 * 获取View对象
	 * 
	 * @return
	 */
	public boolean findView();

}// IQiyiPlay
