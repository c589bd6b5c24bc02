/*
 * Shows artists in AttentionItemView rows, with the background alternating on even and odd
 * positions. It takes a copy of the starting list, then grows through addData and empties through
 * clear, and each change notifies the view.
 */
package com.syrovio.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auction.R;
import com.syrovio.auction.entity.Artist;
import com.syrovio.auction.ui.view.AttentionItemView;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter {

	private List<Artist> artists = new ArrayList<Artist>();
	private Context mContext;

	public AttentionAdapter(Context context, List<Artist> artists) {
		mContext = context;
		if (artists != null) {
			// The entries are copied into the adapter's own list, so the caller's list can change
			// without affecting the rows shown.
			this.artists.addAll(artists);
		}
	}

	@Override
	public int getCount() {
		return artists.size();
	}

	@Override
	public Object getItem(int position) {
		return artists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled through initData instead of being built again, so convertView
		// must be an AttentionItemView.
		AttentionItemView view = (AttentionItemView) convertView;
		if(view == null) {
			view = new AttentionItemView(mContext, artists.get(position));
		} else {
			view.initData(artists.get(position));
		}
		// The background is applied on every bind, since a reused row may have been drawn at a
		// position of the other parity.
		setBackground(view, position);
		return view;
	}
	
	public void setBackground(View view, int position) {
		// Even positions use the first selector and odd positions use the other, so 0 and 1
		// differ.
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.selector_layout_too_shallow_convert));
		}
	}
	
	public void clear() {
		artists.clear();
		notifyDataSetChanged();
	}
	
	public void addData(List<Artist> artists) {
		// Passing null does nothing and skips the refresh.
		if (artists != null) {
			this.artists.addAll(artists);
			notifyDataSetChanged();
		}
	}
}
