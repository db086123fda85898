/*
 * Backs a grid where each cell plays one camera's live stream. getView builds the cell and starts
 * a background lookup of the stream URL when the model lacks one. It then hands the URL to the
 * cell's video view on the UI thread. Once the player is prepared, the spinner is hidden and
 * playback starts. Tapping a cell makes that camera the application's current camera and opens
 * CameraActivity.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.activity.CameraActivity;
import com.sellaria.bcam.model.BcamModel;
import com.sellaria.bcam.utils.RegisterUtils;

import java.util.ArrayList;

public class CameraGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<BcamModel> cameras;
	private final Context context;

	public CameraGridAdapter(Context context, ArrayList<BcamModel> cameras) {
		this.context = context;
		this.cameras = cameras;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell and starts a new task, so every redraw of a position
		// repeats the lookup while the URL is still missing and sets the video up again.
		View retview = inflater.inflate(R.layout.grid_cell_camera, parent, false);
		final StrechVideoView vv = (StrechVideoView) retview.findViewById(R.id.cellVideoView);
		TextView txt = (TextView) retview.findViewById(R.id.cameraName);

		final ProgressBar progressBar = (ProgressBar) retview.findViewById(R.id.oneCameraProgress);

		final BcamModel bcamModel = cameras.get(position);

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The lookup runs only for models without a stream URL; onPostExecute reads the
				// URL back from the same model and leaves the video view idle if it is still null.
				if (bcamModel.getStreamUrl() == null) {
					RegisterUtils.getCameraUrl(bcamModel);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (bcamModel.getStreamUrl() != null) {
					vv.setVideoURI(Uri.parse(bcamModel.getStreamUrl()));
				}
			}
		}.execute(null, null, null);

		txt.setText(bcamModel.getText());
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					progressBar.setVisibility(View.GONE);
					vv.setVisibility(View.VISIBLE);
					vv.start();
				} catch (Exception e) {
					vv.setVisibility(View.GONE);
				}
			}
		});

		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so VideoView shows no error dialog;
				// the spinner stays visible because only onPrepared hides it.
				return true;
			}
		});

		retview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BcamApplication.setCurrentCamera(bcamModel);

				Intent intent = new Intent(context, CameraActivity.class);
				context.startActivity(intent);
			}

		});

		vv.requestFocus();

		return retview;
	}
}
