/*
 * Shows an OK/Cancel confirmation dialog with the given text and routes the two buttons to doOnYes
 * and doOnNo, which each subclass supplies; a new builder is created on every show call.
 */
package com.sellaria.bcam.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sellaria.bcam.R;

public abstract class BcamDialog {
	private AlertDialog.Builder builder;

	public void show(Context ctx, String text) {
		builder = new AlertDialog.Builder(ctx);
		builder.setMessage(text);
		builder.setPositiveButton(R.string.txt_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doOnYes();
			}
		});

		builder.setNegativeButton(R.string.txt_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doOnNo();
			}
		}).setCancelable(true);
		// Because the dialog is cancelable, a back press closes it without calling either
		// callback.
		builder.create().show();
	}

	public abstract void doOnYes();

	public abstract void doOnNo();
}
