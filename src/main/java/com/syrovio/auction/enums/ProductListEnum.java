/*
 * Each constant carries the type string it requests, and all constants share one URL.
 */
package com.syrovio.auction.enums;

/**
 * The auction lists: the type each asks listWorks for.
 */
public enum ProductListEnum {
	/** 正在拍卖 */
	AUCTIONING_1("1"),
	/** 即将拍卖 */
	AUCTIONING_2("2"),
	/**
	 * Requests the same type as AUCTIONING_2.
	 */
	BEFOR_AUCTION("2");

	private final String type;

	ProductListEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return "http://auction.example/mobile/listWorks.action";
	}
}
