/*
 * Serializable holder for a navigation list, one album object and a list of album id strings, with
 * a toString that labels it InitLocalData.
 */
package org.velreren.android.coreplayer.utils;

import hessian._A;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.model.Nav;

public class AbstractInitLocalData implements Serializable {
	/**
	 * Keeping this value fixed lets serialized instances stay readable after changes to the class.
	 */
	private static final long serialVersionUID = -5692978298283592015L;
	public List<Nav> navList;
	public _A aObj;
	public List<String> albumIdList;
	@Override
	public String toString() {
		return new StringBuilder().append("InitLocalData").append(" [navList=").append(navList).append(", albumIdList=").append(albumIdList).append(", aObj=").append(aObj).append("]").toString();
	}
}
