/*
 * A list adapter over its own copy of the shops, filled by the constructor and addData and emptied
 * by clear. Each change calls notifyDataSetChanged so the list redraws. Rows reuse the recycled
 * view when one is given.
 */
package com.syrovio.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovio.auction.entity.Shop;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby shops: name over address. A null list is an empty one.
 */
public class FujinAdapter extends BaseAdapter {
	private List<Shop> shops = new ArrayList<Shop>();
	private Context mContext;

	public FujinAdapter(List<Shop> shops, Context context) {
		mContext = context;
		if (shops != null) {
			// The shops are copied, so later changes to the caller's list do not reach the
			// adapter.
			this.shops.addAll(shops);
		}
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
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
		Shop shop = shops.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(shop.getShopName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(shop.getAddress());
		return convertView;
	}

	public void clear() {
		shops.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current rows; unlike the constructor, it throws when given a null list.
	 */
	public void addData(List<Shop> shops) {
		this.shops.addAll(shops);
		notifyDataSetChanged();
	}
}
