/*
 * Stand-in for the legacy ad SDK's full-screen ad (not served by any registry). There is no ad
 * network here: nothing loads, so the listener is never called and isReady stays false.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	/**
	 * Keeps neither argument, whereas the SDK's ad requests ads for its unit id.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	/** Keeps no listener: with nothing loading, there is nothing to tell it. */
	public void setAdListener(AdListener listener) {
	}

	/** Asks for an ad: with no ad network here, none arrives. */
	public void loadAd(AdRequest request) {
	}

	public boolean isReady() {
		return false;
	}

	/** Shows nothing: no ad is ever loaded. */
	public void show() {
	}
}
