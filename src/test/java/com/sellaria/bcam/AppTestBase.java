package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellaria.bcam.model.BcamModel;
import com.sellaria.bcam.utils.RegisterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.ApiStandIn;

/**
 * Runs each test against a fresh API stand-in on this machine, on a device with an ANDROID_ID,
 * with a session that starts signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ApiStandIn api;

	@Before
	public void startHost() throws Exception {
		api = ApiStandIn.start(0, "stubs/standin/api_data.json");
		System.setProperty("bcam.api.url", api.url());
		// The host's part: a device id for the salt, and BouncyCastle answering PBEWithMD5AndDES as on a device.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "3f2a9c8d7e6b5a41");
		Provider bouncyCastle = Security.getProvider("BC");
		Security.removeProvider("BC");
		Security.insertProviderAt(bouncyCastle, 1);
		BcamApplication.setAuthToken(null);
		BcamApplication.setLoginToken(null);
		BcamApplication.setScreenDataToken(null);
		BcamApplication.setSid(null);
		BcamApplication.setBranches(null);
		BcamApplication.setLastPage(1);
		BcamApplication.getSharedParams().clear();
	}

	@After
	public void stopHost() {
		api.stop();
		System.clearProperty("bcam.api.url");
	}

	/** Runs what is posted to the main thread until background work (bounded) has answered. */
	protected static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Signs in as the stand-in's customer "demo" through RegisterUtils, as LoginActivity does. */
	protected static void signIn(Activity activity) {
		assertEquals(0, RegisterUtils.login("demo", "demo1234", activity));
	}

	/** A tree of a root, one branch and the given number of cameras, as the API sends it. */
	protected static ArrayList<BcamModel> tree(int cameras) {
		StringBuilder json = new StringBuilder("[{id:'1',text:'Root'},{id:'2',parent:'1',text:'Branch'}");
		for (int i = 0; i < cameras; i++) {
			json.append(",{id:'c").append(i).append("',parent:'2',text:'Camera ").append(i).append("'}");
		}
		return new Gson().fromJson(json.append("]").toString(), new TypeToken<ArrayList<BcamModel>>() {}.getType());
	}
}
