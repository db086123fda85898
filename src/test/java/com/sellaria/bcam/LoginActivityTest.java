/*
 * Runs LoginActivity against the test API. Each attempt builds a fresh activity, fills the form,
 * clicks sign-in and waits until a toast or a started activity shows the outcome. The tests then
 * check what was stored in preferences and the session, or which message came up. Failures come
 * from session state set before the click and from stopping the server.
 */
package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sellaria.bcam.activity.LoginActivity;
import com.sellaria.bcam.activity.MainActivity;
import com.sellaria.bcam.utils.BcamPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity tryToSignIn(String user, String password) throws Exception {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editUserName)).setText(user);
		((EditText) activity.findViewById(R.id.editPassword)).setText(password);
		// Cleared so that a toast from an earlier attempt in the same test cannot end the wait at
		// once.
		ShadowToast.reset();
		activity.findViewById(R.id.btnSignIn).performClick();
		// Either outcome ends the wait. The wait is bounded, so an attempt that never answers
		// fails on the assertions instead of hanging.
		idleUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
		return activity;
	}

	@Test
	public void startsOnTheSignInForm() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.editUserName));
		assertNotNull(activity.findViewById(R.id.editPassword));
		assertNotNull(activity.findViewById(R.id.btnSignIn));
	}

	@Test
	public void signInStoresTheCustomerAndOpensTheMainScreen() throws Exception {
		LoginActivity activity = tryToSignIn("demo", "demo1234");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("demo", BcamPreferences.getStringPreference(activity, "userName"));
		assertEquals("demo1234", BcamPreferences.getPassword(activity));
		// The tree from the API is now in the session.
		assertEquals("Demo Markets", BcamApplication.getBranches().get(0).getText());
	}

	@Test
	public void aStoredCustomerIsSignedInWithoutTheForm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Stored credentials make onCreate sign in by itself, so the form is never touched.
		BcamPreferences.setParameter(app, "userName", "kiosk");
		BcamPreferences.setPassword(app, "kiosk5678");
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Corner Kiosk", BcamApplication.getBranches().get(0).getText());
	}

	@Test
	public void eachFailedLoginShowsItsOwnMessageAndStays() throws Exception {
		// Codes map through LOGIN_ERRORS: a wrong password gives code 2, the two preset
		// screen-data tokens give codes 3 and 4, and a stopped server gives code 1.
		expectMessage("demo", "wrong123", R.string.txt_err_login_user);
		BcamApplication.setScreenDataToken("");
		expectMessage("demo", "demo1234", R.string.txt_err_login_token);
		BcamApplication.setScreenDataToken("never-issued");
		expectMessage("demo", "demo1234", R.string.txt_err_login_branches);
		// The server is stopped last, since every request after this would fail the same way.
		api.stop();
		expectMessage("demo", "demo1234", R.string.txt_err_login_auth);
	}

	@Test
	public void anEmptyOrBadFieldIsRefusedBeforeAnyRequest() throws Exception {
		expectMessage("", "demo1234", R.string.txt_err_username);
		// A refused password shows the same user-name message in these cases.
		expectMessage("demo", "short", R.string.txt_err_username);
		expectMessage("demo", "", R.string.txt_err_username);
		// The auth token is still null as the base class left it, so no login set one.
		assertNull(BcamApplication.getAuthToken());
	}

	private void expectMessage(String user, String password, int message) throws Exception {
		LoginActivity activity = tryToSignIn(user, password);
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
		// No screen was started, so the form stays.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
