/*
 * Adds a CameraFragment only on a fresh start, because after a restore the fragment manager has
 * already brought the earlier one back.
 */
package com.sellaria.bcam.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sellaria.bcam.fragment.CameraFragment;

/**
 * One camera live: hosts CameraFragment for BcamApplication.getCurrentCamera().
 */
public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new CameraFragment()).commit();
		}
	}
}
