package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the push service's client, which no registry here serves: register() gives the
 * app one registration id per sender, made on first use and kept in the app's preferences until
 * the app's data is cleared.
 */
public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		SharedPreferences registrations = context.getSharedPreferences("push_registrations", Context.MODE_PRIVATE);
		String key = String.join(",", senderIds);
		String registrationId = registrations.getString(key, null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
			registrations.edit().putString(key, registrationId).commit();
		}
		return registrationId;
	}
}
