/*
 * Adapts a list of branch models to rows showing each branch's text. Tapping a row writes that
 * branch's id and text into the application's shared params under PARENT_ID and PARENT_NAME, then
 * starts CameraListActivity, so both values are stored before that activity is launched. The
 * adapter holds the list it was given by reference and reads it on each call.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.activity.CameraListActivity;
import com.sellaria.bcam.model.BcamModel;

import java.util.ArrayList;

public class BranchListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private ArrayList<BcamModel> branchList;
	private Context ctx;

	public BranchListAdapter(Context ctx, ArrayList<BcamModel> branchList) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.branchList = branchList;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return branchList.size();
	}

	@Override
	public Object getItem(int position) {
		return branchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not branch ids.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A fresh row is inflated on every call; the recycled view argument is not reused.
		View retview = inflater.inflate(R.layout.camera_list_item, viewGroup, false);
		TextView txt = (TextView) retview.findViewById(R.id.txtListTitle);
		final BcamModel bcamModel = branchList.get(i);
		txt.setText(bcamModel.getText());

		retview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BcamApplication.getSharedParams().put("PARENT_ID", bcamModel.getId());
				BcamApplication.getSharedParams().put("PARENT_NAME", bcamModel.getText());
				Intent intent = new Intent(ctx, CameraListActivity.class);
				ctx.startActivity(intent);
			}

		});

		return retview;
	}
}
