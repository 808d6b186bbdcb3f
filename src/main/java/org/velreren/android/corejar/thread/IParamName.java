package org.velreren.android.corejar.thread;

/**
 * 接口参数名
 */
public interface IParamName {
}
