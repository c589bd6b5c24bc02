/*
 * Name, photo and introduction strings exposed through getters only; the class itself never sets
 * them.
 */
package com.syrovio.auction.entity;

/**
 * An artist, as the artist and attention lists show one.
 */
public class Artist {
	private String showName;
	private String photo;
	private String introduction;

	public String getShowName() {
		return showName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getIntroduction() {
		return introduction;
	}
}
