/*
 * Walks from the branch list to a branch's cameras and into the single-camera screen. Rows come
 * from the list adapters and are clicked directly, so each row's own click handling runs. The next
 * screen is checked from its recorded intent, not started. Choices travel through
 * BcamApplication's shared params and current camera; the streams and the camera moves come from
 * the test API.
 */
package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaria.bcam.activity.CameraActivity;
import com.sellaria.bcam.activity.CameraListActivity;
import com.sellaria.bcam.activity.LoginActivity;
import com.sellaria.bcam.activity.MainActivity;
import com.sellaria.bcam.custom.StrechVideoView;
import com.sellaria.bcam.model.CameraListHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

public class CameraScreensTest extends AppTestBase {

	/**
	 * Asks the adapter for a fresh row, not one shown in the list, and clicks it.
	 */
	private static View tapRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		row.performClick();
		return row;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call looks at the next start.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String emptyText(Activity activity) {
		return ((TextView) activity.findViewById(R.id.textNoBranches)).getText().toString();
	}

	@Test
	public void theBranchListOpensTheCamerasOfATappedBranch() {
		signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView branches = (ListView) main.findViewById(R.id.directoryList);
		assertEquals(3, branches.getAdapter().getCount());
		// The empty-state text stays blank while there are branches.
		assertEquals("", emptyText(main));
		tapRow(branches, 1);
		// Row 1 is the second branch; its id and name are left in the shared params for the camera
		// list.
		assertEquals("120", BcamApplication.getSharedParams().get("PARENT_ID"));
		assertEquals("South branch", BcamApplication.getSharedParams().get("PARENT_NAME"));
		assertEquals(CameraListActivity.class.getName(), started(main));
	}

	@Test
	public void aCustomerWithNoBranchesAndABranchWithNoCamerasShowNoItems() {
		// Only the root is kept, so the customer has no branches. The sublist is copied because
		// setBranches takes an ArrayList.
		BcamApplication.setBranches(new ArrayList<>(tree(0).subList(0, 1)));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.txt_no_items), emptyText(main));
		// tree(0) has branch 2 with no cameras, so its camera list shows the same empty text.
		BcamApplication.setBranches(tree(0));
		BcamApplication.getSharedParams().put("PARENT_ID", "2");
		CameraListActivity cameras = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		assertEquals(main.getString(R.string.txt_no_items), emptyText(cameras));
	}

	@Test
	public void aBranchListsItsCamerasUnderItsNameAndOpensATappedOne() {
		signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		// Sets what a branch tap would leave, without going through the branch list.
		BcamApplication.getSharedParams().put("PARENT_ID", "110");
		BcamApplication.getSharedParams().put("PARENT_NAME", "North branch");
		CameraListActivity activity = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		assertEquals("North branch", activity.getTitle());
		ListView cameras = (ListView) activity.findViewById(R.id.cameraList);
		assertEquals(3, cameras.getAdapter().getCount());
		// Row 2, the third camera of branch 110, has id 113.
		tapRow(cameras, 2);
		assertEquals("113", BcamApplication.getCurrentCamera().getId());
		assertEquals(CameraActivity.class.getName(), started(activity));
	}

	private CameraActivity openCamera() throws Exception {
		signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		// Index 3 of all cameras, counted in branch order, is the camera that the tests below
		// expect, id 121.
		BcamApplication.setCurrentCamera(CameraListHelper.getAllCameras().get(3));
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		final ShadowVideoView player = shadowOf((StrechVideoView) activity.findViewById(R.id.videoView));
		// The stream address is set from background work, so the test waits until the player has
		// it.
		idleUntil(() -> player.getVideoURIString() != null);
		return activity;
	}

	@Test
	public void aCameraPlaysLiveFromItsStreamAddress() throws Exception {
		CameraActivity activity = openCamera();
		assertEquals("South entrance", ((TextView) activity.findViewById(R.id.txtCameraHeader)).getText());
		// A progress dialog stays up until the player reports that it is prepared.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		StrechVideoView video = (StrechVideoView) activity.findViewById(R.id.videoView);
		assertEquals("https://streams.example/live/121/index.m3u8", shadowOf(video).getVideoURIString());
		// Calling the prepared listener by hand acts as if playback had started.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertFalse(wait.isShowing());
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imageError).getVisibility());
	}

	@Test
	public void aStreamThatFailsToPlayShowsTheError() throws Exception {
		CameraActivity activity = openCamera();
		StrechVideoView video = (StrechVideoView) activity.findViewById(R.id.videoView);
		// Calling the error listener by hand acts as a failed stream; idling then runs anything it
		// posted to the main thread.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageError).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCameraError).getVisibility());
	}

	@Test
	public void thePanAndTiltButtonsMoveTheCameraAtTheServer() throws Exception {
		CameraActivity activity = openCamera();
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.ptzButtons);
		buttons.getChildAt(0).performClick();
		// The first button moves the camera at the server until position index 1 becomes 1, and
		// the wait also needs its progress dialog closed.
		idleUntil(() -> api.position("121")[1] == 1 && !ShadowDialog.getLatestDialog().isShowing());
		// The fourth button moves index 0. Each move is checked at the server, not on screen.
		buttons.getChildAt(3).performClick();
		idleUntil(() -> api.position("121")[0] == 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, api.position("121")[0]);
		assertEquals(1, api.position("121")[1]);
		// A dialog was shown for the moves and is closed once they have answered.
		assertNotNull(ShadowDialog.getLatestDialog());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
