/*
 * Plain holder for the code and url that a register response carries.
 */
package org.velreren.android.corejar.model;

/**
 * 注册接口的返回
 */
public class Register {
	public String code;
	public String url;
}
