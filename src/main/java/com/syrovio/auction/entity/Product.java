/*
 * Name, picture path and price, all strings read through getters only; the price is text, not a
 * number.
 */
package com.syrovio.auction.entity;

/**
 * A work on a product wall (the server's worksList).
 */
public class Product {
	private String worksName;
	private String worksPicPath;
	private String price;

	public String getWorksName() {
		return worksName;
	}

	public String getWorksPicPath() {
		return worksPicPath;
	}

	public String getPrice() {
		return price;
	}
}
