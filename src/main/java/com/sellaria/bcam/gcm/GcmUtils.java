package com.sellaria.bcam.gcm;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sellaria.bcam.utils.BcamPreferences;
import com.sellaria.bcam.utils.RegisterUtils;

import java.util.UUID;

public class GcmUtils {

	private static final String SENDER_ID = "<GCM_SENDER_ID>";
	private static final String ACTIVE = "1";

	/**
	 * Off the main thread: gets a registration id from the push service, keeps it as "pushId" and
	 * registers this device for the signed-in customer.
	 */
	public static void registerOnServerASync(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String pushId = GoogleCloudMessaging.getInstance(activity).register(SENDER_ID);
					BcamPreferences.setParameter(activity, "pushId", pushId);
					RegisterUtils.registerGcmCustomer(activity, ACTIVE);
				} catch (Exception e) {
					Log.e("BCAM", "Push registration failed " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * One id per device, made from its build properties, so it stays the same across installs.
	 */
	public static String generateDeviceId() {
		String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
				+ Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
		return UUID.nameUUIDFromBytes(device.getBytes()).toString();
	}
}
