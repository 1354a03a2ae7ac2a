/*
 * Reports whether the device has a connected active network; sign-up checks it before sending its
 * request and otherwise shows a connect dialog.
 */
package iplay.yo.salaamalaikum;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConection {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so the null check must come
		// first and short-circuits to false.
		return active != null && active.isConnected();
	}
}
