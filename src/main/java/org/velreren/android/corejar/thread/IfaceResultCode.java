package org.velreren.android.corejar.thread;

/**
 * 接口返回码
 */
public interface IfaceResultCode {
}
