/*
 * Registers itself for the new-message broadcast as soon as it is built. For each broadcast it
 * stores the message, raises the unread count, switches the given icon and forwards the message to
 * the caller's Handler. The registered flag pairs start with stop, so either may be called any
 * number of times, and the receiver stays registered with mContext until stop runs.
 */
package com.syrovio.auction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.syrovio.auction.R;
import com.syrovio.auction.db.MessageDb;
import com.syrovio.auction.entity.SocketMessage;
import com.syrovio.auction.util.SharedPreferencesUtil;

/**
 * Takes the app's new-message broadcast (ACTION, with the SocketMessage under EXTRA_MESSAGE),
 * from its creation and after start(), not after stop(). A message is kept in MessageDb, adds one
 * to the stored "sms" count, lights the given image and goes to the Handler as msg.obj.
 */
public class MessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.syrovio.auction.NEW_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";

	private ImageView mImageView;
	private Context mContext;
	private Handler mHandler;
	/**
	 * True between a register and an unregister; unregistering a receiver that is not registered
	 * throws, so stop checks this first.
	 */
	private boolean registered;

	public MessageReceiver(ImageView imageView, Context context, Handler handler) {
		mImageView = imageView;
		mContext = context;
		mHandler = handler;
		start();
	}

	public void start() {
		if (registered) {
			return;
		}
		IntentFilter filter = new IntentFilter(ACTION);
		// From API 33 a receiver registered at run time must say whether other apps may reach it,
		// and not exported limits it to this app's and the system's broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(this, filter);
		}
		registered = true;
	}

	public void stop() {
		if (registered) {
			mContext.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SocketMessage message = (SocketMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
		new MessageDb().save(message);
		// Read then write, so a stored count of 4 becomes 5.
		SharedPreferencesUtil.put("sms", SharedPreferencesUtil.getInt("sms", 0) + 1);
		mImageView.setBackgroundResource(R.drawable.havemessage);
		Message msg = mHandler.obtainMessage();
		msg.obj = message;
		mHandler.sendMessage(msg);
	}
}
