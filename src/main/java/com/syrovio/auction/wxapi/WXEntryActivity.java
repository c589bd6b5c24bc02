package com.syrovio.auction.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.syrovio.auction.activity.AiYiPaiActivity;
import com.syrovio.auction.activity.LoginActivity2;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private String wxCode;
	private String wxOpenId;
	private String wxToken;
	private JSONObject wxUnId;
	// Login flow: 0 read auth code, 1 fetch token, 2 fetch user info, 3 hand over result
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Step 0 rebuilds the auth reply from the intent's extras; only errCode 0 goes on,
				// and any other code, such as a cancel or a denial, ends as a failed login.
				SendAuth.Resp resp = new SendAuth.Resp(getIntent().getExtras());
				if(resp.errCode==0){
				wxCode = resp.code;
				handler.sendEmptyMessage(1);
				}else{
				handler.sendEmptyMessage(-1);
				}
				break;
			case 1:
				getToken(wxCode);
				break;
			case 2:
				getUnid(wxOpenId, wxToken);
				break;
			case 3:
				// Steps 0 to 3 share the user info JSON with both activities through their static
				// fields, then close this screen.
				LoginActivity2.wxUnId=wxUnId;
				AiYiPaiActivity.wxUnId=wxUnId;
				finish();
				break;
			// Steps 0 to 2 send -1 when the login fails.
			default:
				ToastUtils.showToast("登陆失败");
				finish();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Queued rather than called directly, so step 0 runs after onCreate returns.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onReq(BaseReq req) {
		ToastUtils.showToast(req.getType() + "");
	}

	@Override
	public void onResp(BaseResp resp) {
		ToastUtils.showToast(resp.toString());  
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Step 0 reads the new reply, not the one that started this screen.
		setIntent(intent);
		handler.sendEmptyMessage(0);
	}
	
	private void getToken(String code){
		Params params = new Params();
		params.put("appid", "YOUR_WECHAT_APP_ID");
		params.put("secret", "YOUR_WECHAT_APP_SECRET");
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		String url="https://api.weixin.qq.com/sns/oauth2/access_token?";
		Http.get(url, params, new Response(null){
			
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				// Both values feed step 2; an error reply lacks them and ends as a failed login.
				wxOpenId=json.optString("openid");
				wxToken=json.optString("access_token");
				handler.sendEmptyMessage(wxOpenId.length() == 0 || wxToken.length() == 0 ? -1 : 2);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	private void getUnid(String openid,String token){
		Params params = new Params();
		params.put("openid", openid);
		params.put("access_token", token);
		String url="https://api.weixin.qq.com/sns/userinfo?";
		Http.get(url, params, new Response(null){
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				wxUnId=json;
				// An error reply is not the user's data.
				handler.sendEmptyMessage(json.has("errcode") ? -1 : 3);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Brings this app's own launcher activity to the front.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only WXAppExtendObject payloads carry extInfo to show.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
