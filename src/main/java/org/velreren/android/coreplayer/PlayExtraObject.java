package org.velreren.android.coreplayer;

import hessian._A;
import hessian._T;

import java.io.Serializable;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.Utility;

/**
 * 用来存储传递给播放界面的额外数据
 * */
public class PlayExtraObject implements Serializable {
	/**
	 * Fixed so serialized instances passed through Intent extras stay compatible when fields
	 * change.
	 */
	private static final long serialVersionUID = -5076766344924137329L;

	/** Album Object*/
	public _A aObj;
	/** TvEpisode Object*/
	public _T tObj;
	/** DownloadObject Object*/
	public DownloadObject dObj;
	/** RC playTime for start play*/
	public int playTime;
	/** Play Address*/
	public String mPlayAddr;
	/** Down Address*/
	public String mDownAddr;
	/** For Statistics*/
	public Object[] mForStatistics;

	/** next play address*/
	public String mNextPlayAddr;
	/** Next Album ID*/
	public int aNextId;
	/** Next TvEpisode Object*/
	public _T tNextObj;
	/** Next DownloadObject Object*/
	public DownloadObject dNextObj;
	
	@Override
	public String toString() {
		// The string form is built only from mForStatistics; the album, episode and address fields
		// are left out.
		return Utility.array2String(mForStatistics);
	}
}
