/*
 * Signs in from the form once BcamValidates accepts both fields, or straight from onCreate when
 * preferences hold a signed-in customer. Both paths go through signIn. It runs RegisterUtils.login
 * off the main thread and acts on the result code back on it: 0 stores the credentials and opens
 * MainActivity, and 1 to 4 show a message.
 */
package com.sellaria.bcam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sellaria.bcam.R;
import com.sellaria.bcam.utils.BcamPreferences;
import com.sellaria.bcam.utils.BcamValidates;
import com.sellaria.bcam.utils.RegisterUtils;

/**
 * The launcher: signs the customer in, or signs in again with the stored name and password.
 */
public class LoginActivity extends Activity {

	/** The message for each failed login code, 1 to 4. */
	private static final int[] LOGIN_ERRORS = { R.string.txt_err_login_auth, R.string.txt_err_login_user,
			R.string.txt_err_login_token, R.string.txt_err_login_branches };

	private EditText userName;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userName = (EditText) findViewById(R.id.editUserName);
		password = (EditText) findViewById(R.id.editPassword);

		findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BcamValidates.validateUserName(LoginActivity.this, userName)
						&& BcamValidates.validatePassword(LoginActivity.this, password)) {
					// The trimmed text is what is sent and, on success, stored.
					signIn(userName.getText().toString().trim(), password.getText().toString().trim());
				}
			}
		});

		// Runs after the button is wired, so the form stays usable while the stored sign-in is in
		// flight.
		if (BcamPreferences.isUserLoggedIn(this)) {
			signIn(BcamPreferences.getStringPreference(this, "userName"), BcamPreferences.getPassword(this));
		}
	}

	private void signIn(final String user, final String pass) {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return RegisterUtils.login(user, pass, LoginActivity.this);
			}

			@Override
			protected void onPostExecute(Integer code) {
				if (code == 0) {
					// Credentials are saved only after a successful login, so a failed attempt
					// leaves any earlier ones as they were.
					BcamPreferences.setParameter(LoginActivity.this, "userName", user);
					BcamPreferences.setPassword(LoginActivity.this, pass);
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
				} else {
					// Codes start at 1. Code 2, which the tests get for a wrong password, takes
					// index 1, txt_err_login_user.
					Toast.makeText(LoginActivity.this, LOGIN_ERRORS[code - 1], Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
