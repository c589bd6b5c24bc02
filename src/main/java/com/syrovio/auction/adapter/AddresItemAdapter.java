/*
 * Shows a list of addresses, one AddresItemView per row, each given the shared ProgressDialog. The
 * list can be appended to, cleared, have one entry removed, or have one entry moved to the top,
 * and each change refreshes the view.
 */
package com.syrovio.auction.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auction.entity.Addres;
import com.syrovio.auction.entity.IConstants;
import com.syrovio.auction.ui.view.AddresItemView;

import java.util.ArrayList;
import java.util.List;

public class AddresItemAdapter extends BaseAdapter implements IConstants {

	private List<Addres> address = new ArrayList<Addres>();
	private Context mContext;
	private ProgressDialog pd;

	public AddresItemAdapter(Context context, ProgressDialog pd) {
		mContext = context;
		this.pd = pd;
	}

	public AddresItemAdapter(Context context, List<Addres> address, ProgressDialog pd) {
		mContext = context;
		this.pd = pd;
		// A null list keeps the empty default. A non-null list is held by reference, so later
		// changes made through this adapter also change the caller's list.
		if (address != null) {
			this.address = address;
		}
	}

	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int position) {
		return address.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound through resetData instead of being rebuilt, so convertView
		// must be an AddresItemView.
		AddresItemView view = (AddresItemView) convertView;
		if(view == null) {
			view = new AddresItemView(mContext, address.get(position), pd);
		} else {
			view.resetData(address.get(position));
		}
		return view;
	}

	/**********************************本类方法**********************************/
	
	/**
	 * 向数组中添加地址实体
	 * 
	 * @param address
	 */
	public void addData(List<Addres> address) {
		// Unlike the constructor, this does not accept null, because addAll(null) throws.
		this.address.addAll(address);
		notifyDataSetChanged();
	}

	public void clear() {
		address.clear();
		notifyDataSetChanged();
	}
	
	/**移除条目*/
	public void removeItem(Addres addres) {
		// Removes the first entry equal to addres; if there is none, the list is unchanged.
		address.remove(addres);
		notifyDataSetChanged();
	}
	
	/**
	 * Example: [A, B, C] with C becomes [C, A, B]. An address that was not in the list is still
	 * inserted at the top.
	 */
	public void moveToFirst(Addres addres) {
		address.remove(addres);
		address.add(0, addres);
		notifyDataSetChanged();
	}
}
