/*
 * Runs each BcamValidates check on plain TextViews. A check returns a boolean, and a failed check
 * shows a toast. The test uses Robolectric alone, without AppTestBase's API or session setup.
 */
package com.sellaria.bcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.sellaria.bcam.utils.BcamValidates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BcamValidatesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private TextView field(String text) {
		TextView view = new TextView(app);
		view.setText(text);
		return view;
	}

	@Test
	public void userNameAndPassword() {
		assertTrue(BcamValidates.validateUserName(app, field("demo@shop.example")));
		assertFalse(BcamValidates.validateUserName(app, field("abc")));
		// The failed check has just shown the user-name message as a toast.
		assertEquals(app.getString(R.string.txt_err_username), ShadowToast.getTextOfLatestToast());
		assertTrue(BcamValidates.validatePassword(app, field("abc123")));
		// One hyphen is enough to refuse a password that passes without it.
		assertFalse(BcamValidates.validatePassword(app, field("abc-123")));
		assertFalse(BcamValidates.validatePassword(app, field("")));
		// The two-field form needs the fields to be equal and the value to be valid on its own:
		// abc equals abc but still fails.
		assertTrue(BcamValidates.validatePassword(app, field("abc123"), field("abc123")));
		assertFalse(BcamValidates.validatePassword(app, field("abc123"), field("abc124")));
		assertFalse(BcamValidates.validatePassword(app, field("abc"), field("abc")));
	}

	@Test
	public void phonesEmailAndNumber() {
		assertTrue(BcamValidates.validatePhone(app, field("03-1234567")));
		assertTrue(BcamValidates.validatePhone(app, field("0721234567")));
		// Seven digits are refused; nine with a hyphen and ten without pass.
		assertFalse(BcamValidates.validatePhone(app, field("0312345")));
		assertTrue(BcamValidates.validateContactPhone(app, field("050-1234567")));
		// Ten digits with a hyphen pass, while nine without one fail.
		assertFalse(BcamValidates.validateContactPhone(app, field("031234567")));
		assertTrue(BcamValidates.validateEmail(app, field("a.b@shop.example")));
		assertFalse(BcamValidates.validateEmail(app, field("a.b@shop")));
		assertTrue(BcamValidates.validateNumber(app, field("42")));
		// Nothing is trimmed: a leading space fails, and so does empty text.
		assertFalse(BcamValidates.validateNumber(app, field(" 42")));
		assertFalse(BcamValidates.validateNumber(app, field("")));
	}

	@Test
	public void idCheckDigit() {
		assertEquals(2, BcamValidates.checkDigit(12345678));
		// 12345678 takes check digit 2 and 12345679 takes 0, so 123456782 passes and 123456781
		// fails.
		assertEquals(0, BcamValidates.checkDigit(12345679));
		assertTrue(BcamValidates.validateId(app, field("123456782")));
		assertFalse(BcamValidates.validateId(app, field("123456781")));
		// All zeros and eight digits are both refused.
		assertFalse(BcamValidates.validateId(app, field("000000000")));
		assertFalse(BcamValidates.validateId(app, field("12345678")));
		assertEquals(38, BcamValidates.idVerification("123456782"));
		assertTrue(BcamValidates.validateTZ(app, field("123456782")));
		assertFalse(BcamValidates.validateTZ(app, field("123456781")));
		// Accepts and refuses the same ids that validateId does above, and also refuses a leading
		// space.
		assertFalse(BcamValidates.validateTZ(app, field(" 23456782")));
	}
}
