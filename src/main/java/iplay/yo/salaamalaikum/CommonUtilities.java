/*
 * Turns an incoming push text into a broadcast and a status notification, and records first-time
 * greeting senders as contacts. Text that begins with one of the two greeting prefixes is split
 * into a prefix and a sender name. The sender's contacts rows then decide what happens. With no
 * rows the sender is unknown: the greeting is notified and the sender is added. With rows, the
 * greeting is notified only if the last row's blocked value is "no". Any other text is notified
 * directly.
 */
package iplay.yo.salaamalaikum;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Static helpers for incoming push text. displayMessage must run before generateNotification for
 * the same message, because it sets the static fields (partfirst, user_msg, senderRows, blocked) that
 * generateNotification reads.
 */
public final class CommonUtilities {

	/**
	 * Recreated on every displayMessage call, then used by generateNotification to insert an
	 * unknown sender.
	 */
	private static DBHelper mydb;
	/**
	 * partfirst holds the first 19 characters of the text; user_msg holds the text after the
	 * prefix and the character that follows it.
	 */
	private static String partfirst, user_msg;
	static final String DISPLAY_MESSAGE_ACTION = "com.example.bts.DISPLAY_MESSAGE";
	static final String EXTRA_MESSAGE = "message";
	/**
	 * Stays open until the next greeting replaces it, because generateNotification still reads its
	 * row count.
	 */
	private static Cursor senderRows;
	/**
	 * Set from the blocked value of the sender's last row; read only when that sender has rows.
	 */
	private static String blocked;
	// Each sound's player is released once it has played.
	private static final MediaPlayer.OnCompletionListener RELEASE_WHEN_PLAYED = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer media) {
			media.release();
		}
	};

	static void displayMessage(Context context, String message) {
		mydb = new DBHelper(context);
		Log.d("yes", message);
		// Texts under 19 characters get a fallback that matches neither prefix, so they take the
		// plain notification path.
		if (message.length() >= 19) {
			partfirst = message.substring(0, 19);
			Log.d("partfirst", partfirst);
		} else {
			partfirst = "hum b hai josh me sha";
		}

		if (partfirst.equals("SALAAM ALAIKUM from") || partfirst.equals("ALAIKUM SALAAM from")) {

			// Example: for "SALAAM ALAIKUM from USER1", the first 19 characters are the prefix,
			// index 19 is the space, and the sender is "USER1", taken from index 20 on.
			user_msg = message.substring(20, message.length());

			Log.d("user_msg", user_msg);
			// The last message's cursor is done with.
			if (senderRows != null) {
				senderRows.close();
			}
			senderRows = mydb.getDataforblocked(user_msg);
			Log.e("cursorvalue", "" + senderRows.getCount());
			// If the sender has several rows, the blocked value of the last one read wins.
			while (senderRows.moveToNext()) {

				blocked = senderRows.getString(senderRows.getColumnIndex(DBHelper.CONTACTS_COLUMN_BLOCK));

			}

		}

		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// This broadcast is sent for every message, whatever its prefix.
		context.sendBroadcast(intent);
	}

	static void generateNotification(Context context, String message) {
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message text is also the ticker text shown when the notification arrives.
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		if (partfirst.equals("SALAAM ALAIKUM from") || partfirst.equals("ALAIKUM SALAAM from")) {

			// A sender with no rows is notified, then stored with msgsent "0" and blocked "no", so
			// their next greeting takes the rows branch.
			if (senderRows.getCount() == 0) {
				Log.d("getCount", "getCount");
				Intent notificationIntent = new Intent(context, MainActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent intent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);
				notification.setLatestEventInfo(context, title, message, intent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// Each notified message plays this sound and also vibrates.
				MediaPlayer media = MediaPlayer.create(context, R.raw.salaam_sound);

				media.setOnCompletionListener(RELEASE_WHEN_PLAYED);
				media.start();

				notification.defaults |= Notification.DEFAULT_VIBRATE;

				// Every branch uses id 0, so each new notification replaces the one before.
				notificationManager.notify(0, notification);
				mydb.insertContact(user_msg, "", "abcd", "", "0", "no");
			} else {

				// Only the exact text "no" lets the greeting through; any other blocked value
				// drops it, leaving just a log line.
				if (blocked.equals("no")) {
					Intent notificationIntent = new Intent(context, MainActivity.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent intent = PendingIntent.getActivity(context, 0,
							notificationIntent, 0);
					notification.setLatestEventInfo(context, title, message, intent);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;

					MediaPlayer media = MediaPlayer.create(context, R.raw.salaam_sound);

					media.setOnCompletionListener(RELEASE_WHEN_PLAYED);
					media.start();

					notification.defaults |= Notification.DEFAULT_VIBRATE;

					notificationManager.notify(0, notification);

					Log.d("no wale me aa rha hai kya ", "no wale me aa rha hai kya ");
				} else {
					Log.d("else wale me aa rha hai kya ", "else wale me aa rha hai kya ");
				}

			}

		} else {
			Intent notificationIntent = new Intent(context, MainActivity.class);
			// set intent so it does not start a new activity
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, title, message, intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			MediaPlayer media = MediaPlayer.create(context, R.raw.salaam_sound);

			media.setOnCompletionListener(RELEASE_WHEN_PLAYED);
			media.start();

			notification.defaults |= Notification.DEFAULT_VIBRATE;

			notificationManager.notify(0, notification);
		}

	}

}
