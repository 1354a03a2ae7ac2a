/*
 * Stand-in for the GCM client library's receiver, named in the manifest for the push service's
 * RECEIVE and REGISTRATION intents: hands each one on to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// Takes no wake lock, unlike the library's receiver.
		context.startService(intent);
		setResult(Activity.RESULT_OK, null, null);
	}
}
