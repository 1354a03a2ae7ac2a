/*
 * Builds a settings list from every stored person-details row and a fixed set of menu keys, hands
 * it to SettingCustomAdapter for drawing, and turns taps on those keys into other screens, a share
 * chooser or the Google Play listing. The keys are plain strings compared with equals, both in the
 * click listener here and in the adapter, so renaming one means changing both places.
 * callwebservice fetches and parses a reply built from a username, token and message, then adds
 * one to that contact's msgsent and to the total in totalsentmsg through DBHelper. An interstitial
 * ad is requested at the end of onCreate and shown as soon as it loads.
 */
package iplay.yo.salaamalaikum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

public class Setting extends Activity implements AdListener{
	
	private SettingCustomAdapter adapter;

	private String name;

	/**
	 * One entry per person-details row, pairing username and registration token; after the read
	 * its size marks where the fixed entries start.
	 */
	ArrayList<SettingFetchData> data;

	/**
	 * The exact list the adapter draws and the click listener indexes by position: usernames
	 * first, then the eight fixed keys.
	 */
	ArrayList<String> AllValue;

	private DBHelper mydb;

	private String temp_str;

	ListView fev;

	private String temp_totalsentmsg;

	private String totalyo;
	private AlertDialog alertDialogforeditbox;



	private String username;
	 int Statecounter=0;
	 InterstitialAd interstitialAds=null;
	 private String Rahultest="Sam";
	private String tokenidfoitem;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activty);
	
		mydb = new DBHelper(this);
		
		fev=(ListView) findViewById(R.id.listviewfev);

		data=new ArrayList<SettingFetchData>();
	    AllValue = new ArrayList<String>();
			

	    
		Cursor rs = mydb.getDataFromPersonDetails();
		
		while(rs.moveToNext())
		{
			
			 String name=rs.getString(rs.getColumnIndex("username"));
			 String  tokenid=rs.getString(rs.getColumnIndex("registration"));
			 // Overwritten on every row, so after the loop it holds the last row's username, which
			 // INVITE shares.
			 Constant.usernameForshare=name;
			 
		
			 AllValue.add(name);
			 SettingFetchData item=new SettingFetchData(name,tokenid);
				data.add(item);
			
			 	
		}
		rs.close();
		

				
	    Cursor gettotalsentmsg = mydb.getDataFromPersonDetails();
		// Only the last row's count survives in totalyo; with no rows totalyo stays null.
		while(gettotalsentmsg.moveToNext())
		{
			
			String msg_sent=gettotalsentmsg.getString(gettotalsentmsg.getColumnIndex("totalsentmsg"));

			Log.d("update value from database msg sent", msg_sent);
			totalyo="SALAAM ALAIKUM  "+msg_sent;
			
		}
		gettotalsentmsg.close();
		


		// Only the last eight values of i match a branch, so the first data.size() passes add
		// nothing; with 2 users, i = 2..9 appends the eight keys and "DONE" lands at index 9. The
		// order of branches is the order on screen.
		for(int i=0 ; i <data.size()+8; i++)
		{
			
			if(i ==(data.size() ))
			{

				AllValue.add(totalyo);

			}
			else if(i==(data.size()+1))
			{
				
				AllValue.add("UNBLOCK");
			}
			else if(i==(data.size()+2))
			{
				
				AllValue.add("INVITE");
			}	
			else if(i==(data.size()+3))
			{
				
				AllValue.add("RATEUS");
			}
			else if(i==(data.size()+4))
			{
				
				AllValue.add("HOW");
			}	
			else if(i==(data.size()+5))
			{
				
				AllValue.add("ABOUT SALAM ALAIKUM");
			}
			
			else if(i==(data.size()+6))
			{
				
				AllValue.add("PLUS");
			}
			else if(i==(data.size()+7))
			{
				
				AllValue.add("DONE");
			}
			
		}
			 

 	    Log.d("AllValue", ""+AllValue);


		// The adapter copies AllValue, so later changes to AllValue do not reach it.
		adapter = new SettingCustomAdapter(this,R.layout.list_item,AllValue);



		fev.setAdapter(adapter);
		
		fev.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override
			 public void onItemClick(AdapterView<?> parent, View view,
			  int position, long id) {
				 // Positions line up because the adapter was built from this same list in this
				 // order; usernames, the total label and "PLUS" match no branch and do nothing
				 // here.
				 String obj = AllValue.get(position);
				 
			if(obj.equals("DONE"))
			{
				
				Intent listIntent=new Intent(Setting.this,ListClass.class);
				startActivity(listIntent);
				
			}
			if(obj.equals("INVITE"))
			{
				String user = Constant.usernameForshare;
				 Log.d("user", user);
				 sharemethod(user);
			}
			if(obj.equals("UNBLOCK"))
			{
				
				Intent unblockIntent=new Intent(Setting.this,UnBlockedClass.class);
				startActivity(unblockIntent);
				
				
			}
			if(obj.equals("ABOUT SALAM ALAIKUM"))
			{
				
				Intent aboutIntent=new Intent(Setting.this,AboutClass.class);
				startActivity(aboutIntent);
				
				
			}
			 if(obj.equals("RATEUS"))
			    {
				 Uri address = Uri.parse("https://play.google.com/store/apps/details?id=iplay.yo.salaamalaikum");
				 Intent openlink = new Intent(Intent.ACTION_VIEW, address);
				 startActivity(openlink);
				  
			    }
			   
			   if(obj.equals("HOW"))
			      {
				   Intent howIntent = new Intent(Setting.this,How.class);
					 startActivity(howIntent);
				  
			      }
			 	
			 }
			});
		
	   // This activity is the listener, so onReceiveAd fires once the ad is loaded.
	   interstitialAds= new InterstitialAd(this, getResources().getString(R.string.app_AD_id));
		interstitialAds.setAdListener(this);
		interstitialAds.loadAd(new AdRequest());
		
	
	
	}

	/**
	 * Each query value is Uri.encode'd; the parsed document is not kept, only the counters below
	 * change.
	 */
	public void callwebservice(String username,String tokenid) {
		String URL="http://api.example/yo/webservices/send_push.php?username="+ Uri.encode(username)+"&token_id="+Uri.encode(tokenid)+"&message="+Uri.encode(Rahultest);
		   
		   Log.d("URL", URL);
			Xmlparse parser = new Xmlparse();
			String xml = parser.getXmlFromUrl(URL); // getting XML from URL
				


			parser.getDomElement(xml); // getting DOM element

		
	
		
		
		Cursor rss = mydb.getDataforusername(username);

		while(rss.moveToNext())
		{
		String msg_sent=rss.getString(rss.getColumnIndex("msgsent"));	
        
		// Counters are stored as strings, so each is parsed, raised by one and written back; "4"
		// becomes "5", and a non-numeric value makes parseInt throw.
		int temp=(Integer.parseInt(msg_sent))+1;
		
		temp_str = String.valueOf(temp);
		mydb.updateContact(username,temp_str);
		
		}
		
		
		Cursor totalsentmsg = mydb.getDataFromPersonDetails();
		while(totalsentmsg.moveToNext())
		{
			
			String msg_sent=totalsentmsg.getString(totalsentmsg.getColumnIndex("totalsentmsg"));

			Log.d("come from database msg sent", msg_sent);
			int temp=(Integer.parseInt(msg_sent))+1;
			
			temp_totalsentmsg = String.valueOf(temp);
			// Every person-details row is written through key "1", so the total lives in that one
			// row.
			mydb.updateContactPerson("1",temp_totalsentmsg);
			
		}
		
		Cursor gettotalsentmsg = mydb.getDataFromPersonDetails();
		while(gettotalsentmsg.moveToNext())
		{
			
			String msg_sent=gettotalsentmsg.getString(gettotalsentmsg.getColumnIndex("totalsentmsg"));

			Log.d("update value from database msg sent", msg_sent);
		}
		

		
		Cursor dataCursor = mydb.getData();
		while(dataCursor.moveToNext())
		{
		String username1=dataCursor.getString(dataCursor.getColumnIndex("username"));	
		String msg_sent=dataCursor.getString(dataCursor.getColumnIndex("msgsent"));
        }
		
		
		
		
	}

	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_HOME) {
	            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	            Log.d("Home Button", "Clicked");
	        }  
	       
	        return super.onKeyDown(keyCode, event);
	    }

	
	/**
	 * The same invitation text, holding the username, goes under EXTRA_TEXT and under the
	 * ACTION_ATTACH_DATA key, and the user picks the target app from a chooser.
	 */
	public void sharemethod(String username) {
		
		String data="Add me on SALAM ALAIKUM messanger. My username is "+username+" (I love this free messanger. Download the free messanger app from Google Play here: https://play.google.com/store/apps/details?id=iplay.yo.salaamalaikum)";
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, data);
		intent.putExtra(Intent.ACTION_ATTACH_DATA, data);

		startActivity(Intent.createChooser(intent, "Share via"));
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
		// The ad is shown only if it reports ready; the other ad callbacks do nothing.
		if (interstitialAds.isReady()) {
			interstitialAds.show();
			}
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

	

	
	
	
}
