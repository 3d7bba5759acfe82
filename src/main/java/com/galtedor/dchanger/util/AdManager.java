/*
 * Every caller gets the same instance, whatever Context it passes, and showAd returns without
 * doing anything.
 */
package com.galtedor.dchanger.util;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the interstitial-ad service, which can't be had here: it shows no ad and
 * reaches no network.
 */
public class AdManager {

	private static final AdManager instance = new AdManager();

	public static AdManager getInstance(Context context) {
		return instance;
	}

	public void showAd(Activity activity) {
	}
}
