/*
 * Builds the drawer's user row, whose title shows the first loaded branch's text rather than
 * anything from its own ListItemData.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.model.BcamModel;

public class UserDrawerItem extends ADrawerItem {

	public UserDrawerItem(ListItemData listItemData) {
		super();
		setItemData(listItemData);
	}

	@Override
	public View getListView(Context context, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is not attached: the list adds it itself, and an adapter view refuses addView.
		View v = mInflater.inflate(R.layout.user_drawer_item, parent, false);
		TextView title = (TextView) v.findViewById(R.id.item_title);

		// Needs at least one loaded branch; with an empty branch list, get(0) throws
		// IndexOutOfBoundsException.
		BcamModel root = BcamApplication.getBranches().get(0);
		title.setText(root.getText());

		return v;
	}

}
