/*
 * Playback helpers with two independent static entry points. touchRealMp4 passes a video's url to
 * the shared mp4AddrTask and relays that task's callbacks to the caller, first logging any network
 * failure through the shared ifaceExceptionLogTask. setDetailInfo fills up to four detail rows of
 * a player view from album fields, choosing the labels, and which rows to hide, from the album's
 * _cid. Neither method depends on the other having run.
 */
package org.velreren.android.video.play;

import android.app.Activity;
import android.view.View;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.AbstractPlayTools;
import org.velreren.android.play.task.MP4RealAddrTask;

public class PlayTools extends AbstractPlayTools
{
	/**
	 * A single static instance, so every call of touchRealMp4 from any activity goes through the
	 * same task object.
	 */
	public static MP4RealAddrTask mp4AddrTask = new MP4RealAddrTask();
	/**
	 * A shared static logging task, used only from the network-failure branch of touchRealMp4.
	 */
	public static IfaceExceptionLogTask ifaceExceptionLogTask = new IfaceExceptionLogTask();

	/**
	 * Does nothing when mActivity or tObj is null. aObj and mCallBack may be null: a null aObj is
	 * logged as id 0, and a null mCallBack means results are simply dropped. mNotifyRequestKey is
	 * handed through to the task unchanged.
	 */
	public static void touchRealMp4(final Activity mActivity, final _A aObj,
			final _T tObj, String mNotifyRequestKey, final IDataTask.AbsOnAnyTimeCallBack mCallBack)
	{
		if (mActivity != null && tObj != null)
		{
			// The caller's callback is wrapped rather than passed directly, so a network failure
			// can be logged here before the caller hears of it.
			mp4AddrTask.todo(mActivity, mNotifyRequestKey, new IDataTask.AbsOnAnyTimeCallBack()
					{

						@Override
						public void onPostExecuteCallBack(Object... result)
						{
							// The caller's callback is optional, so every forward is guarded.
							if (mCallBack != null)
								mCallBack.onPostExecuteCallBack(result);
						}

						@Override
						public void onNetWorkException(Object... netWorkExceptionCallBackParams)
						{
							// Logs TAG, tObj.url, tObj._id, aObj._id (or 0 when aObj is null) and
							// getAddr(tObj.url). This runs before the caller is notified, so the
							// failure is logged even when mCallBack is null.
							ifaceExceptionLogTask.todo(mActivity, TAG, null, tObj.url, tObj == null ? 0 : tObj._id, aObj!=null?aObj._id:0, getAddr(tObj.url));
							if (mCallBack != null)
								mCallBack.onNetWorkException(netWorkExceptionCallBackParams);
						}
					}, tObj.url);
		}
	}

	/**
	 * Requires all four arguments to be non-null; otherwise the view is left untouched. Each case
	 * takes each of the four rows in turn and either fills it with a label resource plus album
	 * values or sets it to GONE. An empty field hides its row rather than showing an empty label.
	 */
	public static void setDetailInfo(AbstractPlayActivity mActivity,
			View convertView, _A aObj, _T tObj)
	{
		if (mActivity != null && convertView != null && aObj != null
				&& tObj != null)
		{
			// the detail rows shown depend on the album's channel id
			switch (aObj._cid)
			{
				// Channels 2 and 4 fill the same rows, differing only in the label of the third
				// row: 2 uses phone_detail_main_actor and 4 uses
				// phone_detail_main_actor_for_comic.
				case 2:
				case 4:
					if (!StringUtils.isEmpty(aObj.year))
						setText(
								mActivity,
								convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_year,
								StringUtils.maskNull(aObj.year));
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);

					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,
								R.id.playControlDetail2nd,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,
								R.id.playControlDetail2nd, View.GONE);

					if (aObj._cid == 2)
					{
						if (!StringUtils.isEmpty(aObj._ma))
							setText(mActivity, convertView,
									R.id.playControlDetail3rd,
									R.string.phone_detail_main_actor,
									aObj._ma);
						else
							setVisibility(convertView,
									R.id.playControlDetail3rd, View.GONE);
					}
					else
						if (!StringUtils.isEmpty(aObj._ma))
						{
							setText(mActivity, convertView,
									R.id.playControlDetail3rd,
									R.string.phone_detail_main_actor_for_comic,
									aObj._ma);
						}
						else
							setVisibility(convertView,
									R.id.playControlDetail3rd, View.GONE);

					// Shows the episode progress only when p_s lies strictly between 0 and _tvs.
					// For example, _tvs 30 with p_s 12 uses phone_detail_episode with both
					// numbers. p_s 0 or p_s 30 falls to phone_detail_episode_noupdate with the
					// total 30 alone. In this case the fourth row is never hidden.
					if (aObj.p_s > 0 && aObj.p_s < aObj._tvs)
					{
						setText(mActivity, convertView,
								R.id.playControlDetail4th,
								R.string.phone_detail_episode,
								String.valueOf(aObj._tvs),
								String.valueOf(aObj.p_s));
					}
					else
						setText(mActivity, convertView,
								R.id.playControlDetail4th,
								R.string.phone_detail_episode_noupdate,
								String.valueOf(aObj._tvs));

					break;
				// Channels 3 and 11 show tag and clm under the source label. The third row always
				// shows the _tvs count with no emptiness check, and the fourth row is hidden.
				case 3:
				case 11:
					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);

					if (!StringUtils.isEmpty(aObj.clm))
						setText(mActivity, convertView,
								R.id.playControlDetail2nd,
								R.string.phone_detail_source, aObj.clm);
					else
						setVisibility(convertView,
								R.id.playControlDetail2nd, View.GONE);

					setText(mActivity, convertView, R.id.playControlDetail3rd,
							R.string.phone_detail_episode_noupdate, aObj._tvs);
					setVisibility(convertView, R.id.playControlDetail4th,
							View.GONE);
					break;

				// Channel 7 shows fst_time and tag, and always hides rows three and four.
				case 7:
					if (!StringUtils.isEmpty(aObj.fst_time))
						setText(mActivity, convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_up_time,
								StringUtils.maskNull(aObj.fst_time));
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);
					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,
								R.id.playControlDetail2nd,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,
								R.id.playControlDetail2nd, View.GONE);

					setVisibility(convertView, R.id.playControlDetail3rd,
							View.GONE);
					setVisibility(convertView, R.id.playControlDetail4th,
							View.GONE);
					break;

				// Channel 6 formats _ct through StringUtils.getDate. It reuses _ma under the
				// presider label and _as under the guest label, and always hides the fourth row.
				case 6:
					if (!StringUtils.isEmpty(aObj._ct))
						setText(mActivity, convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_up_time,
								StringUtils.getDate(aObj._ct));
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);
					if (!StringUtils.isEmpty(aObj._ma))
						setText(mActivity, convertView,
								R.id.playControlDetail2nd,
								R.string.phone_detail_preside, aObj._ma);
					else
						setVisibility(convertView,
								R.id.playControlDetail2nd, View.GONE);

					if (!StringUtils.isEmpty(aObj._as))
						setText(mActivity, convertView,
								R.id.playControlDetail3rd,
								R.string.phone_detail_guest, aObj._as);
					else
						setVisibility(convertView,
								R.id.playControlDetail3rd, View.GONE);

					setVisibility(convertView, R.id.playControlDetail4th,
							View.GONE);
					break;
				// Channel 5 rewrites cn_year only when it is longer than 5 characters. For
				// "2012-08", substring(0,4) gives "2012", then R.string.year is appended, then
				// substring(5) gives "08", then R.string.month. The character at index 4 is
				// dropped. Shorter or empty values hide the first row.
				case 5:
					String times = StringUtils
							.maskNull(aObj.cn_year);
					if (!StringUtils.isEmpty(times) && times.length() > 5)
					{
						times = times.substring(0, 4)
								+ mActivity
										.getString(R.string.year)
								+ times.substring(5)
								+ mActivity
										.getString(R.string.month);

						setText(mActivity, convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_issue_time, times);
					}
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);
					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,
								R.id.playControlDetail2nd,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,
								R.id.playControlDetail2nd, View.GONE);

					setVisibility(convertView, R.id.playControlDetail3rd,
							View.GONE);
					setVisibility(convertView, R.id.playControlDetail4th,
							View.GONE);
					break;
				// Channel 9 shows the tag and always shows the _tvs count in the second row. Rows
				// three and four are hidden.
				case 9:
					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);

					setText(mActivity, convertView, R.id.playControlDetail2nd,
							R.string.phone_detail_episode_noupdate, aObj._tvs);
					setVisibility(convertView, R.id.playControlDetail3rd,
							View.GONE);
					setVisibility(convertView, R.id.playControlDetail4th,
							View.GONE);
					break;
				// The first row takes the first of year, cn_year and qiyi_year that is both
				// non-empty and not "0". For example, year "0" with cn_year "2015" shows "2015".
				// If none qualifies, the row is hidden.
				case 10:
					if (!StringUtils.isEmpty(aObj.year)
							&& !"0".equals(aObj.year))
						setText(mActivity, convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_show,
								StringUtils.maskNull(aObj.year));
					else
						if (!StringUtils.isEmpty(aObj.cn_year)
								&& !"0".equals(aObj.cn_year))
							setText(mActivity, convertView,
									R.id.playControlDetail1st,
									R.string.phone_detail_show,
									StringUtils.maskNull(aObj.cn_year));
						else
							if (!StringUtils.isEmpty(aObj.qiyi_year)
									&& !"0".equals(aObj.qiyi_year))
								setText(mActivity, convertView,
										R.id.playControlDetail1st,
										R.string.phone_detail_show,
										StringUtils.maskNull(aObj.qiyi_year));
							else
								setVisibility(convertView,
										R.id.playControlDetail1st, View.GONE);

					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,
								R.id.playControlDetail2nd,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,
								R.id.playControlDetail2nd, View.GONE);

					// Channel 10 uses the ordinary main-actor label for _ma, and the fourth row is
					// always hidden.
					if (!StringUtils.isEmpty(aObj._ma))
						setText(mActivity, convertView,
								R.id.playControlDetail3rd,
								R.string.phone_detail_main_actor,
								aObj._ma);
					else
						setVisibility(convertView,
								R.id.playControlDetail3rd, View.GONE);

					setVisibility(convertView, R.id.playControlDetail4th,
							View.GONE);
					break;
				// Channel 102 matches channel 7's first two rows. It adds _ma as presider and _as
				// as guest, each hidden when empty.
				case 102:
					if (!StringUtils.isEmpty(aObj.fst_time))
						setText(mActivity, convertView,
								R.id.playControlDetail1st,
								R.string.phone_detail_up_time,
								StringUtils.maskNull(aObj.fst_time));
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);
					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,
								R.id.playControlDetail2nd,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,
								R.id.playControlDetail2nd, View.GONE);
					if (!StringUtils.isEmpty(aObj._ma))
						setText(mActivity, convertView,
								R.id.playControlDetail3rd,
								R.string.phone_detail_preside, aObj._ma);
					else
						setVisibility(convertView,
								R.id.playControlDetail3rd, View.GONE);

					if (!StringUtils.isEmpty(aObj._as))
						setText(mActivity, convertView, R.id.playControlDetail4th,
								R.string.phone_detail_guest, aObj._as);
					else
						setVisibility(convertView,
								R.id.playControlDetail4th, View.GONE);
					break;
				// Channel 1 is the only case that can fill all four rows from optional fields,
				// using _da under the director label for the fourth.
				case 1:
					if (!StringUtils.isEmpty(aObj.year))
						setText(mActivity,convertView, R.id.playControlDetail1st,
								R.string.phone_detail_year,
								StringUtils.maskNull(aObj.year));
					else
						setVisibility(convertView,
								R.id.playControlDetail1st, View.GONE);

					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,R.id.playControlDetail2nd,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,R.id.playControlDetail2nd, View.GONE);

					if (!StringUtils.isEmpty(aObj._ma))
					{
						setText(mActivity, convertView,R.id.playControlDetail3rd,
								R.string.phone_detail_main_actor,
								aObj._ma);
					}
					else
						setVisibility(convertView,R.id.playControlDetail3rd, View.GONE);

					if (!StringUtils.isEmpty(aObj._da))
						setText(mActivity, convertView, R.id.playControlDetail4th,
								R.string.phone_detail_director, aObj._da);
					else
						setVisibility(convertView, R.id.playControlDetail4th,View.GONE);
					break;
				// Any _cid not listed shows year, tag and main actor, and always hides the fourth
				// row.
				default:
					if (!StringUtils.isEmpty(aObj.year))
						setText(mActivity,convertView, R.id.playControlDetail1st,R.string.phone_detail_year,
								StringUtils.maskNull(aObj.year));
					else
						setVisibility(convertView,R.id.playControlDetail1st, View.GONE);

					if (!StringUtils.isEmpty(aObj.tag))
						setText(mActivity, convertView,R.id.playControlDetail2nd,
								R.string.phone_detail_tag, aObj.tag);
					else
						setVisibility(convertView,R.id.playControlDetail2nd, View.GONE);

					if (!StringUtils.isEmpty(aObj._ma))
					{
						setText(mActivity, convertView,
								R.id.playControlDetail3rd,
								R.string.phone_detail_main_actor,
								aObj._ma);
					}
					else
						setVisibility(convertView,
								R.id.playControlDetail3rd, View.GONE);

					setVisibility(convertView, R.id.playControlDetail4th,
							View.GONE);
					break;
			}
		}

	}
}
