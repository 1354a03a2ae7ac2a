/*
 * Helpers shared by the Robolectric tests. deliverPush drives the push receiver and
 * GCMIntentService to completion; items and the dialog helpers read lists and operate
 * AlertDialogs; holdBackgroundWork and runBackgroundWork pause and release AsyncTasks; startServer
 * and stopServer route the JVM's plain HTTP to a local WebServicesServer. holdBackgroundWork must
 * run before the code under test starts its AsyncTask, and stopServer after each test so proxy
 * settings don't carry over.
 */
package iplay.yo.salaamalaikum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import webservices.WebServicesServer;

/** Delivers push intents as the device would, and points the app's hosts at the web services stand-in. */
final class TestSupport {

	private TestSupport() {
	}

	/** Broadcasts the push service's intent, then runs GCMIntentService on the intent the receiver hands on. */
	static void deliverPush(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast to its receiver, whose service start is
		// then taken as the next started service.
		shadowOf(Looper.getMainLooper()).idle();
		// Creating and starting the IntentService only queues the intent on its worker looper.
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The worker looper is found by its thread name, and idling it runs the queued intent
		// before this method returns.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("IntentService[GCMIntentService]")) {
				shadowOf(looper).idle();
			}
		}
	}

	/** The items a list shows, in order. */
	static List<String> items(ListView list) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The cast assumes every adapter item is a String label.
			items.add((String) list.getAdapter().getItem(i));
		}
		return items;
	}

	/** Taps the dialog's OK button and lets the main looper run its click. */
	static void clickOk(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click listener is delivered through the main looper, so idling it runs the
		// handler and whatever it starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/** Types into the add-friend box that is showing and taps OK. */
	static void submitTyping(String typed) {
		AlertDialog editbox = ShadowAlertDialog.getLatestAlertDialog();
		// Fails at once if the latest dialog is not the add-friend box.
		assertEquals("ENTER USERNAME TO ADD", shadowOf(editbox).getTitle().toString());
		((EditText) shadowOf(editbox).getView()).setText(typed);
		clickOk(editbox);
	}

	/** Holds the app's background work (its AsyncTasks) until runBackgroundWork. */
	static PausedExecutorService holdBackgroundWork() {
		PausedExecutorService background = new PausedExecutorService();
		// After this override, AsyncTask.execute queues on the paused executor instead of running.
		ShadowPausedAsyncTask.overrideExecutor(background);
		return background;
	}

	/** Runs the held background work off the main thread, then what it hands back to the main thread. */
	static void runBackgroundWork(PausedExecutorService background) {
		// runAll runs doInBackground; onPostExecute is then posted to the main looper, hence the
		// idle.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static WebServicesServer startServer() throws IOException {
		WebServicesServer server = new WebServicesServer(0);
		// These standard proxy properties send every plain-HTTP HttpURLConnection to the local
		// server, so the app's fixed host names reach it unchanged.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	static void stopServer(WebServicesServer server) {
		// Cleared before stopping, so no later connection is sent to a closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}
}
