/*
 * Static helpers used by play activities. They register or unregister a connectivity receiver,
 * toggle mute on the music stream, set visibility and text on views that may be missing, and
 * format millisecond times. They also check the activity's data chain for nulls, show dialogs only
 * while the activity is alive, find an episode's index and resolve a URL's host to an address. The
 * static volume and AudioManager fields are shared between isSlience and setSlience, and
 * setSlience calls isSlience first so the manager is created before use.
 */
package org.velreren.android.coreplayer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public abstract class AbstractPlayTools implements IControl {
	protected static final String TAG = AbstractPlayTools.class
			.getSimpleName();
	/**
	 * Last non-zero music volume seen, kept so that setSlience can restore it when unmuting; it is
	 * static and so shared by every caller.
	 */
	public static int mCurrentVolume;
	/**
	 * Created lazily from the first activity passed to isSlience and reused for every later call.
	 */
	public static AudioManager mAudioManager;
	/**
	 * One builder shared by every stringForTime call, so each call clears it before formatting.
	 */
	protected static StringBuilder formatBuilder = new StringBuilder();

	/**
	 * 网络状态
	 * 
	 * @param mActivity
	 * @param mReceiver
	 * @param ifUnRegister
	 * @return
	 */
	public static boolean registerReceiver(AbstractPlayActivity mActivity,
			BroadcastReceiver mReceiver, boolean ifUnRegister) {
		// Returns true only when the activity is non-null and the call did not throw; any
		// exception, such as unregistering a receiver that was never registered, is swallowed and
		// gives false.
		try {
			if (mActivity != null) {
				if (ifUnRegister) {
					mActivity.unregisterReceiver(mReceiver);
				} else {
					// The filter matches only connectivity-change broadcasts.
					mActivity.registerReceiver(mReceiver, new IntentFilter(
							ConnectivityManager.CONNECTIVITY_ACTION));
				}
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 初始化并返回当前是否静音
	 * 
	 * @param mActivity
	 * @param currentVolume
	 * @return
	 */
	public static boolean isSlience(AbstractPlayActivity mActivity,
			int currentVolume) {
		// A precondition on the first call is a non-null activity, because the manager comes from
		// it.
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) mActivity
					.getSystemService(Context.AUDIO_SERVICE);
		}
		// 获取当前音量
		if (currentVolume > 0) {
			mCurrentVolume = currentVolume;
		}
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
	}

	/**
	 * 当前是静音状态则取消状态，否则设置为静音状态
	 * 
	 * @param mActivity
	 * @param currentVolume
	 * @return
	 */
	public static boolean setSlience(AbstractPlayActivity mActivity,
			int currentVolume) {
		// Works as a toggle. If the stream is muted it restores the remembered volume, or the
		// stream maximum when none was kept; otherwise it stores the current volume and sets 0.
		// For example, at volume 7 the first call stores 7 and mutes, and the next call restores
		// 7. Flags of 0 ask for no system volume UI. The return value is the new muted state.
		if (isSlience(mActivity, currentVolume)) {
			if (mCurrentVolume == 0) {
				mCurrentVolume = mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			}
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mCurrentVolume, 0);
		} else {
			mCurrentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		}
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
	}

	/**
	 * 设置是否可见
	 * 
	 * @param mView
	 * @param visibility
	 */
	public static void setVisibility(View mView, int visibility) {
		if (mView != null) {
			mView.setVisibility(visibility);
		}
	}

	/**
	 * 设置mView中的某个元素是否可见
	 * 
	 * @param mView
	 * @param id
	 * @param visibility
	 */
	protected static void setVisibility(View mView, int id, int visibility) {
		// Quietly does nothing when the parent view is null or holds no child with this id.
		if (mView != null && mView.findViewById(id) != null) {
			setVisibility(mView.findViewById(id), visibility);
		}
	}

	/**
	 * 设置显示色为文字
	 * 
	 * @param mActivity
	 * @param mView
	 * @param id
	 * @param stringId
	 * @param obj
	 */
	public static void setText(AbstractPlayActivity mActivity, View mView,
			int id, int stringId, Object... obj) {
		if (mView != null && mView.findViewById(id) != null) {
			TextView mTextView = (TextView) mView.findViewById(id);
			// A stringId of 0 means obj[0] is shown as-is through String.valueOf, so at least one
			// argument is required in that case; otherwise obj supplies the format arguments for
			// the string resource. The found view must be a TextView.
			String sText = stringId == 0 ? String.valueOf(obj[0]) : mActivity
					.getString(stringId, obj);
			mTextView.setText(sText);
		}
	}

	/**
	 * 结束掉这个跟传入的mActivity
	 * 
	 * @param mActivity
	 */
	public static boolean finishPlayActivity(AbstractPlayActivity mActivity) {
		// Skips activities that are already finishing, and swallows any exception from finish();
		// the method always returns false.
		if (mActivity != null && !mActivity.isFinishing()) {
			try {
				mActivity.finish();
			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * 转换时间(毫秒转化为时:分:秒)
	 * 
	 * @param timeMs
	 * @return
	 */
	public static String stringForTime(int timeMs) {
		// For example, 3725000 ms gives 3725 s, split into 1 hour, 62 % 60 = 2 minutes and 5
		// seconds, and is printed as "01:02:05". Hours are not wrapped, so values of 100 hours or
		// more print with more than two digits.
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0);
		return formatter.format("%02d:%02d:%02d", hours, minutes, seconds)
				.toString();
	}// stringForTime

	/**
	 * 判断传进来的mActivity是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullActivity(AbstractPlayActivity mActivity) {
		return mActivity == null;
	}

	/**
	 * 判断传进来的mActivity里的user2是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullUser(AbstractPlayActivity mActivity) {
		// Each ifNull check below returns true as soon as any link in its chain is missing. The
		// chained checks also fail when getE() is null, so a false result means every getter in
		// the chain is usable.
		return ifNullActivity(mActivity) || mActivity.getUser_2() == null;
	}

	/**
	 * 判断传进来的mActivity里的playExtraObject是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullExtraObject(AbstractPlayActivity mActivity) {
		return ifNullActivity(mActivity) || mActivity.getE() == null;
	}

	/**
	 * 判断传进来的mActivity里的aObject是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullAObject(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity) || mActivity.getA() == null;
	}

	/**
	 * 判断传进来的mActivity里的tObeject是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullTObject(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity) || mActivity.getT() == null;
	}

	/**
	 * 判断传进来的mActivity里的dObeject是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullDObject(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity) || mActivity.getD() == null;
	}

	/**
	 * 判断传进来的mActivity里的playAddr是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullPlayAddr(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity)
				|| StringUtils.isEmpty(mActivity.getPlayAddr());
	}

	/**
	 * 判断传进来的mActivity里的nextTObeject是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullTNextObject(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity) || mActivity.getNextT() == null;
	}

	/**
	 * 判断传进来的mActivity里的nextPlayAddr是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullNextPlayAddr(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity)
				|| StringUtils.isEmpty(mActivity.getNextPlayAddr());
	}

	/**
	 * 判断传进来的mActivity里的nextDObeject是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullNextDObject(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity) || mActivity.getNextD() == null;
	}

	/**
	 * 判断传进来的mActivity里的StatObeject是否为空
	 * 
	 * @param mActivity
	 * @return
	 */
	public static boolean ifNullStatObject(AbstractPlayActivity mActivity) {
		return ifNullExtraObject(mActivity) || mActivity.getStat() == null;
	}

	/**
	 * 带确认的消息弹框
	 * 
	 * @param mActivity
	 * @param msg
	 * @return
	 */
	public static AlertDialog alertDialog(AbstractPlayActivity mActivity,
			int msg, int positButtonText,
			DialogInterface.OnClickListener positClickListener) {
		// Returns the shown dialog, or null when the activity is null or finishing. The two
		// overloads below apply the same guard but return nothing.
		return mActivity != null && !mActivity.isFinishing() ? new AlertDialog.Builder(
				mActivity).setMessage(msg)
				.setPositiveButton(positButtonText, positClickListener).show()
				: null;
	}

	/**
	 * 带标题的消息提示框
	 * 
	 * @param mActivity
	 * @param title
	 * @param msg
	 * @param positButtonText
	 * @param positClickListener
	 */
	public static void alertDialog(AbstractPlayActivity mActivity, int title,
			int msg, int positButtonText,
			DialogInterface.OnClickListener positClickListener) {
		if (mActivity != null && !mActivity.isFinishing()) {
			new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg)
					.setPositiveButton(positButtonText, positClickListener)
					.show();
		}
	}

	/**
	 * 带确认和取消按钮的消息提示框
	 * 
	 * @param mActivity
	 * @param msg
	 * @param positButtonText
	 * @param negaButtonText
	 * @param positClickListener
	 * @param negaClickListener
	 */
	public static void alertDialog(AbstractPlayActivity mActivity, int msg,
			int positButtonText, int negaButtonText,
			DialogInterface.OnClickListener positClickListener,
			DialogInterface.OnClickListener negaClickListener) {
		if (mActivity != null && !mActivity.isFinishing()) {
			new AlertDialog.Builder(mActivity).setMessage(msg)
					.setPositiveButton(positButtonText, positClickListener)
					.setNegativeButton(negaButtonText, negaClickListener)
					.show();
		}
	}

	/**
	 * 返回当前分集的index
	 * 
	 * @param tvsMap
	 * @param tv_id
	 * @return
	 */
	public static int whichTv(Map<String, Object> tvsMap, int tv_id) {
		// Looks in the "other" list, where each entry is split on "~" and its first part is read
		// as an int (-1 when it is not a number). It returns the 1-based index of the first entry
		// matching tv_id. For example, ["12~a","34~b"] with tv_id 34 gives 2. The result is 0 when
		// the map is empty, tv_id is 0 or less, the list is missing or nothing matches.
		int position = 0;
		if (!StringUtils.isEmptyMap(tvsMap) && tv_id > 0) {
			if (tvsMap.get("other") != null) {
				List<String> list = (List<String>) tvsMap.get("other");
				if (!StringUtils.isEmptyList(list)) {
					for (int j = 0; j < list.size(); j++) {
						if (!StringUtils.isEmpty(list.get(j))
								&& StringUtils.toInt(list.get(j).split("~")[0], -1) == tv_id) {
							position = j + 1;
							break;
						}
					}
				}
			}
		}
		return position;
	}

	public static String getAddr(String url) {
		String addrs = "";
		if (!StringUtils.isEmpty(url) && url.indexOf("http") != -1) {
			String hostAndPath = url.substring(url.indexOf("://") + 3);
			String[] domainame = hostAndPath.split("/");
			try {
				// getByName may perform a blocking DNS lookup. When resolution fails, the host
				// text itself is returned instead of an address.
				addrs = InetAddress.getByName(domainame[0]).getHostAddress();
				DebugLog.log("getAddr", url + "===..." + domainame[0] + "<<==="
						+ addrs + "====");
			} catch (Exception e) {
				e.printStackTrace();
				addrs = domainame[0];
			}
		}
		return addrs;
	}
}
