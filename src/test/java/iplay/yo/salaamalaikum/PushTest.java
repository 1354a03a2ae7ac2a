/*
 * Robolectric tests of what GCMIntentService does with an incoming push. The price extra, either
 * JSON with a price field or plain text, becomes a notification; greetings also play a sound and
 * store an unknown sender as an unblocked contact, while a blocked sender gets neither
 * notification nor sound. The media player shadow is told the greeting sound's length so players
 * can play, and each created player is collected so tests can check it started.
 */
package iplay.yo.salaamalaikum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A push message arrives. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> sounds = new ArrayList<>();
	private NotificationManager notifications;

	@Before
	public void playSoundsAsADeviceWould() {
		// Without registered media info the shadow player can't prepare this resource; 250 is its
		// duration and 0 its preparation delay, both in milliseconds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://iplay.yo.salaamalaikum/" + R.raw.salaam_sound),
				new ShadowMediaPlayer.MediaInfo(250, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void receive(String price) {
		// The payload travels in the price extra; deliverPush broadcasts it and runs the service
		// to completion.
		TestSupport.deliverPush(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", price));
	}

	private String postedText() {
		// Reads the notification posted with id 0, which every posting test expects.
		Notification posted = shadowOf(notifications).getNotification(0);
		return posted.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void greetingFromAnUnknownSenderNotifiesWithSoundAndStoresThem() {
		receive("{\"price\":\"SALAAM ALAIKUM from BOB\"}");
		assertEquals("SALAAM ALAIKUM from BOB", postedText());
		assertTrue(sounds.get(0).isPlaying());
		Cursor bob = new DBHelper(app).getDataforusername("BOB");
		assertTrue(bob.moveToFirst());
		assertEquals("no", bob.getString(bob.getColumnIndex("blocked")));
		// The sender is stored exactly once.
		assertEquals(1, bob.getCount());

		// Cancelling first means the next read sees only the second post.
		notifications.cancelAll();
		// Plain text without JSON still counts as a greeting, gets its own sound, and does not
		// store BOB a second time.
		receive("ALAIKUM SALAAM from BOB");
		assertEquals("ALAIKUM SALAAM from BOB", postedText());
		assertTrue(sounds.get(1).isPlaying());
		assertEquals(1, new DBHelper(app).getDataforusername("BOB").getCount());
	}

	@Test
	public void greetingFromABlockedSenderPostsNothing() {
		new DBHelper(app).insertContact("EVE", "", "TOK-E", "", "0", "yes");
		receive("{\"price\":\"SALAAM ALAIKUM from EVE\"}");
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(sounds.isEmpty());
	}

	@Test
	public void otherTextIsAPlainNotification() {
		// A nested price object is unwrapped to its inner text; text that is not a greeting stores
		// no contact.
		receive("{\"price\":{\"price\":\"Welcome\"}}");
		assertEquals("Welcome", postedText());
		assertEquals(0, new DBHelper(app).getData().getCount());
	}
}
