/*
 * Stores and reads app settings in one private SharedPreferences file, through typed getters with
 * fixed defaults and setters that report whether an edit was queued. The password sits under
 * "userMD5" in encrypted form via Encryption, and getPassword re-saves any value still matching
 * the plain-password pattern before returning it. isUserLoggedIn counts a login only when the
 * stored "userName" and the decrypted password are both non-empty.
 */
package com.sellaria.bcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Pattern;

public class BcamPreferences {

	public static String getStringPreference(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static boolean getBoolPreference(Context context, String key) {
		// An absent key reads as true, so a flag behaves as enabled until it is explicitly stored.
		return getPreferences(context).getBoolean(key, true);
	}

	public static int getIntPreference(Context context, String key) {
		// An absent key reads as 0.
		return getPreferences(context).getInt(key, 0);
	}

	public static boolean setParameter(Context context, String key, String value) {
		boolean success = false;
		try {
			SharedPreferences preferences = getPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// apply() updates the in-memory values at once and writes to disk in the background,
			// so true means the edit was queued, not that it reached storage.
			editor.apply();
			success = true;
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	public static boolean setParameter(Context context, String key, boolean value) {
		boolean success = false;
		try {
			SharedPreferences preferences = getPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
			success = true;
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	public static boolean setParameter(Context context, String key, int value) {
		boolean success = false;
		try {
			SharedPreferences preferences = getPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.apply();
			success = true;
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	public static void setPassword(Context context, String password) {
		Encryption encryption = new Encryption(context);
		try {
			setParameter(context, "userMD5", encryption.encrypt(password));
		} catch (Exception e) {
			// When encryption throws, null is stored under the same key, so getPassword then
			// yields null and the user no longer counts as logged in.
			setParameter(context, "userMD5", null);
		}
	}

	public static String getPassword(Context context) {
		Encryption encryption = new Encryption(context);
		SharedPreferences preferences = getPreferences(context);
		try {
			String password = preferences.getString("userMD5", null);
			// A stored value that still looks like a plain password is re-saved encrypted
			boolean passwordIsClear = Pattern.compile("^[0-9a-zA-Z]{6,10}$").matcher(password).find();
			if (passwordIsClear) {
				setPassword(context, password);
			} else {
				// Anything else is treated as Base64 ciphertext; a value that fails to decrypt, or
				// no stored value at all, ends in the catch and returns null.
				password = encryption.decrypt(password);
			}
			return password;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isUserLoggedIn(Context context){
		String username = getStringPreference(context,"userName");
		String password = getPassword(context);
		if(username!=null && !username.isEmpty() && password!=null && !password.isEmpty())
			return true;
		else
			return false;

	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}
}
