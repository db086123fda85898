package com.sellaria.bcam.gcm;

/**
 * A push message the customer opened; its id is reported back to the server.
 */
public class MessageData {

	private String messageId;

	public MessageData(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}
}
