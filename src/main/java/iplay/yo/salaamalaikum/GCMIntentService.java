/*
 * Receives callbacks from the GCM client library. A new registration id is stored in the
 * person-details table through DBHelper. An incoming message's "price" extra has its JSON wrapping
 * stripped, and the plain text goes to CommonUtilities for display and a notification. The other
 * callbacks only log. The static mydb is assigned only in onRegistered.
 */
package iplay.yo.salaamalaikum;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Handed to the base class in the constructor, which uses it as the sender to register for.
	 */
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String TAG = "GCMIntentService";
	private static DBHelper mydb;
	/**
	 * Static initialiser: the value of MainActivity.m_deviceId is copied once, when this class is
	 * first loaded, so later changes to that field are not seen here.
	 */
	private static String deviceid = MainActivity.m_deviceId;
	private String user_msg;
	/**
	 * Starting count written with the first person-details row.
	 */
	private String totalmsgsent = "0";
	private String username = "SHAKtiMAAN_bhy";
	private String password = "SHAKTISHALA";

	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// A fresh helper is built for each registration callback, using the context the library
		// passes in.
		mydb = new DBHelper(context);
		// Readers take row 1, so a new registration id replaces the one there.
		if (mydb.numberOfRowsFromPersonDetails() == 0) {
			// Inserting only when the table is empty keeps repeated registrations from adding
			// rows.
			mydb.insertContactPerson(registrationId, totalmsgsent, username,
					password, deviceid);
		} else {
			mydb.updateRegistration("1", registrationId);
		}
		Log.d("registrationId", registrationId);
		CommonUtilities.displayMessage(context, "Your device registred with GCM");
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// getExtras() is null for an intent without extras, and getString returns null without a
		// "price" key; either way the replace chain below throws a NullPointerException.
		String message = intent.getExtras().getString("price");
		// Wrappers are peeled from the deepest nesting down, so a shorter pattern cannot eat part
		// of a longer one. For {"price":{"price":"Hi"}}, only the two-level prefix and then "}}
		// match, leaving Hi. replace removes every match anywhere in the text, so a message that
		// itself contains "} loses it.
		message = message
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace("\"}}}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}", "")
				.replace("{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}", "")
				.replace("{\"price\":{\"price\":{\"price\":{\"price\":\"", "")
				.replace(
						"\"}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}",
						"")
				.replace(
						"{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}",
						"")
				.replace(
						"{\"price\":\"",
						"")
				.replace(
						"\"}",
						"");

		// The first pass's result is shown before the second pass runs, so displayMessage fires
		// twice per message.
		CommonUtilities.displayMessage(context, message);
		Log.d("message_displayMessage", message);
		// The same quoted patterns are repeated, then unquoted ones strip wrappers around
		// non-string values. For {"price":{"price":5}}, no quoted pattern matches,
		// {"price":{"price": and }} do, and 5 is left. The last replace drops every } left in the
		// text.
		message = message
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}}", "")
				.replace("{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}}}", "")
				.replace("{\"price\":{\"price\":{\"price\":{\"price\":\"", "")
				.replace(
						"\"}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}}",
						"")
				.replace(
						"{\"price\":{\"price\":\"",
						"")
				.replace(
						"\"}}",
						"")
				.replace(
						"{\"price\":\"",
						"")
				.replace(
						"\"}",
						"")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":",
						"")
				.replace(
						"}}}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":",
						"")
				.replace("}}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":",
						"")
				.replace("}}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":",
						"")
				.replace("}}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":",
						"")
				.replace("}}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":{\"price\":",
						"")
				.replace("}}}}}", "")
				.replace(
						"{\"price\":{\"price\":{\"price\":{\"price\":",
						"")
				.replace(
						"}}}}",
						"")
				.replace(
						"{\"price\":{\"price\":{\"price\":",
						"")
				.replace(
						"}}}",
						"")
				.replace(
						"{\"price\":{\"price\":",
						"")
				.replace(
						"}}",
						"")
				.replace(
						"{\"price\":",
						"")
				.replace(
						"}",
						"");
		// Shows the fully stripped text, then raises a notification with the same text.
		CommonUtilities.displayMessage(context, message);
		// notifies user
		CommonUtilities.generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The base class's answer decides whether the library retries.
		return super.onRecoverableError(context, errorId);
	}

}
