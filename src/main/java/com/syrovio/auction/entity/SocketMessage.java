/*
 * A message's work id, type, content and time. MessageDb builds these with the full constructor
 * and stores each field as its own column.
 */
package com.syrovio.auction.entity;

import java.io.Serializable;

/**
 * A message pushed to the app (order news and the like).
 */
public class SocketMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int worksId;
	private String type;
	private String content;
	/**
	 * Milliseconds since 1970, which is how MsgItemAdapter formats it.
	 */
	private long time;

	/**
	 * Leaves every field at its default value.
	 */
	public SocketMessage() {
	}

	public SocketMessage(int worksId, String type, String content, long time) {
		this.worksId = worksId;
		this.type = type;
		this.content = content;
		this.time = time;
	}

	public int getWorksId() {
		return worksId;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
