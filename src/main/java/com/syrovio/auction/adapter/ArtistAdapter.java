/*
 * Lists artists in ArtistItemView rows, reusing recycled rows, with background shades that
 * alternate by position. The adapter keeps its own copy of the artists passed in; addData appends
 * to it and clear empties it, and each change refreshes the list.
 */
package com.syrovio.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auction.R;
import com.syrovio.auction.entity.Artist;
import com.syrovio.auction.ui.view.ArtistItemView;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends BaseAdapter {

	private List<Artist> artists = new ArrayList<Artist>();
	private Context mContext;

	public ArtistAdapter(Context context, List<Artist> artists) {
		mContext = context;
		if (artists != null) {
			// The entries are copied, so later changes to the caller's list do not reach this
			// adapter.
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
		// A recycled row is refilled through initData, so convertView must be an ArtistItemView.
		ArtistItemView view = (ArtistItemView) convertView;
		if(view == null) {
			view = new ArtistItemView(mContext, artists.get(position));
		} else {
			view.initData(artists.get(position));
		}
		// The background is set on every bind, because a recycled row may come from a position of
		// the other parity.
		setBackground(view, position);
		return view;
	}
	
	public void setBackground(ArtistItemView view, int position) {
		// Positions 0, 2 and 4 get the first selector, and positions 1, 3 and 5 get the other.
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
		// A null list is ignored and does not trigger a refresh.
		if (artists != null) {
			this.artists.addAll(artists);
			notifyDataSetChanged();
		}
	}

}
