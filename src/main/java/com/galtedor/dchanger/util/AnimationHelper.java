/*
 * Loads an animation resource and attaches the caller's listener before starting it on the view,
 * so the listener receives the start and end callbacks.
 */
package com.galtedor.dchanger.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

	public static void slideView(Context context, View view, int animRes, AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(context, animRes);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}
}
