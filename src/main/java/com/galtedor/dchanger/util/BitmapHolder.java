/*
 * Static fields shared across activities, so readers rely on a writer having set them first.
 */
package com.galtedor.dchanger.util;

import android.graphics.Bitmap;

/**
 * The decoded photo and its thumbnail, handed from MainActivity to PasteActivity.
 */
public class BitmapHolder {
	public static Bitmap bitmap;
	public static Bitmap thumbnail;
}
