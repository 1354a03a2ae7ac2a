/*
 * Robolectric tests of launch and sign-up. SplashScreen is the launcher entry: it requests push
 * registration and, after its delay, routes to sign-up until a user has signed up and to the
 * friend list afterwards. A REGISTRATION intent stores a placeholder person row that later
 * registrations overwrite, and sign-up replaces its credentials and registers the user with the
 * local server.
 */
package iplay.yo.salaamalaikum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import webservices.WebServicesServer;

/** Launch and route, push registration, sign-up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private WebServicesServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		TestSupport.stopServer(server);
	}

	private String screenAfterSplash() {
		// Builds the splash, lets its delay pass, checks it finished, and returns the class of the
		// activity it started.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherOpensSplashWhichRegistersAndRoutesToSignUpAfterItsDelay() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		// The registration request goes out as a service intent while the splash is set up.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
		// Nothing starts after 4 seconds but something has by 5, so the delay lies in (4, 5]
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashRoutesASignedUpUserToTheFriendList() {
		new DBHelper(app).insertContactPerson("REG-1", "0", "ALI", "secret", "device");
		assertEquals(ListClass.class.getName(), screenAfterSplash());
	}

	@Test
	public void registrationStoresThePlaceholderUserAndIsKeptForTheNextLaunch() {
		TestSupport.deliverPush(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-1"));
		// A second registration id overwrites the first instead of adding a row.
		TestSupport.deliverPush(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-2"));
		assertEquals(1, new DBHelper(app).numberOfRowsFromPersonDetails());
		Cursor row = new DBHelper(app).getDataFromPersonDetails();
		assertTrue(row.moveToFirst());
		assertEquals("REG-2", row.getString(row.getColumnIndex("registration")));
		assertEquals("0", row.getString(row.getColumnIndex("totalsentmsg")));
		// Until sign-up the row holds fixed placeholder credentials and routes the splash to
		// sign-up.
		assertEquals("SHAKtiMAAN_bhy", row.getString(row.getColumnIndex("username")));
		assertEquals("SHAKTISHALA", row.getString(row.getColumnIndex("password")));
		assertEquals(MainActivity.class.getName(), screenAfterSplash());
		// deliverPush already consumed its own service starts, so null here means this launch
		// requested no new registration.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void signUpReplacesThePlaceholderRegistersWithTheServerAndOpensTheFriendList() {
		TestSupport.deliverPush(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-1"));
		// Held before the activity is built, so the register request waits until
		// runBackgroundWork.
		PausedExecutorService background = TestSupport.holdBackgroundWork();
		MainActivity signUp = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Typed in lower case; it is stored as ALI.
		signUp.edt_username.setText("ali");
		signUp.edt_password.setText("secret");
		signUp.iv_subbmit.performClick();
		TestSupport.runBackgroundWork(background);

		assertEquals(ListClass.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signUp.isFinishing());
		Cursor row = new DBHelper(app).getDataFromPersonDetails();
		assertTrue(row.moveToFirst());
		assertEquals("ALI", row.getString(row.getColumnIndex("username")));
		assertEquals("secret", row.getString(row.getColumnIndex("password")));
		assertEquals(MainActivity.m_deviceId, row.getString(row.getColumnIndex("deviceid")));
		// Asking the server's add_friend service for ALI shows that the register request carried
		// the REG-1 token.
		String known = new Xmlparse().getXmlFromUrl("http://api.example/yo/webservices/add_friend.php?username=ALI");
		assertTrue(known, known.contains("<token_id>REG-1</token_id>"));
		assertEquals(ListClass.class.getName(), screenAfterSplash());
	}
}
