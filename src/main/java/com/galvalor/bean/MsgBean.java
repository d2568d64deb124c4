/*
 * Holds one message's content and time, filled reflectively since there are no setters.
 */
package com.galvalor.bean;

import com.google.gson.annotations.Expose;

/** 消息：内容与时间 */
public class MsgBean {

	@Expose
	private String content;
	@Expose
	private String time;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
