/*
 * Robolectric tests of RegisterUtils against the API server reached through api, which lets a test
 * read back what a device registered. A sign-in leads to a push registration, an opened message is
 * recorded against the device, and the camera list needs a signed-in user.
 */
package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sellaria.bcam.activity.LoginActivity;
import com.sellaria.bcam.gcm.GcmUtils;
import com.sellaria.bcam.gcm.MessageData;
import com.sellaria.bcam.model.BcamModel;
import com.sellaria.bcam.utils.BcamPreferences;
import com.sellaria.bcam.utils.RegisterUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class RegisterUtilsTest extends AppTestBase {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own freshly set-up
	 * LoginActivity.
	 */
	private final Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

	@Test
	public void aSignInRegistersTheDeviceForPush() throws Exception {
		signIn(activity);
		// Waits until both the server's record for this device and the stored pushId exist before
		// comparing them.
		idleUntil(() -> api.registration(GcmUtils.generateDeviceId()) != null
				&& BcamPreferences.getStringPreference(activity, "pushId") != null);
		JsonObject registration = api.registration(GcmUtils.generateDeviceId());
		assertEquals(BcamPreferences.getStringPreference(activity, "pushId"), registration.get("DeviceToken").getAsString());
		assertEquals("1", registration.get("ActivationStatus").getAsString());
	}

	@Test
	public void anOpenedMessageIsReportedAgainstTheDevice() {
		RegisterUtils.registerGcmCustomer(activity, "1");
		RegisterUtils.updateMessageHistory(activity, new MessageData("m-42"));
		assertEquals("m-42", api.registration(GcmUtils.generateDeviceId()).getAsJsonArray("Messages").get(0).getAsString());
	}

	@Test
	public void allCamerasComeWithTheirStreamAddressesOnlyWhenSignedIn() {
		// Before sign-in the result is null, not an empty list; after it, five cameras come back,
		// the first being 111.
		assertNull(RegisterUtils.getAllCamerasUrl());
		signIn(activity);
		ArrayList<BcamModel> cameras = RegisterUtils.getAllCamerasUrl();
		assertEquals(5, cameras.size());
		assertEquals("111", cameras.get(0).getId());
		assertEquals("https://streams.example/live/111/index.m3u8", cameras.get(0).getStreamUrl());
	}
}
