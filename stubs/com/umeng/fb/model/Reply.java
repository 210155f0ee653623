/*
 * Stand-in for Umeng feedback's com.umeng.fb.model.Reply (the feedback SDK is not available
 * here): one message of a conversation and its send status.
 */
package com.umeng.fb.model;

public class Reply {

	public static final String STATUS_NOT_SENT = "not_sent";
	public static final String STATUS_SENT = "sent";

	public String content;
	public String status = STATUS_NOT_SENT;

	public Reply(String content) {
		this.content = content;
	}
}
