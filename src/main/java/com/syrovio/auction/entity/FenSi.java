/*
 * One member's display name, readable through its getter only.
 */
package com.syrovio.auction.entity;

/**
 * A fan or a followed member (the server's sgList).
 */
public class FenSi {
	private String showName;

	public String getShowName() {
		return showName;
	}
}
