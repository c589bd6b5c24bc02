/*
 * A work's id and picture path, both with a getter and a setter, so a caller can fill it one field
 * at a time.
 */
package com.syrovio.auction.entity;

/**
 * A work linked to a dynamic.
 */
public class GuanLian {
	private int worksId;
	private String worksPicPath;

	public int getWorksId() {
		return worksId;
	}

	public void setWorksId(int worksId) {
		this.worksId = worksId;
	}

	public String getWorksPicPath() {
		return worksPicPath;
	}

	public void setWorksPicPath(String worksPicPath) {
		this.worksPicPath = worksPicPath;
	}
}
