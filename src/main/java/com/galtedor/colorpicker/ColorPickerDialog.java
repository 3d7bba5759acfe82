/*
 * Lets the user pick a colour as hue, saturation and value. The constructor converts the starting
 * colour into the shared hsv array, builds a hue strip, and routes touches on both the strip and
 * the saturation/value square to onTouch. Each touch rewrites part of hsv and calls update, which
 * redraws the square for the current hue and moves the cursor and target markers. onClick reports
 * Color.HSVToColor(hsv) on OK and calls onCancel for any other button.
 */
package com.galtedor.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.peltafen.text.R;

/**
 * Colour picker: a hue strip and a saturation/value square set the new colour, shown beside the
 * old one; OK hands it to the listener, Cancel tells it so.
 */
public class ColorPickerDialog extends AlertDialog implements View.OnTouchListener,
		DialogInterface.OnClickListener {

	public interface OnColorPickedListener {
		void onCancel(ColorPickerDialog dialog);

		void onColorPicked(ColorPickerDialog dialog, int color);
	}

	private final OnColorPickedListener listener;
	/**
	 * Hue in degrees 0–359, then saturation and value as 0–1. This is the only state that onTouch
	 * and update share.
	 */
	private final float[] hsv = new float[3];
	private final ImageView satVal;
	private final View hue, cursor, target, newColor;

	public ColorPickerDialog(Context context, int color, OnColorPickedListener listener) {
		super(context);
		this.listener = listener;
		Color.colorToHSV(color, hsv);
		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		satVal = view.findViewById(R.id.ambilwarna_viewSatBri);
		hue = view.findViewById(R.id.ambilwarna_viewHue);
		cursor = view.findViewById(R.id.ambilwarna_cursor);
		target = view.findViewById(R.id.ambilwarna_target);
		newColor = view.findViewById(R.id.ambilwarna_newColor);
		view.findViewById(R.id.ambilwarna_oldColor).setBackgroundColor(color);
		// One pixel wide with one row per hue degree, each fully saturated and bright; the
		// ImageView stretches it to the strip's size.
		Bitmap strip = Bitmap.createBitmap(1, 360, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 360; i++) {
			strip.setPixel(0, i, Color.HSVToColor(new float[] { i, 1, 1 }));
		}
		((ImageView) hue).setImageBitmap(strip);
		satVal.setOnTouchListener(this);
		hue.setOnTouchListener(this);
		setView(view);
		setButton(BUTTON_POSITIVE, "OK", this);
		setButton(BUTTON_NEGATIVE, "Cancel", this);
		update();
	}

	private void update() {
		Bitmap square = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				// Saturation rises from 0 to 1 left to right, and value falls from 1 to 0 top to
				// bottom. Dividing by 31 makes the last column and row reach exactly 1 and 0.
				square.setPixel(x, y, Color.HSVToColor(new float[] { hsv[0], x / 31f, 1 - y / 31f }));
			}
		}
		satVal.setImageBitmap(square);
		newColor.setBackgroundColor(Color.HSVToColor(hsv));
		// The hsv fractions are scaled by the views' layout-param sizes. For example, hue 180 on a
		// strip 300 high puts the cursor 150 down.
		cursor.setTranslationY(hsv[0] / 360 * hue.getLayoutParams().height);
		target.setTranslationX(hsv[1] * satVal.getLayoutParams().width);
		target.setTranslationY((1 - hsv[2]) * satVal.getLayoutParams().height);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch becomes a 0–1 fraction of the touched view, clamped so a drag past an edge
		// stays on it.
		float x = Math.max(0, Math.min(1, event.getX() / v.getWidth()));
		float y = Math.max(0, Math.min(1, event.getY() / v.getHeight()));
		if (v == hue) {
			// Capped at 359 so a touch at the very bottom stays within the strip's 0–359 range.
			hsv[0] = Math.min(359, 360 * y);
		} else {
			hsv[1] = x;
			hsv[2] = 1 - y;
		}
		update();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			listener.onColorPicked(this, Color.HSVToColor(hsv));
		} else {
			listener.onCancel(this);
		}
	}
}
