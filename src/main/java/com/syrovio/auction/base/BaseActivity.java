/*
 * Base activity for the app's screens: onCreate locks portrait, creates the shared progress dialog
 * and image click handler, and installs a custom action-bar title. Subclasses then set the title's
 * center text, back button and right button through the init and show/hide helpers. The right
 * button starts as a search button that opens BaiDuMap for logged-in users, so a subclass that
 * wants it gone must call hideRightButton after super.onCreate. Photo picking runs from
 * showPickDialog through onActivityResult, getPicPathFromUri and compressImage to the getCameraPic
 * hook, and imageFileUri carries the camera target from the dialog to the result.
 */
package com.syrovio.auction.base;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auction.AppStart;
import com.syrovio.auction.R;
import com.syrovio.auction.activity.BaiDuMap;
import com.syrovio.auction.entity.IConstants;
import com.syrovio.auction.entity.IMessage;
import com.syrovio.auction.entity.IUrl;
import com.syrovio.auction.handler.ImageClickHandler;
import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.DrawableUtil;
import com.syrovio.auction.util.MMAlert;
import com.syrovio.auction.util.UserUtil;

public abstract class BaseActivity extends ActionBarActivity implements
		IConstants, IUrl, IMessage, OnClickListener {
	/**
	 * Static handler that receives the title text showToastTitle posts under the key "key"; it
	 * only reads that string.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			msg.getData().getString("key");
		}
	};
	protected ProgressDialog pd;

	public BaseActivity mActivity;
	public Context mContext;
	protected View mTitleView;
	protected TextView mTitleCenterText;
	protected ImageButton mTitleLeftButton;
	protected TextView mTitleRightButton;
	protected TextView tv_title_no_sosuo;
	protected ImageView tv_title_left;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 保持竖屏
		mContext = this;
		mActivity = this;
		pd = DialogUtil.getProgressDialog(BaseActivity.this);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) { // 初始化ActionBar
			Drawable drawable = getResources().getDrawable(
					R.drawable.header_bar);
			actionBar.setBackgroundDrawable(drawable);
			actionBar.setCustomView(R.layout.custom_title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
		}
         
		mImageHandler = new ImageClickHandler(mContext);
		mTitleView = actionBar.getCustomView();
		mTitleCenterText = (TextView) mTitleView
				.findViewById(R.id.tv_title_center);
		tv_title_left=(ImageView) mTitleView.findViewById(R.id.tv_title_left);
 		mTitleLeftButton = (ImageButton) mTitleView
				.findViewById(R.id.ib_title_left);
		mTitleRightButton = (TextView) mTitleView
				.findViewById(R.id.tv_title_right);
		tv_title_no_sosuo = (TextView) mTitleView
				.findViewById(R.id.tv_title_no_sosuo);
		// All three title controls start hidden; the calls below then show the logo, the back
		// button and the search button, so only tv_title_no_sosuo stays hidden.
		mTitleLeftButton.setVisibility(View.GONE);
		mTitleRightButton.setVisibility(View.GONE);
		tv_title_no_sosuo.setVisibility(View.GONE);
		AppStart.setContext(mContext);
		// Passing 0 shows the logo background with no text; R.drawable.backup makes the left
		// button visible with that drawable.
		initCenterTextView(0);
		initLeftButtonView(R.drawable.backup);

		// Makes the right button visible again right after it was hidden above, so every subclass
		// starts with the search button.
		showSearhButton();
		// The left button always finishes this activity, whatever drawable initLeftButtonView gave
		// it.
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected ImageClickHandler mImageHandler;

	/**
	 * Clears the center text and puts the given drawable behind the whole custom title view.
	 */
	protected void initTitleBackgroundRes(int i) {
		mTitleCenterText.setText("");
		mTitleView.setBackgroundResource(i);
	}

	// 设置中间Text
	public void initCenterTextView(int resId) {
		// A resource id of 0 means no title: the logo drawable fills the center and the text is
		// emptied, so showToastTitle below posts nothing.
		if (resId == 0) {
			mTitleCenterText.setBackgroundResource(R.drawable.title_logo);
			mTitleCenterText.setText("");
		} else {
			mTitleCenterText.setBackgroundResource(0);
			mTitleCenterText.setText(resId);
		}
		showToastTitle( mTitleCenterText.getText().toString());
	}

	public void initCenterTextView(String centerText) {
		// Only the empty string shows the logo; a null centerText takes the else branch and clears
		// the background.
		if ("".equals(centerText)) {
			mTitleCenterText.setBackgroundResource(R.drawable.title_logo);

		} else {
			mTitleCenterText.setBackgroundResource(0);
		}
		mTitleCenterText.setText(centerText);
		showToastTitle(centerText);
	}

	private void showToastTitle(String center) {
		// Null and empty titles are skipped, so the logo case never reaches the handler.
		if (center != null && !center.equals("")) {
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("key", center);
			msg.setData(b);
			handler.sendMessage(msg); // 向Handler发送消息
		}
	}

	// 显示返回按钮
	protected void initLeftButtonView(int resId) {
		// 0 hides the back button; any other id shows it with that drawable as its background.
		if (resId == 0) {
			mTitleLeftButton.setVisibility(View.GONE);
		} else {
			mTitleLeftButton.setVisibility(View.VISIBLE);
			mTitleLeftButton.setBackgroundResource(resId);
		}
	}

	protected void setLeftButtonVisibility(int isVisibility) {
		mTitleLeftButton.setVisibility(isVisibility);
	}

	// 设置右键
	protected void initRightButtonView(int resId, String txt,
			OnClickListener click) {
		// Id 0 hides the button and leaves its text and listener as they were, which is why
		// hideRightButton can pass an empty text and a null listener.
		if (resId == 0) {
			mTitleRightButton.setVisibility(View.GONE);
		} else {
			mTitleRightButton.setVisibility(View.VISIBLE);
			mTitleRightButton.setText(txt);
			mTitleRightButton.setBackgroundResource(resId);
			mTitleRightButton.setOnClickListener(click);
		}
	}

	/**
	 * Same as the String version, but the label is a string resource.
	 */
	protected void initRightButtonView(int resId, int txt,
			OnClickListener click) {
		if (resId == 0) {
			mTitleRightButton.setVisibility(View.GONE);
		} else {
			mTitleRightButton.setVisibility(View.VISIBLE);
			mTitleRightButton.setText(txt);
			mTitleRightButton.setBackgroundResource(resId);
			mTitleRightButton.setOnClickListener(click);
		}
	}

	@Override
	public void onClick(View v) {

	}

	protected void hideRightButton() {
		initRightButtonView(0, "", null);
	}

	protected void showSearhButton() {
		mTitleRightButton.setVisibility(View.VISIBLE);
		mTitleRightButton.setText("");
		mTitleRightButton.setBackgroundResource(R.drawable.search);
		// 百度地图点击事件
		mTitleRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map screen only when UserUtil.checkLogin returns true; otherwise the
				// click does nothing here.
				if (UserUtil.checkLogin(mContext)) {
					Intent intent = new Intent(mContext, BaiDuMap.class);
					startActivity(intent);
				}
			}

		});
	}

	public String getResourcesString(int id) {
		return mContext.getResources().getString(id);
	}

	public Drawable getResourceDrawable(int id) {
		return mContext.getResources().getDrawable(id);
	}

	// 选择照片
	public void showPickDialog() {
		// Shows the picks_item choices; index 0 starts the camera, index 1 the gallery, and any
		// other index does nothing.
		MMAlert.showAlert(this, getString(R.string.select_pic), getResources()
				.getStringArray(R.array.picks_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						Intent intent;
						// 照相
						switch (whichButton) {
						case 0:
							// An empty MediaStore row gives the camera a content URI to write
							// into; imageFileUri keeps it so the 10001 result can read the file
							// back.
							imageFileUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new ContentValues());

							if (imageFileUri != null) {
								intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										imageFileUri);
								startActivityForResult(intent,
										10001);
							}
							break;
						// 相册
						case 1:
							// Request code 10000 marks a gallery pick, matched in
							// onActivityResult.
							intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent,
									10000);
							break;
						}
					}
				});
	}

	protected Uri imageFileUri = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception from the path lookup or decoding is printed and swallowed, and the super
		// call below is then skipped.
		try {
			String imagePath;
			switch (requestCode) {
			case RESULT_OK:
				System.out
						.println("ssssssssssssssssssssssss");
				if (data != null) {
					dobiaoqian(data);
				}
				break;
			case 10000:
				// Gallery results are used whenever data is present, without checking resultCode;
				// the picked URI comes in data.
				if (data != null) {
					imagePath = getPicPathFromUri(data.getData());
					compressImage(BitmapFactory.decodeFile(imagePath),
							imagePath);
				}
				break;
			case 10001:
				// A cancelled camera leaves the placeholder row empty.
				if (resultCode == RESULT_OK) {
					// The path comes from imageFileUri, the row inserted by showPickDialog, not
					// from data.
					imagePath = getPicPathFromUri(imageFileUri);
					compressImage(BitmapFactory.decodeFile(imagePath), imagePath);
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empty hook; subclasses override it to handle the intent onActivityResult passes on.
	 */
	protected void dobiaoqian(Intent data) {

	}

	/**
	 * Scales the bitmap with DrawableUtil.zoom, rotates it by the angle
	 * DrawableUtil.readPictureDegree reads from the file, and hands the result to getCameraPic,
	 * which does nothing unless a subclass overrides it.
	 */
	protected void compressImage(Bitmap bitmap, String imagePath) {
		Bitmap bitm = DrawableUtil.zoom(bitmap);
		Bitmap newBitmapTemp = DrawableUtil.rotaingImageView(
				DrawableUtil.readPictureDegree(imagePath), bitm);
		getCameraPic(newBitmapTemp);
	}

	protected void getCameraPic(Bitmap bitmapTemp) {

	}

	// 获得照片路径
	private String getPicPathFromUri(Uri uri) {
		// MediaStore URIs have paths such as /external/images/media/42, which are resolved to a
		// file path through the DATA column; any other URI path is returned as is.
		String picPath = uri.getPath();
		if (picPath.startsWith("/external")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor to this activity's lifecycle; the DATA value of the
			// first row is returned.
			Cursor cursor = managedQuery(uri, proj, null, null, null);

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else {
			return picPath;
		}
	}

	/**
	 * Returns the center TextView, not mTitleView; BaseFragment casts it to TextView and changes
	 * its text and padding.
	 */
	public View getTitleView() {
		return mTitleCenterText;
	}
}
