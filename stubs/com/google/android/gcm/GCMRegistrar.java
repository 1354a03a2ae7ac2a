/*
 * Stand-in for the client side of Google's push service (GCM client library), which no registry
 * serves. Registration is handed on to the push service as its register intent; the service's
 * answer comes back as a REGISTRATION intent to GCMBroadcastReceiver. The id it brings is kept in
 * the app's preferences.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Nothing to check: this stand-in needs no push service app on the device. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check: the receiver and service are named in the app's manifest. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	/** The kept registration id, or "" until one has arrived. */
	public static String getRegistrationId(Context context) {
		// Unlike in the library, a change of app version since registration does not clear the
		// kept id.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** Nothing in the app marks a registration as known to its server. */
	public static boolean isRegisteredOnServer(Context context) {
		// The library returns the flag stored by setRegisteredOnServer, but here the result is
		// always false.
		return false;
	}
}
