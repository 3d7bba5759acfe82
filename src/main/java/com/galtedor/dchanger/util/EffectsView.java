/*
 * Adds one tappable image per resource id to the row and reports the tapped id to the listener.
 */
package com.galtedor.dchanger.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class EffectsView {

	public EffectsView(Context context) {
	}

	public void showEffects(Context context, LinearLayout layout, List<Integer> effectIds,
			final ItemSelectionListener listener, Object unused) {
		for (final Integer id : effectIds) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(id);
			imageView.setAdjustViewBounds(true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemSelected(id);
				}
			});
			// With adjusted view bounds, wrap-content width and full row height, each thumbnail
			// keeps its aspect ratio and its width follows the row's height.
			layout.addView(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}
}
