/*
 * Decodes pictures from content Uris or resources and shrinks them to fit a bounding box, never
 * enlarging them.
 */
package com.galtedor.dchanger.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/** Null when the Uri can't be read. */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		// try-with-resources closes the stream even when decoding fails. A Uri that can't be
		// opened ends up in the catch.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** Scales down to fit both bounds, keeping the ratio. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio wins, so both sides fit. For example, 400×200 into 100×100 gives
		// min(0.25, 0.5) = 0.25, hence 100×50.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		// Math.max keeps very thin pictures at least one pixel wide or tall after rounding.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	public static Bitmap loadResourceBitmap(Context context, int width, int height, int resId) {
		return scaleBitmap(BitmapFactory.decodeResource(context.getResources(), resId), width, height);
	}
}
