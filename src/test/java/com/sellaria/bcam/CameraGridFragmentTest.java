/*
 * Opens the all-cameras grid from MainActivity's drawer and reads the page label and the grid
 * adapter's count. The grid holds four cameras per page and the label reads current/total. The
 * arrows wrap round, and the page is kept in BcamApplication's lastPage. The tree comes either
 * from the signed-in customer through the test API or from tree(n).
 */
package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaria.bcam.activity.CameraActivity;
import com.sellaria.bcam.activity.LoginActivity;
import com.sellaria.bcam.activity.MainActivity;
import com.sellaria.bcam.custom.StrechVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

public class CameraGridFragmentTest extends AppTestBase {

	private MainActivity main;

	/** Opens the all-cameras row of the drawer. */
	private void openGrid() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView drawer = (ListView) main.findViewById(R.id.drawerList);
		drawer.performItemClick(null, 3, 3);
		// Idling runs the committed fragment transaction before the views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String page() {
		return ((TextView) main.findViewById(R.id.textPageNumbers)).getText().toString();
	}

	private int cells() {
		return ((GridView) main.findViewById(R.id.cameraGridView)).getAdapter().getCount();
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
	}

	@Test
	public void allCamerasPageFourAtATimeAndPlayTheirStreams() throws Exception {
		signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		openGrid();
		// The signed-in customer has five cameras, which make two pages: four on the first and 5 −
		// 4 = 1 on the second.
		assertEquals("1/2", page());
		assertEquals(4, cells());
		tap(R.id.shiftPlus);
		assertEquals("2/2", page());
		assertEquals(1, cells());
		assertEquals(2, BcamApplication.getLastPage());

		GridView grid = (GridView) main.findViewById(R.id.cameraGridView);
		View cell = grid.getAdapter().getView(0, null, grid);
		final ShadowVideoView player = shadowOf((StrechVideoView) cell.findViewById(R.id.cellVideoView));
		// The cell's stream address arrives from background work, so the test waits for it before
		// checking.
		idleUntil(() -> player.getVideoURIString() != null);
		assertEquals("https://streams.example/live/122/index.m3u8", player.getVideoURIString());
		// A tap makes that camera current and starts CameraActivity.
		cell.performClick();
		assertEquals("122", BcamApplication.getCurrentCamera().getId());
		assertEquals(CameraActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Tapping the page label opens a page picker.
		tap(R.id.textPageNumbers);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(picker.isShowing());
	}

	@Test
	public void thePagesWrapAroundAndTheLastOneHoldsTheRest() {
		// Nine cameras make ceil(9/4) = 3 pages holding 4, 4 and 1. Back from page 1 wraps to page
		// 3, and forward from page 3 wraps to page 1.
		BcamApplication.setBranches(tree(9));
		openGrid();
		assertEquals("1/3", page());
		tap(R.id.shiftMinus);
		assertEquals("3/3", page());
		assertEquals(1, cells());
		tap(R.id.shiftPlus);
		assertEquals("1/3", page());
		assertEquals(4, cells());
	}

	@Test
	public void aFullLastPageShowsFourCameras() {
		BcamApplication.setBranches(tree(8));
		// Eight cameras fill both pages, so page 2 shows 8 − 4 = 4 rather than a remainder of 0.
		BcamApplication.setLastPage(2);
		openGrid();
		assertEquals("2/2", page());
		assertEquals(4, cells());
	}

	@Test
	public void aKeptPageBeyondThePagesOrNoCamerasOpenOnPageOne() {
		BcamApplication.setBranches(tree(5));
		// Five cameras make two pages, so a kept page 3 falls back to page 1. With no cameras the
		// label still reads 1/1.
		BcamApplication.setLastPage(3);
		openGrid();
		assertEquals("1/2", page());
		assertEquals(4, cells());
		BcamApplication.setBranches(tree(0));
		openGrid();
		assertEquals("1/1", page());
		assertEquals(0, cells());
	}

	@Test
	public void oneCameraMakesOnePageWithoutNavigation() {
		BcamApplication.setBranches(tree(1));
		openGrid();
		assertEquals("1/1", page());
		assertEquals(1, cells());
		// With a single page the navigation view is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.gridNavigation).getVisibility());
	}
}
