/*
 * Writes a bitmap as a PNG into the save folder on a background thread, then reports the outcome
 * in a toast on the main thread. doInBackground returns the file, or null on failure, and
 * onPostExecute chooses the message from that.
 */
package com.galtedor.dchanger.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes name.png into the save folder off the main thread, then tells the user. */
public class SaveImageTask extends AsyncTask<Void, Void, File> {

	private final Context context;
	private final Bitmap bitmap;
	private final String name;

	public SaveImageTask(Context context, Bitmap bitmap, String name) {
		this.context = context;
		this.bitmap = bitmap;
		this.name = name;
	}

	@Override
	protected File doInBackground(Void... params) {
		// An existing file with the same name is overwritten.
		File file = new File(StorageUtils.getSaveFolderPath(context), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG ignores the quality value. A false from compress counts as failure, the same as
			// an IOException.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		Toast.makeText(context, file != null ? "Saved to " + file : "Could not save the picture",
				Toast.LENGTH_LONG).show();
	}
}
