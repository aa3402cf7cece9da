/*
 * Answers whether a network is connected, through one shared instance that reads the device's
 * ConnectivityManager on each call.
 */
package com.ralrilor.couverter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a connected network. */
public class AppStatus {

	private static AppStatus instance = new AppStatus();

	public static AppStatus getInstance(Context ctx) {
		return instance;
	}

	public boolean isOnline(Context con) {
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so that case reads as
		// offline.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
