package com.sellaria.bcam.custom;

/**
 * One drawer row as res/raw/drawer_items.json gives it: type 1 user, 2 header, 3 menu.
 */
public class ListItemData {

	private int id;
	private int type;
	private String title;
	private String img;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}
