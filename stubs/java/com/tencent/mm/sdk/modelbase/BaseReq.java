/*
 * Stand-in for the WeChat sign-in SDK (its SDK can't be had here): a request from WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
