/*
 * Member id, name, photo and certification flag, all read-only here.
 */
package com.syrovio.auction.entity;

/**
 * The logged-in member, as the server describes a member.
 */
public class User {
	private int memberId;
	private String showName;
	private String photo;
	private int certificationFlag;

	/**
	 * Returns memberId, although the getter is named getId.
	 */
	public int getId() {
		return memberId;
	}

	public String getShowName() {
		return showName;
	}

	public String getPhoto() {
		return photo;
	}

	public int getCertificationFlag() {
		return certificationFlag;
	}
}
