/*
 * Serializable holder for one navigation channel's id, name and ordering value.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * 导航频道
 */
public class Nav implements Serializable {
	private static final long serialVersionUID = 1L;

	public int cId;
	public String cName;
	public int cOrder;
}
