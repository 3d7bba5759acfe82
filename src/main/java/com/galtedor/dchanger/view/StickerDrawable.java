/*
 * Pairs a sticker's source bitmap, which is kept unchanged, with the bitmap actually drawn and one
 * matrix from sticker pixels to view coordinates. PhotoSorterView edits these package-private
 * fields directly.
 */
package com.galtedor.dchanger.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A sticker's picture with its place, scale and angle, kept in one matrix.
 */
public class StickerDrawable {

	final Bitmap bitmap;
	/** What is drawn: the bitmap, or an erased copy of it. */
	Bitmap shown;
	final Matrix matrix = new Matrix();
	boolean removable;

	public StickerDrawable(Bitmap bitmap, Resources resources) {
		this.bitmap = bitmap;
		shown = bitmap;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		// The test is made against the source bitmap's size in sticker space, so transparent
		// corners still count as hits.
		return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
	}
}
