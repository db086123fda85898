/*
 * Builds navigation drawer rows from the raw drawer_items JSON resource. LoadListItemData parses
 * each element of its DrawerListItems array into a ListItemData with Gson, and getItem turns one
 * ListItemData into the drawer row class matching its type.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.util.Log;

import com.sellaria.bcam.R;
import com.sellaria.bcam.utils.BcamUtils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListItemFactory {

	public static ADrawerItem getItem(ListItemData itemData) {
		switch (itemData.getType()) {
		case 1:
			return new UserDrawerItem(itemData);

		case 2:
			return new HeaderDrawerItem(itemData);

		case 3:
			return new MenuDrawerItem(itemData);			

		// Any type other than 1, 2 or 3 yields null, which callers must handle.
		default:
			return null;
		}

	}
	
	public static List<ListItemData> LoadListItemData(Context ctx) {
		InputStream inputStream = ctx.getResources().openRawResource(R.raw.drawer_items);
		List<ListItemData> listItemData = null;
		JSONObject jObject;
		try {
			jObject = new JSONObject(BcamUtils.convertStreamToString(inputStream));
			
			JSONArray jsonList = jObject.getJSONArray("DrawerListItems");
			listItemData = new ArrayList<ListItemData>();
			
			for (int i = 0; i < jsonList.length(); i++) {
				listItemData.add((ListItemData) ListItemFactory.jsonToObject(jsonList.getString(i), new ListItemData()));
			}

		} catch (Exception e) {
			// On any failure the error is logged; the result is null if the failure happened
			// before the list was created, or holds the items parsed so far otherwise.
			Log.e("BCAM", "Error on convert drawer items resource" + e);
		}		

		return listItemData;
	}
	
	/**
	 * Convert json string to object with GSON lib.
	 * 
	 * @param json json string to parse
	 * @param gc instance whose class is the target type
	 * @return the parsed object
	 */
	public static Object jsonToObject(String json, Object gc) {
		return new Gson().fromJson(json, gc.getClass());
	}
}
