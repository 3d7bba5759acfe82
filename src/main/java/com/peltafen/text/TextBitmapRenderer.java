/*
 * Draws a TextInfo's text onto a bitmap trimmed to the text's measured width and the font's full
 * line height.
 */
package com.peltafen.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextBitmapRenderer {

	/** The text in its font, size and colour on a bitmap just big enough for it; null when empty. */
	public static Bitmap render(Context context, TextInfo textInfo) {
		if (textInfo.text.length() == 0) {
			return null;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(textInfo.fontFamily, Typeface.NORMAL));
		// textSize is in sp, so scaledDensity turns it into pixels: 40 sp at a scaledDensity of
		// 2.0 gives 80 px.
		paint.setTextSize(textInfo.textSize * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(textInfo.textColor);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(textInfo.text)),
				metrics.bottom - metrics.top, Bitmap.Config.ARGB_8888);
		// metrics.top is negative, so drawing the baseline at -top puts the tallest ascent at row
		// 0.
		new Canvas(bitmap).drawText(textInfo.text, 0, -metrics.top, paint);
		return bitmap;
	}
}
