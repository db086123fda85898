/*
 * Checks how BcamPreferences keeps the password under the userMD5 key. It is written encrypted and
 * read back in clear, a clear value found there is re-saved encrypted on its first read, and a
 * value that will not decrypt reads as null. Encryption relies on the device id and provider that
 * the base class sets.
 */
package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sellaria.bcam.utils.BcamPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BcamPreferencesTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void thePasswordIsKeptEncryptedAndReadBack() {
		BcamPreferences.setPassword(app, "demo1234");
		assertNotEquals("demo1234", BcamPreferences.getStringPreference(app, "userMD5"));
		assertEquals("demo1234", BcamPreferences.getPassword(app));
		// A password alone does not make a signed-in customer; the user name must be stored too.
		assertFalse(BcamPreferences.isUserLoggedIn(app));
		BcamPreferences.setParameter(app, "userName", "demo");
		assertTrue(BcamPreferences.isUserLoggedIn(app));
	}

	@Test
	public void aClearStoredPasswordIsSavedEncryptedOnFirstRead() {
		BcamPreferences.setParameter(app, "userMD5", "plain123");
		assertEquals("plain123", BcamPreferences.getPassword(app));
		assertNotEquals("plain123", BcamPreferences.getStringPreference(app, "userMD5"));
		assertEquals("plain123", BcamPreferences.getPassword(app));
	}

	@Test
	public void aStoredPasswordThatDoesNotDecryptSignsNobodyIn() {
		BcamPreferences.setParameter(app, "userName", "demo");
		BcamPreferences.setParameter(app, "userMD5", "bm90IGEgcGFzc3dvcmQ=");
		// The password reads as null, so isUserLoggedIn is false even though a user name is
		// stored.
		assertNull(BcamPreferences.getPassword(app));
		assertFalse(BcamPreferences.isUserLoggedIn(app));
	}
}
