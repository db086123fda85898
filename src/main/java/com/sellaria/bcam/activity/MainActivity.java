/*
 * Turns the drawer data into items, dropping any the factory cannot build, and shows them through
 * an adapter whose rows each item draws itself. Row taps go to selectItem, which switches on the
 * row's id rather than its position to pick the fragment for the content frame. The action bar's
 * home button only toggles the drawer list's visibility, and on a fresh start the branches row is
 * found by id and selected.
 */
package com.sellaria.bcam.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sellaria.bcam.R;
import com.sellaria.bcam.custom.ADrawerItem;
import com.sellaria.bcam.custom.ListItemData;
import com.sellaria.bcam.custom.ListItemFactory;
import com.sellaria.bcam.fragment.BranchListFragment;
import com.sellaria.bcam.fragment.CameraGridFragment;
import com.sellaria.bcam.fragment.NavigationDrawerFragment;
import com.sellaria.bcam.utils.RegisterUtils;

import java.util.ArrayList;

/**
 * The main screen: the navigation drawer beside the content area, which opens on the branch list.
 * The drawer closes when a row opens a screen.
 */
public class MainActivity extends Activity {

	/**
	 * Matches type 3, menu, in the drawer data; user and header rows are ignored by selectItem.
	 */
	private static final int MENU_ROW = 3;
	/**
	 * Row ids from the data, not list positions; any other menu id reaches the default case.
	 */
	private static final int ROW_BRANCHES = 1;
	private static final int ROW_ALL_CAMERAS = 3;
	private static final int ROW_SIGN_OUT = 4;

	private final ArrayList<ADrawerItem> drawerItems = new ArrayList<ADrawerItem>();
	private ListView drawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		for (ListItemData itemData : ListItemFactory.LoadListItemData(this)) {
			ADrawerItem item = ListItemFactory.getItem(itemData);
			// Skipped rows leave no gap, so list positions index drawerItems, not the raw data.
			if (item != null) {
				drawerItems.add(item);
			}
		}

		// The action bar's home button opens and closes the drawer.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		drawerList = (ListView) findViewById(R.id.drawerList);
		drawerList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return drawerItems.size();
			}

			@Override
			public Object getItem(int position) {
				return drawerItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return drawerItems.get(position).getListView(MainActivity.this, parent);
			}
		});
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		if (savedInstanceState == null) {
			// Searched by id because positions depend on which rows were built. With no such row
			// the content stays empty; duplicates would each be selected in turn, and the last one
			// would win.
			for (int i = 0; i < drawerItems.size(); i++) {
				if (drawerItems.get(i).getItemData().getId() == ROW_BRANCHES) {
					selectItem(i);
				}
			}
		}
	}

	/**
	 * A menu row shows its screen in the content area; the others do nothing.
	 */
	private void selectItem(int position) {
		ListItemData itemData = drawerItems.get(position).getItemData();
		if (itemData.getType() != MENU_ROW) {
			return;
		}
		Fragment fragment;
		switch (itemData.getId()) {
		case ROW_BRANCHES:
			fragment = new BranchListFragment();
			break;
		case ROW_ALL_CAMERAS:
			fragment = new CameraGridFragment();
			break;
		case ROW_SIGN_OUT:
			// Returns before any fragment is made or the drawer is hidden.
			RegisterUtils.logout(this);
			return;
		default:
			fragment = new NavigationDrawerFragment();
		}
		Bundle args = new Bundle();
		// The argument carries the drawer position, not the row id.
		args.putInt(NavigationDrawerFragment.ARG_DRAWER_NUMBER, position);
		fragment.setArguments(args);
		// Replace keeps a single content fragment, and no back-stack entry is added.
		getFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
		drawerList.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			drawerList.setVisibility(drawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
