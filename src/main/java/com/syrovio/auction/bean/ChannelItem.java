/*
 * An id and name pair; toString gives the name, so ArrayAdapter rows show the name.
 */
package com.syrovio.auction.bean;

/**
 * A home channel.
 */
public class ChannelItem {
	private int id;
	private String name;

	public ChannelItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
