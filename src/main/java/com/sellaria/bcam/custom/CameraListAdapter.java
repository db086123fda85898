/*
 * Adapts a list of camera models to rows with a camera icon and the camera's text. Tapping a row
 * stores that model as the application's current camera before starting CameraActivity, so the
 * camera is in place when that activity starts. The list passed in is held by reference and read
 * on each call.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.activity.CameraActivity;
import com.sellaria.bcam.model.BcamModel;

import java.util.ArrayList;

public class CameraListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private ArrayList<BcamModel> cameras;
	private Context ctx;

	public CameraListAdapter(Context ctx, ArrayList<BcamModel> cameras) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.cameras = cameras;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift if the camera list changes.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View retview = inflater.inflate(R.layout.camera_list_item, viewGroup, false);
		TextView txt = (TextView) retview.findViewById(R.id.txtListTitle);
		ImageView cameralistImg = (ImageView) retview.findViewById(R.id.imgCameraList);
		// The row layout is the same one BranchListAdapter uses; here its image is set to the
		// camera icon, and every call inflates a new row, so it is set each time.
		cameralistImg.setImageResource(R.drawable.ic_camera_list);
		final BcamModel bcamModel = cameras.get(i);
		txt.setText(bcamModel.getText());

		retview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BcamApplication.setCurrentCamera(bcamModel);

				Intent intent = new Intent(ctx, CameraActivity.class);
				ctx.startActivity(intent);
			}

		});

		return retview;
	}
}
