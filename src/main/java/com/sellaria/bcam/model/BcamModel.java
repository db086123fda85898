package com.sellaria.bcam.model;

/**
 * One node of the customer's tree as the API sends it: the root customer (no parent), its
 * branches and their cameras, each linked to its parent by id.
 */
public class BcamModel {

	private String id;
	private String parent;
	private String text;
	private String streamUrl;

	public String getId() {
		return id;
	}

	public String getParent() {
		return parent;
	}

	public String getText() {
		return text;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}
}
