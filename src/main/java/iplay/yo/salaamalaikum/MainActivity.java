/*
 * On submit it checks for a network, builds one register query from the upper-cased username, the
 * password, the push registration id and the Android ID, and sends it on an AsyncTask. When that
 * request returns, whatever it returned, the person row is rewritten with the typed name, password
 * and device id, the friend list opens and this screen finishes. Without a network it only shows a
 * dialog and sends nothing.
 */
package iplay.yo.salaamalaikum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

/**
 * Sign-up: registers the chosen username and password with the server under the push
 * registration id, and puts them in place of the placeholder user that GCMIntentService stored.
 */
public class MainActivity extends Activity {
	/**
	 * Static, so it outlives this activity; set in onCreate from ANDROID_ID, stored in the person
	 * row on sign-up and read back by StartTest.
	 */
	public static String m_deviceId;
	EditText edt_username, edt_password;
	ImageView iv_subbmit;
	private DBHelper mydb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		mydb = new DBHelper(this);
		m_deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		iv_subbmit = (ImageView) findViewById(R.id.iv_subbmit);
		iv_subbmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CheckInternetConection.isInternetConnection(MainActivity.this)) {
					// Upper-casing here means typing "ali" registers and stores "ALI", as
					// StartTest checks.
					final String username = edt_username.getText().toString().toUpperCase();
					final String password = edt_password.getText().toString();
					// Every value goes through Uri.encode, so a space, '&' or '=' in a name or
					// password stays inside its own parameter instead of splitting the query.
					final String URL = "http://api.example/yo/webservices/register.php?username=" + Uri.encode(username)
							+ "&password=" + Uri.encode(password)
							+ "&token_id=" + Uri.encode(GCMRegistrar.getRegistrationId(MainActivity.this))
							+ "&device_id=" + Uri.encode(m_deviceId);
					Log.d("URL", URL);
					// The request runs off the main thread; the friend list opens once it is sent.
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							// getXmlFromUrl returns null on any network failure rather than
							// throwing.
							return new Xmlparse().getXmlFromUrl(URL);
						}

						@Override
						protected void onPostExecute(String xml) {
							// Runs on the main thread after the request has finished; xml is not
							// inspected before the local row is updated.
							mydb.updateDatainRegister("1", username, password, m_deviceId);
							startActivity(new Intent(MainActivity.this, ListClass.class));
							// Finishing removes sign-up from the back stack, so Back from the
							// friend list does not return here.
							finish();
						}
					}.execute();
				} else {
					new AlertDialog.Builder(MainActivity.this).setTitle("Please connect to internet")
							.setCancelable(false).setPositiveButton("Okey", null)
							.setIcon(R.drawable.icon).show();
				}
			}
		});
	}
}
