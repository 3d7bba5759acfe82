/*
 * Fills a row with one swatch per colour string in the bg_colors array. Tapping a swatch passes
 * that same string, not the parsed int, to the listener.
 */
package com.galtedor.dchanger.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.galtedor.dchanger.R;

public class BgColorsView {

	public static void setupBgColors(Context context, LinearLayout layout, final ColorListener listener) {
		for (final String color : context.getResources().getStringArray(R.array.bg_colors)) {
			View swatch = new View(context);
			swatch.setBackgroundColor(Color.parseColor(color));
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorSelected(color);
				}
			});
			// The width is the row's own layout height, so each swatch is as wide as the row is
			// tall.
			layout.addView(swatch, layout.getLayoutParams().height, LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}
}
