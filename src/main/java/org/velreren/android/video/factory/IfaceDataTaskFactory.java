/*
 * Keeps one shared instance of each interface data task as a public static final field, so every
 * caller reuses the same task object rather than building its own. All instances are created
 * together when the class is first initialized, and none is ever replaced. Only the share task is
 * typed by its own class; every other field is typed as BaseIfaceDataTask.
 */
package org.velreren.android.video.factory;

import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.thread.impl.IfaceDeleteRcTask;
import org.velreren.android.corejar.thread.impl.IfaceFeedbackTask;
import org.velreren.android.corejar.thread.impl.IfaceGetRcTask;
import org.velreren.android.corejar.thread.impl.IfaceHelpAboutTask;
import org.velreren.android.corejar.thread.impl.IfaceInitAppTask;
import org.velreren.android.corejar.thread.impl.IfaceLoginTask;
import org.velreren.android.corejar.thread.impl.IfacePushMsgPingback;
import org.velreren.android.corejar.thread.impl.IfacePushMsgTask;
import org.velreren.android.corejar.thread.impl.IfaceRegisterTask;
import org.velreren.android.corejar.thread.impl.IfaceSearchHotWordsTask;
import org.velreren.android.corejar.thread.impl.IfaceSearchSuggestTask;
import org.velreren.android.corejar.thread.impl.IfaceShareMsgTask;
import org.velreren.android.corejar.thread.impl.IfaceUploadRcTask;
import org.velreren.android.corejar.thread.impl.UpdateTask;
import org.velreren.android.video.thread.imp.IfaceSearchTaskSolo;

/**
 * Has no methods; callers read the fields directly, so each field holds the one task object the
 * whole program shares.
 */
public class IfaceDataTaskFactory
{
	public final static BaseIfaceDataTask mIfaceInitAppTask = new IfaceInitAppTask();
	public final static BaseIfaceDataTask mIfaceLoginTask = new IfaceLoginTask();
	public final static BaseIfaceDataTask mIfaceRegisterTask = new IfaceRegisterTask();
	/**
	 * Comes from the video thread package; every other task here comes from the core jar.
	 */
	public final static BaseIfaceDataTask mIfaceSearchTaskSolo = new IfaceSearchTaskSolo();
	public final static BaseIfaceDataTask mIfaceSearchHotWordsTask = new IfaceSearchHotWordsTask();
	public final static BaseIfaceDataTask mIfaceSearchSuggestTask = new IfaceSearchSuggestTask();
	public final static BaseIfaceDataTask mIfaceGetRcTask = new IfaceGetRcTask();
	public final static BaseIfaceDataTask mIfaceDeleteRcTask = new  IfaceDeleteRcTask();
	public final static BaseIfaceDataTask mIfaceUploadRcTask = new  IfaceUploadRcTask();
	public final static BaseIfaceDataTask mIfaceHelpAboutTask = new  IfaceHelpAboutTask();
	public final static BaseIfaceDataTask mIfaceFeedbackTask = new  IfaceFeedbackTask();
	public final static BaseIfaceDataTask mUpdateTask = new  UpdateTask();
	public final static BaseIfaceDataTask mIfacePushMsg = new  IfacePushMsgTask();
	public final static BaseIfaceDataTask mIfacePushMsgPingback = new  IfacePushMsgPingback();
	/**
	 * Typed as IfaceShareMsgTask rather than the base type, so callers get the concrete type
	 * without a cast.
	 */
	public final static IfaceShareMsgTask mIfaceShareMsgTask = new IfaceShareMsgTask();
}
