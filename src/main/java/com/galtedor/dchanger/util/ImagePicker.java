/*
 * Starts the polypicker image-picker activity for a result under the caller's request code.
 */
package com.galtedor.dchanger.util;

import android.app.Activity;
import android.content.Intent;

import nl.changer.polypicker.ImagePickerActivity;

public class ImagePicker {

	public static void pickImages(Activity activity, int limit, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
	}
}
