package com.galtedor.dchanger.util;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the interstitial-ad service, which can't be had here: it shows no ad and
 * reaches no network.
 */
public class AdManager {

	private static AdManager instance;

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void showAd(Activity activity) {
	}
}
