package iplay.yo.salaamalaikum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 10 to 14: settings, unblock, about, how it works and the interstitial ads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DBHelper db = new DBHelper(app);

	@Before
	public void signedUp() {
		db.insertContactPerson("REG-ME", "3", "ME", "secret", "device");
	}

	/** Taps the row and returns the intent it started. */
	private static Intent tap(Activity activity, ListView list, String item) {
		int position = TestSupport.items(list).indexOf(item);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void settingsTilesOpenWhatTheirHandlerSays() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		ListView list = setting.fev;
		assertEquals(List.of("ME", "SALAAM ALAIKUM  3", "UNBLOCK", "INVITE", "RATEUS", "HOW", "ABOUT SALAM ALAIKUM", "PLUS", "DONE"),
				TestSupport.items(list));
		assertEquals(UnBlockedClass.class.getName(), screen(tap(setting, list, "UNBLOCK")));
		Intent share = tap(setting, list, "INVITE").getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My username is ME "));
		Intent rate = tap(setting, list, "RATEUS");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=iplay.yo.salaamalaikum", rate.getDataString());
		assertEquals(How.class.getName(), screen(tap(setting, list, "HOW")));
		assertEquals(AboutClass.class.getName(), screen(tap(setting, list, "ABOUT SALAM ALAIKUM")));
		assertEquals(ListClass.class.getName(), screen(tap(setting, list, "DONE")));
		assertNull(tap(setting, list, "ME"));

		list.getAdapter().getView(7, null, list).findViewById(R.id.button_for_plus).performClick();
		assertEquals("ENTER USERNAME TO ADD", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void unblockingAFriendPutsThemBackOnTheFriendList() {
		db.insertContact("BOB", "", "TOK-B", "", "0", "yes");
		UnBlockedClass unblock = Robolectric.buildActivity(UnBlockedClass.class).setup().get();
		assertEquals(List.of("BOB", "DONE"), TestSupport.items(unblock.fev));
		assertNull(tap(unblock, unblock.fev, "BOB"));
		TestSupport.clickOk(ShadowAlertDialog.getLatestAlertDialog());

		assertEquals(UnBlockedClass.class.getName(), screen(shadowOf(unblock).getNextStartedActivity()));
		Cursor bob = db.getDataforusername("BOB");
		assertTrue(bob.moveToFirst());
		assertEquals("no", bob.getString(bob.getColumnIndex("blocked")));
		assertEquals(List.of("BOB", "INVITE", "PLUS"), TestSupport.items(Robolectric.buildActivity(ListClass.class).setup().get().fev));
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
