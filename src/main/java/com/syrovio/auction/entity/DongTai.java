/*
 * Holds a draft post: four photo files, several text fields, a work id and three commodity ids.
 * Only the commodity ids have setters, and every other field is read-only here. It is
 * Serializable, so a draft can be passed in an Intent or a Bundle.
 */
package com.syrovio.auction.entity;

import java.io.File;
import java.io.Serializable;

/**
 * A dynamic (a post with up to four photos) before it is published.
 */
public class DongTai implements Serializable {
	/**
	 * Fixed, so a serialized draft stays readable as long as the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Four separate fields rather than an array; File is itself Serializable.
	 */
	private File photo;
	private File photo1;
	private File photo2;
	private File photo3;
	private String headLine;
	private String header;
	private String subHeadLine;
	private String label;
	private String content1;
	private String content2;
	private String content3;
	private int worksId;
	/**
	 * These stay 0 until set.
	 */
	private int commodity1;
	private int commodity2;
	private int commodity3;

	public File getPhoto() {
		return photo;
	}

	public File getPhoto1() {
		return photo1;
	}

	public File getPhoto2() {
		return photo2;
	}

	public File getPhoto3() {
		return photo3;
	}

	public String getHeadLine() {
		return headLine;
	}

	public String getHeader() {
		return header;
	}

	public String getSubHeadLine() {
		return subHeadLine;
	}

	public String getLabel() {
		return label;
	}

	public String getContent1() {
		return content1;
	}

	public String getContent2() {
		return content2;
	}

	public String getContent3() {
		return content3;
	}

	public int getWorksId() {
		return worksId;
	}

	public int getCommodity1() {
		return commodity1;
	}

	public void setCommodity1(int commodity1) {
		this.commodity1 = commodity1;
	}

	public int getCommodity2() {
		return commodity2;
	}

	public void setCommodity2(int commodity2) {
		this.commodity2 = commodity2;
	}

	public int getCommodity3() {
		return commodity3;
	}

	public void setCommodity3(int commodity3) {
		this.commodity3 = commodity3;
	}
}
