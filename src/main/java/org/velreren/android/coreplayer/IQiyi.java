package org.velreren.android.coreplayer;

/**
 * Lifecycle callbacks take loose arguments; the boolean results are as each implementation
 * defines.
 */
public interface IQiyi {

	public final int KEY_INTENT_VERSION_UPDATE = 4097;
	public final String INIT_VIEW_OBJECT = "INIT_VIEW_OBJECT";
	public final String KEY_INTENT_LOCAL_DATA = "KEY_INTENT_LOCAL_DATA";
	public final String KEY_INTENT_VIEWOBJECT = "KEY_INTENT_VIEWOBJECT";
	public final String KEY_INTENT_PHONE_DOWNLOAD = "KEY_INTENT_PHONE_DOWNLOAD";
	/**
	 * Key name differs from the constant name; use the constant, not the text.
	 */
	public final String EXTRA_NAME_PLAYEXTRAOBJECT = "EXTRA_NAME_FORSTATISTICS";

	/**
	 * view onCreate函数
	 * 
	 * @param obj
	 * @return
	 */
	public boolean onCreate(Object... obj);

	/**
	 * view onResume函数
	 * 
	 * @param obj
	 * @return
	 */
	public boolean onResume(Object... obj);

	/**
	 * view onDraw函数
	 * 
	 * @param obj
	 * @return
	 */
	public boolean onDraw(Object... obj);

	/**
	 * view onPause函数
	 * 
	 * @param obj
	 * @return
	 */
	public boolean onPause(Object... obj);

	/**
	 * view onDestroy函数
	 * 
	 * @param obj
	 * @return
	 */
	public boolean onDestroy(Object... obj);

}// IQiyi
