/*
 * Lets callers load an adapter with data through one variable-argument call.
 */
package org.velreren.android.video.adapter;

public interface IAdapter {

	boolean setData(Object... params);
}
