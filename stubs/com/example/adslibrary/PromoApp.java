package com.example.adslibrary;

/**
 * Plain stand-in for the ad library's promoted app, which can't be had here: it holds what its
 * setters set.
 */
public class PromoApp {

	String iconUri;
	String packageName;
	String appName;

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
