/*
 * Robolectric tests of the main screen's navigation drawer. Setup signs in, saves a user name and
 * password, builds MainActivity and keeps its drawer list. tapRow clicks a row, runs the main
 * looper and returns whatever fragment then sits in the content frame. Each test checks that
 * fragment along with drawer visibility, a logged analytics hit or the sign-out dialog.
 */
package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaria.bcam.activity.LoginActivity;
import com.sellaria.bcam.activity.MainActivity;
import com.sellaria.bcam.fragment.BranchListFragment;
import com.sellaria.bcam.fragment.CameraGridFragment;
import com.sellaria.bcam.fragment.NavigationDrawerFragment;
import com.sellaria.bcam.utils.BcamPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTestBase {

	private MainActivity main;
	private ListView drawer;

	@Before
	public void openMainScreen() {
		// Signing in and saving the user name and password come before MainActivity is built, so
		// the activity is created with them already stored.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login);
		BcamPreferences.setParameter(login, "userName", "demo");
		BcamPreferences.setPassword(login, "demo1234");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		drawer = (ListView) main.findViewById(R.id.drawerList);
	}

	private Fragment tapRow(int position) {
		// The click passes a null view and uses the position as the row id too. Idling the main
		// looper afterwards runs what the click posted, so the content frame lookup sees the newly
		// shown fragment.
		drawer.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getFragmentManager().findFragmentById(R.id.contentFrame);
	}

	private String rowTitle(int position) {
		View row = drawer.getAdapter().getView(position, null, drawer);
		assertNotSame(drawer, row);
		return ((TextView) row.findViewById(R.id.item_title)).getText().toString();
	}

	@Test
	public void theDrawerRowsOpenTheirScreensStartingWithTheBranchList() {
		// There are six rows: the title at 0, Menu at 1 and the version label at 5. The screen
		// shown on opening is the branch list, whose drawer number argument is 2.
		assertEquals(6, drawer.getAdapter().getCount());
		assertEquals("Demo Markets", rowTitle(0));
		assertEquals("Menu", rowTitle(1));
		assertEquals("Version 1.0.0", rowTitle(5));
		Fragment first = main.getFragmentManager().findFragmentById(R.id.contentFrame);
		assertTrue(first instanceof BranchListFragment);
		assertEquals(2, first.getArguments().getInt(NavigationDrawerFragment.ARG_DRAWER_NUMBER));
		// Row 3 shows the camera grid and hides the drawer, and the home item shows it again. Row
		// 5 yields a plain NavigationDrawerFragment whose number is 5, the same as its position.
		assertTrue(tapRow(3) instanceof CameraGridFragment);
		assertEquals(View.GONE, drawer.getVisibility());
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(View.VISIBLE, drawer.getVisibility());
		Fragment version = tapRow(5);
		assertEquals(NavigationDrawerFragment.class, version.getClass());
		assertEquals(5, version.getArguments().getInt(NavigationDrawerFragment.ARG_DRAWER_NUMBER));
	}

	@Test
	public void aShownNavigationDrawerFragmentSendsAScreenViewHit() {
		// Log entries left from setup are cleared, so entry 0 under GAv4 is the hit caused by this
		// tap.
		ShadowLog.clear();
		tapRow(5);
		String hit = ShadowLog.getLogsForTag("GAv4").get(0).msg;
		assertTrue(hit.contains("&t=screenview"));
		assertTrue(hit.contains("&cd=" + NavigationDrawerFragment.class.getName()));
	}

	@Test
	public void signOutAsksAndOnlyOkClearsTheSession() {
		tapRow(4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.txt_logout), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BcamPreferences.isUserLoggedIn(main));
		assertNull(shadowOf(main).getNextStartedActivity());

		// A second tap opens a new dialog, which getLatestAlertDialog now returns. Only OK must
		// wipe the stored user name and the three tokens and start LoginActivity.
		tapRow(4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BcamPreferences.isUserLoggedIn(main));
		assertNull(BcamPreferences.getStringPreference(main, "userName"));
		assertNull(BcamApplication.getAuthToken());
		assertNull(BcamApplication.getLoginToken());
		assertNull(BcamApplication.getScreenDataToken());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
