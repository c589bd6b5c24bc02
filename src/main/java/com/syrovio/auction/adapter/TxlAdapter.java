/*
 * A list adapter over its own copy of the members that shows each one's name in a single-line row.
 * addData appends, clear empties, and each then calls notifyDataSetChanged so the list redraws.
 */
package com.syrovio.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovio.auction.entity.FenSi;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录 rows (fans, followed members): the member's name. A null list is an empty one.
 */
public class TxlAdapter extends BaseAdapter {
	private List<FenSi> members = new ArrayList<FenSi>();
	private Context mContext;

	public TxlAdapter(Context context, List<FenSi> members) {
		mContext = context;
		if (members != null) {
			// Copied, so the caller's list can change without affecting the rows.
			this.members.addAll(members);
		}
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is given; a recycled row just has its text
			// replaced below.
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(members.get(position).getShowName());
		return convertView;
	}

	public void clear() {
		members.clear();
		notifyDataSetChanged();
	}

	/**
	 * Throws when given a null list, unlike the constructor.
	 */
	public void addData(List<FenSi> members) {
		this.members.addAll(members);
		notifyDataSetChanged();
	}
}
