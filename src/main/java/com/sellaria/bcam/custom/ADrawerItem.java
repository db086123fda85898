/*
 * Base for navigation drawer rows: each subclass builds its own row view from the ListItemData it
 * holds.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ADrawerItem {

	ListItemData itemData;

	public abstract View getListView(Context context, ViewGroup parent);

	public ListItemData getItemData() {
		return itemData;
	}

	public void setItemData(ListItemData itemData) {
		this.itemData = itemData;
	}

}
