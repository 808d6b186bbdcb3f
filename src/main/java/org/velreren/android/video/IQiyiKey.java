/*
 * Holds a single string constant, exposed through an interface.
 */
package org.velreren.android.video;

public interface IQiyiKey {
	public final static String PARAM_MKEY_PHONE = "YOUR_MKEY_PHONE";
}
