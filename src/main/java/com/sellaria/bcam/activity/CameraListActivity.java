/*
 * Titles the screen with the PARENT_NAME string that a branch tap leaves in the shared params,
 * then adds a CameraListFragment only on a fresh start, since a restore brings the old one back.
 */
package com.sellaria.bcam.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.fragment.CameraListFragment;

/**
 * The cameras of the branch tapped last, titled with its name.
 */
public class CameraListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle((String) BcamApplication.getSharedParams().get("PARENT_NAME"));
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new CameraListFragment()).commit();
		}
	}
}
