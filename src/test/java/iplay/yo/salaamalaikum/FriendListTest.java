/*
 * Robolectric tests of ListClass, the friend list: which friends and tiles it shows, adding a
 * friend from the plus tile, sending a greeting from a friend's popup, blocking on long press and
 * sharing an invite. Each test starts a local WebServicesServer that the app's HTTP calls reach
 * through a proxy, pauses AsyncTask work so state can be checked before and after a request runs,
 * and stores a signed-up person named ME. Results are read back through DBHelper cursors, where
 * counts and flags are strings.
 */
package iplay.yo.salaamalaikum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import webservices.WebServicesServer;

/** The friend list, adding a friend, greeting, blocking and inviting. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DBHelper db = new DBHelper(app);
	private WebServicesServer server;
	private PausedExecutorService background;

	@Before
	public void signedUp() throws Exception {
		server = TestSupport.startServer();
		// Installed before any activity is built, so every AsyncTask a test triggers waits here
		// until runBackgroundWork.
		background = TestSupport.holdBackgroundWork();
		// ME is the username that later shows up in the greeting text and the invite text.
		db.insertContactPerson("REG-ME", "0", "ME", "secret", "device");
	}

	@After
	public void stopServer() {
		TestSupport.stopServer(server);
	}

	private static View row(ListClass list, int position) {
		// A null convertView makes the adapter build a fresh row for that position, so rows can be
		// inspected and clicked without laying out the ListView.
		return list.fev.getAdapter().getView(position, null, list.fev);
	}

	private static String nextScreen(ListClass list) {
		return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
	}

	private ListClass addFriendTyping(String typed) {
		ListClass list = Robolectric.buildActivity(ListClass.class).setup().get();
		// The plus tile is always the adapter's last item, so count - 1 reaches it whatever
		// friends exist.
		row(list, list.fev.getAdapter().getCount() - 1).findViewById(R.id.button_for_plus).performClick();
		TestSupport.submitTyping(typed);
		return list;
	}

	@Test
	public void listShowsUnblockedFriendsMostGreetedFirstThenInviteAndPlusTiles() {
		// Fifth argument is msgsent and sixth is blocked: with counts 1, 3 and 5 and EVE blocked,
		// the expected order is BOB (3), AMY (1), and EVE is left out despite the highest count.
		db.insertContact("AMY", "", "TOK-A", "", "1", "no");
		db.insertContact("BOB", "", "TOK-B", "", "3", "no");
		db.insertContact("EVE", "", "TOK-E", "", "5", "yes");
		ListClass list = Robolectric.buildActivity(ListClass.class).setup().get();
		assertEquals(List.of("BOB", "AMY", "INVITE", "PLUS"), TestSupport.items(list.fev));
		View bob = row(list, 0);
		assertEquals("BOB", ((TextView) bob.findViewById(R.id.tv_name)).getText().toString());
		// Friend rows hide the plus button and the invite tile hides its name; only the plus tile
		// at position 3 shows the button.
		assertEquals(View.INVISIBLE, bob.findViewById(R.id.button_for_plus).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.tv_name).getVisibility());
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.button_for_plus).getVisibility());
		// Clicking the plus row as a list item starts nothing; adding goes only through its
		// button.
		list.fev.performItemClick(row(list, 3), 3, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void plusTileAddsANameTheServerKnowsAndReopensTheList() {
		// Registers BOB under TOK-B on the server directly, so the app's later lookup of that name
		// succeeds.
		new Xmlparse().getXmlFromUrl("http://api.example/yo/webservices/register.php?username=BOB&token_id=TOK-B");
		ListClass list = addFriendTyping("bob");
		// The lookup is still held, so nothing has started yet.
		assertNull(shadowOf(list).getNextStartedActivity());
		TestSupport.runBackgroundWork(background);
		assertEquals(ListClass.class.getName(), nextScreen(list));
		Cursor bob = db.getDataforusername("BOB");
		assertTrue(bob.moveToFirst());
		// The friend is stored with the token the server returned, a zero greeting count and not
		// blocked.
		assertEquals("TOK-B", bob.getString(bob.getColumnIndex("tokenid")));
		assertEquals("0", bob.getString(bob.getColumnIndex("msgsent")));
		assertEquals("no", bob.getString(bob.getColumnIndex("blocked")));
		assertEquals(List.of("BOB", "INVITE", "PLUS"), TestSupport.items(Robolectric.buildActivity(ListClass.class).setup().get().fev));
	}

	@Test
	public void plusTileRefusesUnknownNamesAndNeedsAConnectionAndTheServer() {
		// The server knows no NOBODY, so once the held lookup runs it ends in the does-not-exist
		// dialog.
		addFriendTyping("NOBODY");
		TestSupport.runBackgroundWork(background);
		assertEquals("This username does not exist ", TestSupport.latestDialogTitle());

		// With the server down the lookup fails and is reported with the same title as an offline
		// device.
		server.stop();
		addFriendTyping("BOB");
		TestSupport.runBackgroundWork(background);
		assertEquals("Please connect to internet", TestSupport.latestDialogTitle());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes isInternetConnection false, so the dialog appears at once
		// and no background work is queued.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		addFriendTyping("BOB");
		assertEquals("Please connect to internet", TestSupport.latestDialogTitle());
		// None of the three attempts stored a friend.
		assertEquals(0, db.getData().getCount());
	}

	@Test
	public void tappingAFriendSendsTheGreetingAndCountsIt() {
		db.insertContact("BOB", "", "TOK-B", "", "0", "no");
		ListClass list = Robolectric.buildActivity(ListClass.class).setup().get();
		// Tapping a friend opens a popup window whose greeting image sends the push.
		list.fev.performItemClick(row(list, 0), 0, 0);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.iv_salamaleikum).performClick();
		// Nothing reaches the server until the held task runs, so the send happens off the main
		// thread.
		assertTrue(server.pushes.isEmpty());
		TestSupport.runBackgroundWork(background);

		// The recorded push goes to BOB's token TOK-B and its greeting ends with the sender's
		// username ME.
		assertEquals(List.of("BOB TOK-B SALAAM ALAIKUM from ME"), server.pushes);
		Cursor bob = db.getDataforusername("BOB");
		assertTrue(bob.moveToFirst());
		// One greeting raises both BOB's msgsent and the person's totalsentmsg from 0 to 1.
		assertEquals("1", bob.getString(bob.getColumnIndex("msgsent")));
		Cursor me = db.getDataFromPersonDetails();
		assertTrue(me.moveToFirst());
		assertEquals("1", me.getString(me.getColumnIndex("totalsentmsg")));
		assertEquals(ListClass.class.getName(), nextScreen(list));
	}

	@Test
	public void longPressBlocksAFriendAndTheListDropsThem() {
		db.insertContact("BOB", "", "TOK-B", "", "0", "no");
		ListClass list = Robolectric.buildActivity(ListClass.class).setup().get();
		// Position 1 is the invite tile: the long press is consumed (true) but asks nothing; only
		// friend rows offer blocking.
		assertTrue(list.fev.getOnItemLongClickListener().onItemLongClick(list.fev, row(list, 1), 1, 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		list.fev.getOnItemLongClickListener().onItemLongClick(list.fev, row(list, 0), 0, 0);
		// Confirming sets blocked to yes and restarts the list, which then leaves BOB out.
		TestSupport.clickOk(ShadowAlertDialog.getLatestAlertDialog());

		Cursor bob = db.getDataforusername("BOB");
		assertTrue(bob.moveToFirst());
		assertEquals("yes", bob.getString(bob.getColumnIndex("blocked")));
		assertEquals(ListClass.class.getName(), nextScreen(list));
		assertEquals(List.of("INVITE", "PLUS"), TestSupport.items(Robolectric.buildActivity(ListClass.class).setup().get().fev));
	}

	@Test
	public void inviteTileSharesTextWithMyUsername() {
		ListClass list = Robolectric.buildActivity(ListClass.class).setup().get();
		// With no friends stored, position 0 is the invite tile.
		list.fev.performItemClick(row(list, 0), 0, 0);
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My username is ME "));
	}
}
