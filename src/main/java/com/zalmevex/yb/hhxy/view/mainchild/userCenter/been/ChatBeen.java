/*
 * Holds one chat entry as three strings for sender, post time and message text, each with a plain
 * getter and setter. It is Serializable, so it can go through Java serialization.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;

public class ChatBeen implements Serializable{
	private	String	sender;
	private String	posttime;
	private	String	message;

	public String getMessage() {
		return message;
	}

	public String getPosttime() {
		return posttime;
	}

	public String getSender() {
		return sender;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}
}
