/*
 * Robolectric tests for Setting, UnBlockedClass, AboutClass, How and the interstitial ad callback:
 * where each settings tile leads, adding a friend from Settings or from the unblock screen,
 * unblocking, Back handling and the about screen. Setup stores person ME with a sent count of 3,
 * starts the local server with BOB registered under TOK-B, and holds AsyncTasks so each test can
 * check dialogs before and after a lookup runs.
 */
package iplay.yo.salaamalaikum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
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

/** Settings, unblock, about, how it works and the interstitial ads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DBHelper db = new DBHelper(app);
	private WebServicesServer server;
	private PausedExecutorService background;

	@Before
	public void signedUp() throws Exception {
		// The second argument is the person's sent count, which the settings list shows as "SALAAM
		// ALAIKUM  3".
		db.insertContactPerson("REG-ME", "3", "ME", "secret", "device");
		server = TestSupport.startServer();
		background = TestSupport.holdBackgroundWork();
		// Sent straight to the server before any activity, so later lookups of BOB succeed.
		new Xmlparse().getXmlFromUrl("http://api.example/yo/webservices/register.php?username=BOB&token_id=TOK-B");
	}

	@After
	public void stopServer() {
		TestSupport.stopServer(server);
	}

	/** Taps the row and returns the intent it started. */
	private static Intent tap(Activity activity, ListView list, String item) {
		// Finds the row by its label, so the test doesn't depend on tile positions.
		int position = TestSupport.items(list).indexOf(item);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Null when the tap started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void settingsTilesOpenWhatTheirHandlerSays() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		ListView list = setting.fev;
		// The list mixes labels and item keys; the greeting count 3 comes from the person row set
		// up above.
		assertEquals(List.of("ME", "SALAAM ALAIKUM  3", "UNBLOCK", "INVITE", "RATEUS", "HOW", "ABOUT SALAM ALAIKUM", "PLUS", "DONE"),
				TestSupport.items(list));
		assertEquals(UnBlockedClass.class.getName(), screen(tap(setting, list, "UNBLOCK")));
		Intent share = tap(setting, list, "INVITE").getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My username is ME "));
		Intent rate = tap(setting, list, "RATEUS");
		// RATEUS opens the app's store page with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=iplay.yo.salaamalaikum", rate.getDataString());
		assertEquals(How.class.getName(), screen(tap(setting, list, "HOW")));
		assertEquals(AboutClass.class.getName(), screen(tap(setting, list, "ABOUT SALAM ALAIKUM")));
		assertEquals(ListClass.class.getName(), screen(tap(setting, list, "DONE")));
		// The ME tile starts nothing.
		assertNull(tap(setting, list, "ME"));

	}

	@Test
	public void settingsPlusTileLooksTheNameUpOffTheMainThread() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// Position 7 is the PLUS tile in the order listed above.
		setting.fev.getAdapter().getView(7, null, setting.fev).findViewById(R.id.button_for_plus).performClick();
		TestSupport.submitTyping("NOBODY");
		// Right after OK the add-friend box is still the latest dialog, because the lookup has not
		// run yet.
		assertEquals("ENTER USERNAME TO ADD", TestSupport.latestDialogTitle());
		TestSupport.runBackgroundWork(background);
		assertEquals("This username does not exist ", TestSupport.latestDialogTitle());

		setting.fev.getAdapter().getView(7, null, setting.fev).findViewById(R.id.button_for_plus).performClick();
		TestSupport.submitTyping("BOB");
		TestSupport.runBackgroundWork(background);
		assertEquals(ListClass.class.getName(), screen(shadowOf(setting).getNextStartedActivity()));
		// BOB is stored exactly once.
		assertEquals(1, db.getDataforusername("BOB").getCount());
	}

	@Test
	public void unblockAdaptersEditBoxTrimsTheNameAndNeedsAConnection() {
		UnBlockedClass unblock = Robolectric.buildActivity(UnBlockedClass.class).setup().get();
		UnblockCustomAdapter adapter = (UnblockCustomAdapter) unblock.fev.getAdapter();
		// ShowEditbox opens the same add-friend box as the plus tiles.
		adapter.ShowEditbox();
		TestSupport.submitTyping("NOBODY");
		TestSupport.runBackgroundWork(background);
		assertEquals("This username does not exist ", TestSupport.latestDialogTitle());

		adapter.ShowEditbox();
		// Spaces around the name are trimmed before the lookup, so " BOB " finds BOB.
		TestSupport.submitTyping(" BOB ");
		// Nothing starts before the held lookup runs.
		assertNull(shadowOf(unblock).getNextStartedActivity());
		TestSupport.runBackgroundWork(background);
		assertEquals(ListClass.class.getName(), screen(shadowOf(unblock).getNextStartedActivity()));
		assertEquals(1, db.getDataforusername("BOB").getCount());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		adapter.ShowEditbox();
		TestSupport.submitTyping("BOB");
		// Offline, the dialog appears at once without any background work.
		assertEquals("Please connect to internet", TestSupport.latestDialogTitle());
	}

	@Test
	public void backKeyLeavesSettingsAndUnblock() {
		Activity setting = Robolectric.buildActivity(Setting.class).setup().get();
		Activity unblock = Robolectric.buildActivity(UnBlockedClass.class).setup().get();
		for (Activity activity : new Activity[] { setting, unblock }) {
			// Both key-down and key-up are dispatched, as a real Back press would send; each
			// screen must finish.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void unblockingAFriendPutsThemBackOnTheFriendList() {
		// BOB starts blocked, so he is listed on the unblock screen and not on the friend list.
		db.insertContact("BOB", "", "TOK-B", "", "0", "yes");
		UnBlockedClass unblock = Robolectric.buildActivity(UnBlockedClass.class).setup().get();
		assertEquals(List.of("BOB", "DONE"), TestSupport.items(unblock.fev));
		// Tapping a blocked friend starts nothing; it asks for confirmation first.
		assertNull(tap(unblock, unblock.fev, "BOB"));
		TestSupport.clickOk(ShadowAlertDialog.getLatestAlertDialog());

		// After OK the unblock screen restarts itself, and BOB is back on the friend list.
		assertEquals(UnBlockedClass.class.getName(), screen(shadowOf(unblock).getNextStartedActivity()));
		Cursor bob = db.getDataforusername("BOB");
		assertTrue(bob.moveToFirst());
		assertEquals("no", bob.getString(bob.getColumnIndex("blocked")));
		assertEquals(List.of("BOB", "INVITE", "PLUS"), TestSupport.items(Robolectric.buildActivity(ListClass.class).setup().get().fev));
		// DONE leads back to Setting.
		assertEquals(Setting.class.getName(), screen(tap(unblock, unblock.fev, "DONE")));
	}

	@Test
	public void aboutShowsItsViewsAndDoneClosesIt() {
		AboutClass about = Robolectric.buildActivity(AboutClass.class).setup().get();
		assertNotNull(about.rl_main);
		assertNotNull(about.rl_webview);
		assertNotNull(about.iv_back);
		about.iv_done.performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void howOpensFromAboutAndClosesOnDone() {
		AboutClass about = Robolectric.buildActivity(AboutClass.class).setup().get();
		about.iv_how.performClick();
		Intent opened = shadowOf(about).getNextStartedActivity();
		assertEquals(How.class.getName(), screen(opened));
		// How is built from the exact intent AboutClass started.
		How how = Robolectric.buildActivity(How.class, opened).setup().get();
		assertFalse(how.isFinishing());
		how.iv_done.performClick();
		assertTrue(how.isFinishing());
	}

	@Test
	public void interstitialAdsShowNothingWithoutAnAdNetwork() {
		ListClass list = Robolectric.buildActivity(ListClass.class).setup().get();
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		UnBlockedClass unblock = Robolectric.buildActivity(UnBlockedClass.class).setup().get();
		AboutClass about = Robolectric.buildActivity(AboutClass.class).setup().get();
		// onReceiveAd is called directly with each screen's own ad object; none of them starts a
		// screen or finishes in response.
		list.onReceiveAd(list.interstitialAds);
		setting.onReceiveAd(setting.interstitialAds);
		unblock.onReceiveAd(unblock.interstitialAds);
		about.onReceiveAd(about.interstitialAds);
		for (Activity activity : new Activity[] { list, setting, unblock, about }) {
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(activity.isFinishing());
		}
	}
}
