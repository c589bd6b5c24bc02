/*
 * A list adapter over SocketMessage rows that shows each message's content above its time,
 * formatted to the minute. It has no methods to change its data.
 */
package com.syrovio.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovio.auction.entity.SocketMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Message rows: the text over its time. A null list is an empty one.
 */
public class MsgItemAdapter extends BaseAdapter {
	private List<SocketMessage> msgs = new ArrayList<SocketMessage>();
	private Context mContext;
	/**
	 * Formats times in the device's default time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public MsgItemAdapter(Context context, List<SocketMessage> msgs) {
		mContext = context;
		if (msgs != null) {
			// The caller's list is kept, not copied, so changes to it appear the next time the
			// list redraws.
			this.msgs = msgs;
		}
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
		}
		SocketMessage msg = msgs.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(msg.getContent());
		((TextView) convertView.findViewById(android.R.id.text2))
				.setText(format.format(new Date(msg.getTime())));
		return convertView;
	}
}
