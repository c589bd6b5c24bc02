package com.syrovio.auction.activity;

import com.syrovio.auction.base.BaseHideRightButtonActivity;

import org.json.JSONObject;

/**
 * A plain screen: this version holds nothing of its content. WXEntryActivity hands it the
 * WeChat user info.
 */
public class LoginActivity2 extends BaseHideRightButtonActivity {
	public static JSONObject wxUnId;
}
