/*
 * Home screen that lists friends from DBHelper's contact table, followed by an INVITE tile and a
 * PLUS tile. Tapping a friend opens a popup with two greeting buttons. Each button sends through a
 * web service in an AsyncTask, raises the friend's and the overall sent counters, and relaunches
 * the activity to redraw. A long press offers to block a friend, and INVITE shares an invitation
 * text. The selected friend and the user's own name are passed through static Constant fields. An
 * interstitial ad is loaded at creation and shown once received.
 */
package iplay.yo.salaamalaikum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

public class ListClass extends Activity implements AdListener {
	ListView fev;
	ImageView setting_btn;
	private DBHelper mydb;
	/**
	 * Friends in cursor order, as name plus token id.
	 */
	ArrayList<FetchData> data = null;
	/**
	 * Mirrors data's names and adds "INVITE" and "PLUS" at the end, so for any position below
	 * data.size() AllValue.get(i) and data.get(i) are the same friend.
	 */
	ArrayList<String> AllValue = null;
	private String name;
	private CustomAdapter adapter;
	private String tokenidfoitem;
	private String username;
	protected Dialog alertDialog1;
	private String temp_str;
	private String temp_totalsentmsg;
	private AlertDialog alertDialogforeditbox;
	int Statecounter = 0;
	InterstitialAd interstitialAds = null;
	/**
	 * %20 is a URL-encoded space, so this joins the greeting and the sender's name as " from ".
	 */
	private String Msg = "%20from%20";
	final String KEY_ITEM = "send_push";
	final String KEY_PUSH_SUCCESS = "push_succes";

	private Handler mHandler = new Handler();
	private int mProgressStatus = 0;
	boolean isOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_class_activty);
		mydb = new DBHelper(this);
		Cursor personCursor = mydb.getDataFromPersonDetails();
		// Each row overwrites Constant.Usernameforindexone, so the last row's username wins; with
		// one row that is the user's own name.
		while (personCursor.moveToNext()) {
			String name = personCursor.getString(personCursor
					.getColumnIndex("username"));
			Constant.Usernameforindexone = name;
		}
		personCursor.close();
		fev = (ListView) findViewById(R.id.listviewfev);
		setting_btn = (ImageView) findViewById(R.id.iv_setting);
		data = new ArrayList<FetchData>();
		AllValue = new ArrayList<String>();
		Cursor rs = mydb.getData();
		while (rs.moveToNext()) {

			String name = rs.getString(rs
					.getColumnIndex("username"));
			String tokenid = rs.getString(rs
					.getColumnIndex("tokenid"));
			AllValue.add(name);
			FetchData obj = new FetchData(name, tokenid);
			data.add(obj);
		}
		rs.close();
		// Only the last two iterations add anything. With 3 friends, i=3 appends INVITE and i=4
		// appends PLUS, giving [a, b, c, INVITE, PLUS].
		for (int i = 0; i < data.size() + 2; i++) {
			if (i == data.size()) {
				AllValue.add("INVITE");
			} else if (i == data.size() + 1) {
				AllValue.add("PLUS");
			}
		}
		Log.d("AllValue", "" + AllValue);

		setting_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent settingIntent = new Intent(ListClass.this, Setting.class);
				startActivity(settingIntent);
			}
		});
		adapter = new CustomAdapter(this, R.layout.list_item, AllValue);

		fev.setAdapter(adapter);
		fev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The check is on the row's text, so it matches the tile by label, not by
				// position.
				if (AllValue.get(position).equals("INVITE")) {
					String user = Constant.Usernameforindexone;
					Log.d("user", user);
					sharemethod(user);
					// invite
				} else if (position < data.size()) {
					// a friend's row; the PLUS row is handled by its own button
					FetchData obj1 = data.get(position);
					username = obj1.getname();
					tokenidfoitem = obj1.gettokenid();
					Log.d("username", username);
					Log.d("tokenid_on list click", tokenidfoitem);
					// set static username for popup list
					Constant.usernameForshare = username;
					// Static copies let other screens read the chosen friend without extras on an
					// intent.
					Constant.usernameforsendmessage = username;
					Constant.tokenidforsendmessage = tokenidfoitem;
					fev.getAdapter().getView(position, view, parent);
					adapter.ShowProgress();

					// Inflate the sentmsgpopup layout
					LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View popupView = layoutInflater.inflate(
							R.layout.sentmsgpopup, null);
					// A new popup is built on every tap and sized to its content.
					final PopupWindow popupWindow = new PopupWindow(popupView,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					ImageView iv_salamaleikum = (ImageView) popupView
							.findViewById(R.id.iv_salamaleikum);
					iv_salamaleikum.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (CheckInternetConection.isInternetConnection(ListClass.this))
							{
								// username and tokenidfoitem are read from the fields when the
								// button is pressed, not when the popup was built; the long-press
								// handler also writes username.
								callwebservice(username, tokenidfoitem, Constant.sendmessage_salamaleikum);
							}
							else
							{
								Showspopupfornointernet();
							}
							
						}
					});

					ImageView iv_aleikumsalam = (ImageView) popupView
							.findViewById(R.id.iv_aleikumsalam);
					iv_aleikumsalam.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (CheckInternetConection.isInternetConnection(ListClass.this))
							{
								callwebservice(username, tokenidfoitem, Constant.sendmessage_aleikumsalam);
							}
							else
							{
								Showspopupfornointernet();
							}
							
						}
					});

					// Centred over the list view; no offset.
					popupWindow.showAtLocation(fev, Gravity.CENTER, 0, 0);
				}
			}

			
		});

		fev.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only friends can be blocked, not the INVITE and PLUS tiles.
				if (position < data.size()) {
					FetchData obj = data.get(position);
					username = obj.getname();
					ShowBlockbox(username);
				}
				// Returning true consumes the long press, so the item-click listener does not also
				// fire for it.
				return true;
			}

		});
		// The ad loads asynchronously; onReceiveAd shows it when it arrives.
		interstitialAds = new InterstitialAd(this,
				getResources().getString(R.string.app_AD_id));
		interstitialAds.setAdListener(this);
		interstitialAds.loadAd(new AdRequest());

	}

	// The greeting is sent off the main thread; the counts are then raised back on it.
	public void callwebservice(final String username2, String tokenidfoitem2,
			String message_yo) {
		// For greeting g and own name n this yields g%20from%20n, the text sent as the message
		// parameter.
		String lastmsg = message_yo + Msg + Constant.Usernameforindexone;
		Log.d("lastmsg", lastmsg);

		// Parameters are joined by plain concatenation; only lastmsg carries its own %20 encoding.
		final String URL = "http://messenger.example/yo/webservices/send_push.php?username="
				+ username2 + "&token_id=" + tokenidfoitem2
				+ "&message=" + lastmsg;
		Log.d("URL", URL);
		final Xmlparse parser = new Xmlparse();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Runs on a worker thread; the returned text goes to onPostExecute on the main
				// thread.
				return parser.getXmlFromUrl(URL); // getting XML
			}

			@Override
			protected void onPostExecute(String xml) {
				// The parsed result is not inspected, so the counters below rise after any
				// completed request.
				parser.getDomElement(xml); // getting DOM element
				// Every row matching username2 has its msgsent parsed, raised by one and written
				// back; a non-numeric value throws NumberFormatException.
				Cursor rss = mydb.getDataforusername(username2);
				while (rss.moveToNext()) {
					String msg_sent = rss.getString(rss
							.getColumnIndex("msgsent"));
					int temp = Integer.parseInt(msg_sent) + 1;
					temp_str = String.valueOf(temp);
					mydb.updateContact(username2, temp_str);

				}
				rss.close();
				// Each person-details row's count plus one is written to row "1"; with the single
				// row that onRegistered keeps, this is a plain increment.
				Cursor totalsentmsg = mydb.getDataFromPersonDetails();
				while (totalsentmsg.moveToNext()) {
					String msg_sent = totalsentmsg.getString(totalsentmsg
							.getColumnIndex("totalsentmsg"));
					Log.d("come from database msg sent", msg_sent);
					int temp = Integer.parseInt(msg_sent) + 1;
					temp_totalsentmsg = String.valueOf(temp);
					mydb.updateContactPerson("1", temp_totalsentmsg);

				}
				totalsentmsg.close();
				// Re-read only to log the stored total.
				Cursor gettotalsentmsg = mydb.getDataFromPersonDetails();
				while (gettotalsentmsg.moveToNext()) {
					String msg_sent = gettotalsentmsg.getString(gettotalsentmsg
							.getColumnIndex("totalsentmsg"));
					Log.d("update value from database msg sent", msg_sent);
				}
				gettotalsentmsg.close();
				// Starting a new instance rebuilds the list with fresh counts. finish() is not
				// called, so this instance stays below it on the back stack.
				Intent intent = new Intent(ListClass.this, ListClass.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		}.execute();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			Log.d("Home Button", "Clicked");

		}
		// Back sends the user to the home screen through a new-task home intent instead of closing
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		}
		return false;
	}

	/**
	 * Asks for confirmation, then marks the named contact as blocked and relaunches this screen so
	 * the list is rebuilt from getData.
	 */
	public void ShowBlockbox(final String username) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		TextView input = new TextView(this);
		input.setTextSize(25);
		input.setGravity(Gravity.CENTER_HORIZONTAL);
		input.setTextColor(Color.parseColor("#00BFFF"));
		input.setText("Block: '" + username + "'?");
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String user_name = username;
				Log.d("L", user_name);
				// Blocking is keyed on the username, not the token id.
				mydb.updateBlockedvalue(user_name, "yes");
				// Reads back every contact only to log its blocked value.
				Cursor cursor = mydb.getData();
		        while (cursor.moveToNext()) {
		            user_name = cursor.getString(cursor
		                    .getColumnIndex("username"));
		            String blocked = cursor.getString(cursor
		                    .getColumnIndex("blocked"));
		            Log.d("user name", user_name);
		            Log.d("blocked", blocked);
		      }
		        cursor.close();
				Intent intent = new Intent(ListClass.this, ListClass.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

			}
		});

		alert.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		alertDialogforeditbox = alert.create();
		alertDialogforeditbox.show();

	}

	public void sharemethod(String user) {

		// The invitation carries the user's own name so the recipient can add them.
		String data = "Add me on " + "SALAM ALAIKUM messanger. My username is " + user + " (I like this free messanger app. Download the free app from Google Play here: " + "https://play.google.com/store/apps/details?id=iplay.yo.salaamalaikum" + ")";
		Intent sharethrough = new Intent(android.content.Intent.ACTION_SEND);
		sharethrough.addCategory(Intent.CATEGORY_DEFAULT);
		sharethrough.setType("text/plain");
		sharethrough.putExtra(android.content.Intent.EXTRA_TEXT, data);
		sharethrough.putExtra(Intent.ACTION_ATTACH_DATA, data);
		// A chooser lets the user pick the app to share through.
		startActivity(Intent.createChooser(sharethrough, "Share via"));

	}
	public void Showspopupfornointernet()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
        
        // Not cancelable, so only the button closes the dialog.
        alertDialogBuilder.setTitle("Please connect to internet");
       
        
       
        
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Okey", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener dismisses through the field, which holds the dialog created
                        // below before it is shown.
                        alertDialog1.dismiss();
                    }
                });
        alertDialogBuilder.setIcon(R.drawable.icon);
        // create alert dialog
        alertDialog1 = alertDialogBuilder.create();
 
        // show it
        alertDialog1.show();
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Called once the ad has loaded; shown only if the library reports it ready.
		if (interstitialAds.isReady()) {
			interstitialAds.show();
		}

	}
}
