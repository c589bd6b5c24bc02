/*
 * Consignee, phone and address strings, read through getters only; no setter or constructor here
 * sets them.
 */
package com.syrovio.auction.entity;

/**
 * A delivery address.
 */
public class Addres {
	private String consignee;
	private String phone;
	private String address;

	public String getConsignee() {
		return consignee;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}
}
