/*
 * A shop's name and address, read through getters only.
 */
package com.syrovio.auction.entity;

/**
 * A nearby shop (the server's shopList).
 */
public class Shop {
	private String shopName;
	private String address;

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}
}
