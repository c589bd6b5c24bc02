/*
 * Loads the user's channels and the other channels once from ChannelManage and shows each list in
 * its own grid through showChannels. Every tap that leaves the screen goes through back, which
 * sets the result and then finishes. Both lists are snapshots taken at create time and are not
 * reloaded after a change.
 */
package com.syrovio.auction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.syrovio.auction.MainApplication;
import com.syrovio.auction.R;
import com.syrovio.auction.base.BaseHideRightButtonActivity;
import com.syrovio.auction.bean.ChannelItem;
import com.syrovio.auction.bean.ChannelManage;
import com.syrovio.auction.util.ToastUtils;

import java.util.List;

/**
 * Channel editing. Tapping one of the user's channels returns its index ("ischanged" false);
 * tapping another channel adds it to the user's and returns its new index ("ischanged" true).
 */
public class ChannelActivity extends BaseHideRightButtonActivity {
	private ChannelManage channelManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		initCenterTextView("频道管理");
		// getManage opens the database and fills the channel table if it has no rows.
		channelManage = ChannelManage.getManage(MainApplication.getInstance().getSQLHelper());
		final List<ChannelItem> userChannels = channelManage.getUserChannel();
		final List<ChannelItem> otherChannels = channelManage.getOtherChannel();

		showChannels(R.id.user_gridview, userChannels, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				back(false, position);
			}
		});
		showChannels(R.id.other_gridview, otherChannels, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (channelManage.addUserChannel(otherChannels.get(position))) {
					// userChannels still holds the count from before the add, which is the orderId
					// the new channel got. With ten user channels, tapping 文娱 stores orderId 10
					// and returns index 10.
					back(true, userChannels.size());
				} else {
					// When the list is full the screen stays open.
					ToastUtils.showToast("最多" + ChannelManage.MAX_USER_CHANNELS + "个频道");
				}
			}
		});
	}

	private void showChannels(int gridId, List<ChannelItem> channels,
			AdapterView.OnItemClickListener listener) {
		GridView grid = (GridView) findViewById(gridId);
		// simple_list_item_1 shows each item's toString, which is the channel name.
		grid.setAdapter(new ArrayAdapter<ChannelItem>(this, android.R.layout.simple_list_item_1,
				channels));
		grid.setOnItemClickListener(listener);
	}

	private void back(boolean ischanged, int index) {
		Intent data = new Intent();
		data.putExtra("ischanged", ischanged);
		data.putExtra("index", index);
		setResult(RESULT_OK, data);
		finish();
	}
}
