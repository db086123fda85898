package com.sellaria.bcam.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaria.bcam.R;

public class HeaderDrawerItem extends ADrawerItem {

	public HeaderDrawerItem(ListItemData listItemData) {
		super();
		setItemData(listItemData);
	}

	@Override
	public View getListView(Context context, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is not attached: the list adds it itself, and an adapter view refuses addView.
		View v = mInflater.inflate(R.layout.header_drawer_item, parent, false);
		TextView title = (TextView) v.findViewById(R.id.item_title);
		title.setText(getItemData().getTitle());

		return v;
	}

}
