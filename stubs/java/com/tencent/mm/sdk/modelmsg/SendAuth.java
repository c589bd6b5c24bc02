/*
 * Stand-in for the WeChat sign-in SDK (its SDK can't be had here): the sign-in answer, read from
 * the extras WeChat starts the callback screen with (keys KEY_ERR_CODE and KEY_CODE).
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Resp extends BaseResp {
		public static final String KEY_ERR_CODE = "wx_err_code";
		public static final String KEY_CODE = "wx_code";
		/** The auth code to trade for a token. */
		public String code;

		public Resp(Bundle bundle) {
			errCode = bundle.getInt(KEY_ERR_CODE);
			code = bundle.getString(KEY_CODE);
		}
	}
}
