/*
 * Lists the entries returned by DBHelper's getDataUnblock query in a ListView, adds a final "DONE"
 * row, and lets the user pick one entry to change. onCreate reads the cursor into two parallel
 * lists: the names shown through UnblockCustomAdapter, and FetchData objects holding each name and
 * token, so one list position indexes both. Tapping "DONE" opens Setting. Tapping a name opens a
 * confirmation dialog whose OK writes "no" as that user's blocked value and restarts this activity
 * so the list is rebuilt from the database. An interstitial ad is requested at creation and shown
 * as soon as it arrives.
 */
package iplay.yo.salaamalaikum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

public class UnBlockedClass extends Activity implements AdListener {
	
	// adapter for listview
	private UnblockCustomAdapter adapter;
	// global variable
	private String username, name,tokenidfoitem;
	// cursor database
	private DBHelper mydb;
	// xml list view id
	ListView fev;
	/**
	 * Display strings handed to the adapter: one username per database row in cursor order, then a
	 * single "DONE" entry at the end.
	 */
	ArrayList<String> AllValue;
	private AlertDialog alertDialogforeditbox;
	/**
	 * Row objects parallel to AllValue, so index i here holds the name and token for AllValue's
	 * index i; the "DONE" position has no entry here.
	 */
	ArrayList<FetchData> data;
	int Statecounter = 0;
	InterstitialAd interstitialAds=null;
    private String Rahultest="Jordan";
    boolean isOpened=false;
   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unblock_activity);
		
		// Initializing database
		mydb = new DBHelper(this);
		
		// Get xml list view
		fev = (ListView) findViewById(R.id.listviewfev);
		
		// Create ArrayList
		data = new ArrayList<FetchData>();
		
		// Create arraylist
		AllValue = new ArrayList<String>();
		
		// Get all blocked entries from database
		Cursor rs = mydb.getDataUnblock();
		
		// Walk through every row
		while (rs.moveToNext()) {
			// Read username and token id
			String name = rs.getString(rs
					.getColumnIndex("username"));
			String tokenid=rs.getString(rs.getColumnIndex("tokenid"));
			AllValue.add(name);
			FetchData item = new FetchData(name,tokenid);
			data.add(item);	
			
		}
		rs.close();
		
		
		// The loop runs data.size()+1 times and only the last pass matches, so exactly one "DONE"
		// is appended after the names; with rows a and b, AllValue becomes [a, b, DONE].
		for (int i = 0; i < data.size()+1; i++) {
			
			if (i == data.size()) {

				AllValue.add("DONE");
			}
		}
		Log.d("AllValue", AllValue+"");
		
		// Create object for adapter
		adapter = new UnblockCustomAdapter(this, R.layout.list_item, AllValue);
		
		// Set adapter
		fev.setAdapter(adapter);
		
		// To perform listview item
		fev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						
						Log.d("allvaliue", AllValue+"");
						
						// Get position value
						if (AllValue.get(position).equals("DONE")) {
							// The "DONE" row is checked first because its position equals
							// data.size() and has no FetchData behind it.
							Intent settingIntent = new Intent(UnBlockedClass.this,
									Setting.class);
							startActivity(settingIntent);
						} else {
							
							// Only positions before "DONE" reach here, and all of them are below
							// data.size(), so this object matches the tapped name.
							FetchData obj = data.get(position);
							
							// Get username
							username = obj.getname();
							ShowUnblockbox(username);
						}
					}
		});
		
		// Intitalizing Interstital ad
		interstitialAds = new InterstitialAd(this,
				getResources().getString(R.string.app_AD_id));
		// The listener is attached before loadAd so that onReceiveAd runs and can show the ad once
		// it is loaded.
		interstitialAds.setAdListener(this);
		interstitialAds.loadAd(new AdRequest());
	}
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				
				Log.d("Home Button", "Clicked");
				
			}
			return super.onKeyDown(keyCode, event);
			
		}
	
	/**
	 * Builds a dialog with a centred label naming the user; OK updates that user's row and reloads
	 * the screen, CANCEL only closes it, and the dialog is kept in alertDialogforeditbox.
	 */
	public void ShowUnblockbox(final String username) {
        
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		TextView input = new TextView(this);
		
		input.setTextSize(25);
      
		input.setGravity(Gravity.CENTER_HORIZONTAL);
       
		input.setTextColor(Color.parseColor("#00BFFF"));
       
		// Set text
		input.setText("Block: '"+username+"'?");

		// Set view
		alert.setView(input);

		// To perform ok
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				Log.d("L",username);
				
				// Update
				mydb.updateBlockedvalue(username, "no");

				// Initialize
				Cursor cursor = mydb.getData();

				// This pass over every row of getData only logs each username and blocked value;
				// nothing read here feeds the list.
				while (cursor.moveToNext()) {

					String user_name = cursor.getString(cursor
							.getColumnIndex("username"));

					String blocked = cursor.getString(cursor
							.getColumnIndex("blocked"));
					
					Log.d("user name",user_name);
					Log.d("blocked",blocked);

				}
				cursor.close();

				Intent intent = new Intent(UnBlockedClass.this,
						UnBlockedClass.class);
				// The restart has no transition animation, so the swap to the fresh copy, which
				// rereads the database in onCreate, is not animated.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				// the new copy shows the list; this one would go stale
				finish();

			}
		});

		// To perform cancel
		alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Cancelled.
								dialog.cancel();
							}
						});

		alertDialogforeditbox = alert.create();
		alertDialogforeditbox.show();
		
	}
	@Override
	public void onDismissScreen(Ad arg0) {
	
}
	
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	
}

	
	@Override
	public void onLeaveApplication(Ad arg0) {
	
}

	@Override
	public void onPresentScreen(Ad arg0) {
	
}

	@Override
	public void onReceiveAd(Ad arg0) {
	// The ad is shown only when the SDK reports it ready, right after loading completes.
	if (interstitialAds.isReady()) {
			interstitialAds.show();
		}
}

}
