/*
 * Builds a drawer menu row with a title and an optional icon, which is looked up by drawable name
 * at runtime; the item with id 2 also shows the installed app version.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellaria.bcam.R;

public class MenuDrawerItem extends ADrawerItem {

	public MenuDrawerItem(ListItemData listItemData) {
		super();
		setItemData(listItemData);
	}

	@Override
	public View getListView(Context context, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is not attached: the list adds it itself, and an adapter view refuses addView.
		View v = mInflater.inflate(R.layout.menu_drawer_item, parent, false);
		TextView title = (TextView) v.findViewById(R.id.item_title);
		ImageView icon = (ImageView) v.findViewById(R.id.item_icon);
		if (getItemData().getImg() != null) {
			// The img string is a drawable resource name, e.g. "ic_settings" would resolve to
			// R.drawable.ic_settings in this package; without img the icon view is left as
			// inflated.
			int imageResource = context.getResources().getIdentifier(getItemData().getImg(), "drawable",
					context.getPackageName());
			icon.setImageResource(imageResource);
		}
		title.setText(getItemData().getTitle());
		
		// The version item shows the installed app version after its title
		if (getItemData().getId() == 2) {			
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				title.setText(getItemData().getTitle() + " " + info.versionName);
			} catch (Exception e) {
				// If the package lookup throws, the title gets a fixed 1.0.0 suffix instead of the
				// real version.
				title.setText(getItemData().getTitle() + " 1.0.0");
			}
		}

		return v;
	}
}
