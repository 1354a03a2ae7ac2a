/*
 * Launches the app as the launcher would and prints its screens. open builds whichever activity an
 * intent names and report walks its content view depth-first, printing one line per view with its
 * class, resource entry name and TextView text, indented two more spaces per level. start opens
 * the launch activity, advances the main looper five seconds so its delayed hand-off fires, then
 * opens and prints the activity that was started.
 */
package iplay.yo.salaamalaikum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import webservices.WebServicesServer;

/**
 * The start, not a test (left out of the test run): launches the app from the manifest's launcher
 * entry as Android would, with the web services stand-in running, lets the splash delay pass and
 * reports the screen it opened and what it shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// asSubclass fails with ClassCastException if the named class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("screen: " + screen.getSimpleName());
		report(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		return activity;
	}

	private static void report(View view, String indent) {
		// Views without an id are printed without a name, because getResourceEntryName needs a
		// real resource id.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				report(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void start() throws Exception {
		WebServicesServer server = TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Five seconds covers the splash delay, which StartTest places between four and five
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		open(shadowOf(splash).getNextStartedActivity());
		TestSupport.stopServer(server);
	}
}
