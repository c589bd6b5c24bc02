/*
 * Stand-in for the WeChat sign-in SDK (its SDK can't be had here): an answer from WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode here; the SDK's class also has errStr, transaction and getType.
 */
public abstract class BaseResp {
	/** 0 when the user agreed. */
	public int errCode;
}
