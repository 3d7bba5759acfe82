package com.example.adslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain stand-in for the ad library's more-apps dialog, which can't be had here: it keeps the
 * title and colours and fetches nothing; the dialog lets the user leave the activity or stay.
 */
public class MoreAppsDialog {

	private String title;
	private int color;
	private int buttonColor;

	public void load(Context context, String url, String title, int color, int buttonColor, int unused) {
		this.title = title;
		this.color = color;
		this.buttonColor = buttonColor;
	}

	public void show(final Activity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("Stay", null).show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
	}
}
