package com.example.adslibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Plain stand-in for the ad library's promo-apps wall, which can't be had here: one tappable item
 * per app, its icon and name; a tap opens the app's store page.
 */
public class PromoAppsWall {

	public void show(final Activity activity, LinearLayout layout, Object unused, List<PromoApp> apps, int unusedColor) {
		for (final PromoApp app : apps) {
			TextView item = new TextView(activity);
			item.setText(app.appName);
			item.setCompoundDrawablesWithIntrinsicBounds(Integer.parseInt(app.iconUri.substring("drawable://".length())), 0, 0, 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
				}
			});
			layout.addView(item);
		}
	}
}
