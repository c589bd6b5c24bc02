/*
 * Shows the user's profile screen and sends its menu taps on to other screens. onResume resets the
 * two certification badges, then initData fills the avatar, name and buttons from UserUtil. One
 * onClick serves both the page rows and the views inside the certification dialog. It builds one
 * Intent per tap and starts it at the end. The two certification buttons post the member id to the
 * server, and certificationHandler handles the reply: it opens the certification screen, shows a
 * toast or shares the invite code, then hides the dialog.
 */
package com.syrovio.auction.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.base.BaseHideRightButtonActivity;
import com.syrovio.auction.entity.User;
import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.ShareUtil;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.syrovio.auction.util.image.cache.ImageCache;

import org.json.JSONObject;

/**
 * 用户中心
 * 
 */
public class UserCenterActivity extends BaseHideRightButtonActivity {

	/** 我的拍卖 */
	private View mAustions;
	/** 收货地址 */
	private View mAddres;
	/** 完善个人信息 */
	private View mFinishUserInfo;
	/** 设置的 */
	private View mSetting;
	/** 关于的 */
	private View mAbout;
	/** 我的order */
	private View mOrder;
	/** 我的微商店 */
	private View mShop;
	/** 用户头像 */
	private ImageView mPhoto;
	/** 用户展示名称 */
	private TextView mShowName;
	/** 登陆退出 */
	private Button mLoginOut;
	/** 加V按钮 */
	private ImageView mAddV;
	/** 已加V标识 */
	private View mV;

	/** 登陆布局 未登录的时候 */
	private View mLoginLayout;

	/**
	 * V认证的dialog,这些控件时dialog里面的
	 */
	private View dialogView;
	/** V认证 标题 的点击取消 */
	private View mDialogTitle;
	/** 现在开始 的点击 */
	private View mDialogNow;
	/** 分享邀请码 */
	private View mDialogShare;
	/** Dialog 里面点击了 概况加V 的 蓝字 */
	private View mAboutV;
	/** v说明的dialog */
	private Dialog mDialog;

	private final int TYPT_GET = 1;
	/**
	 * TYPE_SHARE and TYPE_NOW travel in Message.arg1, so certificationHandler knows which dialog
	 * button started the server request.
	 */
	private final int TYPE_SHARE = 2;
	private final int TYPE_NOW = 3;
	/**
	 * Starts empty and is set from the server reply before the handler message is sent, so the
	 * share text in certificationHandler uses the code from that same reply.
	 */
	private String invateCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		initCenterTextView(R.string.activity_title_user_center);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset both badges first, because initData hides mV only for a logged-out user. Without
		// this reset, a badge from an earlier login or status would still show on return to this
		// screen.
		mAddV.setVisibility(View.GONE);
		mV.setVisibility(View.INVISIBLE);
		initData();
	}

	private void initView() {
		mLoginLayout = findViewById(R.id.login_layot);
		mAustions = findViewById(R.id.my_auction);
		mAddres = findViewById(R.id.addres);
		mFinishUserInfo = findViewById(R.id.finish_user_info);
		mSetting = findViewById(R.id.setting);
		mAbout = findViewById(R.id.about);
		mOrder = findViewById(R.id.order);
		mShop = findViewById(R.id.weishop);
		mPhoto = (ImageView) findViewById(R.id.user_photo);
		mPhoto.setTag(R.string.image_round, true);
		mShowName = (TextView) findViewById(R.id.user_name);
		mLoginOut = (Button) findViewById(R.id.login_out);
		mAddV = (ImageView) findViewById(R.id.add_v);

		// 加载dialog_view
		dialogView = getLayoutInflater().inflate(
				R.layout.alert_dialog_authentication, null);
		mV = (ImageView) findViewById(R.id.v);

		// The dialog layout is inflated once without a parent and reused by the dialog that
		// showDialog builds on first use. Its inner views share this activity's onClick with the
		// page rows.
		mDialogTitle = dialogView.findViewById(R.id.title);
		mDialogNow = dialogView.findViewById(R.id.now);
		mDialogShare = dialogView.findViewById(R.id.share);
		mAboutV = dialogView.findViewById(R.id.about_v);

		mOrder.setOnClickListener(this);
		mShop.setOnClickListener(this);
		mDialogTitle.setOnClickListener(this);
		mDialogNow.setOnClickListener(this);
		mDialogShare.setOnClickListener(this);
		mLoginLayout.setOnClickListener(this);
		mAboutV.setOnClickListener(this);
		mAustions.setOnClickListener(this);
		mAddres.setOnClickListener(this);
		mFinishUserInfo.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mLoginOut.setOnClickListener(this);
		mAddV.setOnClickListener(this);
	}

	private void initData() {
		User user = UserUtil.getUser();
		if (user != null) {
			ImageCache.setImageBitmap(mContext, mPhoto, user.getPhoto(),
					R.drawable.defult_user_photo);
			mShowName.setText(user.getShowName() + " (" + "已登录" + ")");
			mAddV.setVisibility(View.VISIBLE);
			mLoginOut.setVisibility(View.VISIBLE);
			// A certified user gets the V badge instead of the add-V button. An uncertified
			// logged-in user keeps mV as onResume left it, INVISIBLE.
			if (UserUtil.getCertificated()) {
				// 已认证了
				mAddV.setVisibility(View.GONE);
				mV.setVisibility(View.VISIBLE);
			}
		} else {
			ImageCache.setImageBitmap(mContext, mPhoto, "",
					R.drawable.defult_user_photo);
			mLoginOut.setVisibility(View.GONE);
			mShowName.setText("您还没有登录，点击登录");
			mAddV.setVisibility(View.GONE);
			mV.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A fresh Intent is made for each tap. Cases that only act locally, or whose login check
		// fails, leave it with no target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title:
			hideDialog();
			break;
		case R.id.addres:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, AddresListActivity.class);
			}
			break;
		case R.id.about_v:
			// 加V的H5页面
			intent.putExtra("title", "关于加V");
			intent.putExtra("url",
					"http://app.example/mobile/aboutv.jsp");
			intent.setClass(mContext, BrowserActivity.class);
			break;
		case R.id.share:
			validateCertification(TYPE_SHARE);
			break;
		case R.id.now:
			validateCertification(TYPE_NOW);
			break;
		case R.id.login_layot:
			// A logged-out tap on the header opens login. A logged-in tap opens the add-V dialog,
			// which showDialog skips for certified users.
			if (!UserUtil.isLogin()) {
				intent.setClass(mContext, LoginActivity.class);
			} else {
				showDialog();
			}
			break;
		case R.id.finish_user_info:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, FinishUserInfoActivity.class);
			}
			break;
		case R.id.add_v:
			showDialog();
			break;
		case R.id.my_auction:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, MyAuctionActivity.class);
			}
			break;
		case R.id.weishop:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, DetailArtistActivity.class);
				// The shop screen is opened for the current user's own member id.
				intent.putExtra("member_id", UserUtil.getUserId());
			}

			break;
		case R.id.order:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, OrderActivity.class);
			}
			break;
		case R.id.setting:
			intent.setClass(mContext, SettingActivity.class);
			break;
		case R.id.about:
			intent.setClass(mContext, AboutActivity.class);
			break;
		case R.id.login_out:
			doLogOut();
			break;
		default:
			break;
		}
		// Every tap reaches startActivity. An intent with no target cannot be resolved, so the
		// exception is caught and printed, and those taps keep only their own effect.
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/** 加V dialog */
	private void showDialog() {
		// Certified users never see the dialog. It is built on first use and then reused, since
		// hideDialog only hides it.
		if (!UserUtil.getCertificated()) {
			if (mDialog == null) {
				mDialog = DialogUtil.getWindowAlertDialog(mContext, dialogView);
			}
			mDialog.show();
		}
	}

	private void hideDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.hide();
		}
	}

	/** 退出登陆按钮 */
	private void doLogOut() {
		if (UserUtil.isLogin()) {
			// The listener's which is the index in this array, so 0 is the first item, confirm.
			// Choosing cancel or dismissing the list does nothing.
			String[] arrayString = { "确定", "取消" };
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
					mContext);
			builder.setItems(arrayString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						try {
							// initData then takes its logged-out branch, which clears the name,
							// avatar, badges and logout button. If loginOut throws, the error is
							// swallowed and initData is not reached.
							UserUtil.loginOut();
							initData();
						} catch (Exception e) {
							// do nothing
						}
					}
				}
			});
			builder.show();
		}
	}

	/** 拉取服务器验证 */
	private void validateCertification(final int type) {
		// The reply is not used here. handleResult puts certificationFlag into what and the tapped
		// button type into arg1, then hands the message to certificationHandler.
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("http://app.example/mobile/certificateStatusMember.action", params,
				new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						int code = json.optJSONObject("result").optInt(
								"certificationFlag");
						invateCode = json.optJSONObject("result").optString(
								"invateCode");
						Message msg = new Message();
						msg.what = code;
						msg.arg1 = type;
						certificationHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that built the activity, the UI
	 * thread, where it can start activities and show toasts.
	 */
	private Handler certificationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.arg1;
			Intent intent = new Intent(mContext, AuthenticationActivity.class);
			intent.putExtra("status", msg.what);
			intent.putExtra("certification_type_key_handler", type);
			// Status 0 and 2 open AuthenticationActivity with the status and button type, and 1
			// only shows a toast. Status 3 means certified: with arg1 2 it shares the download
			// link with invateCode in the text, and with arg1 3 it only shows a toast. Any other
			// code does nothing.
			switch (msg.what) {
			case 0:
				// 跳转加V认证页面
				startActivity(intent);
				ToastUtils.showToast("还没有认证");
				break;
			case 1:
				// 审核中
				ToastUtils.showToast("审核中,审核需要1-2个工作日，请稍后在进行认证...");
				break;
			case 2:
				startActivity(intent);
				ToastUtils.showToast("认证失败");
				break;
			case 3:
				if (type == TYPE_SHARE) {
					String content = "帮好友完成加V认证,注册时填写邀请码 " + invateCode + ",开启您的拍卖之旅!";
					ShareUtil.showShare(mContext, "爱艺微拍",
							"http://app.example/aiyipai/down/Art_Auction.apk",
							content);
				} else if (type == TYPE_NOW) {
					ToastUtils.showToast("即将开始，敬请期待");
				}
				break;
			default:
				break;
			}
			// Runs for every status, so the dialog closes as soon as any reply arrives.
			hideDialog();
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// hideDialog only hides the dialog, so its window is released here.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
