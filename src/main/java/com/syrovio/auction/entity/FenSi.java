package com.syrovio.auction.entity;

/**
 * A fan or a followed member (the server's sgList).
 */
public class FenSi {
	private String showName;
	private String photo;

	public String getShowName() {
		return showName;
	}

	public String getPhoto() {
		return photo;
	}
}
