/*
 * Stand-in for the WeChat sign-in SDK (its SDK can't be had here): the API handle.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Declares nothing; the SDK's handle has registerApp, sendReq and handleIntent.
 */
public interface IWXAPI {
}
