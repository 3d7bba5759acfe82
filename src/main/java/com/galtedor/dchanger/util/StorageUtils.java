/*
 * Resolves the DChanger folder under the shared Pictures directory, creating it on each call. The
 * path is returned whether or not the folder already existed.
 */
package com.galtedor.dchanger.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

	/** The app's folder under the public Pictures directory, made when missing. */
	public static String getSaveFolderPath(Context context) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DChanger");
		folder.mkdirs();
		return folder.getAbsolutePath();
	}
}
