/*
 * Shows a splash layout, makes sure the device has a GCM registration id, and after five seconds
 * opens MainActivity or ListClass depending on whether a username is stored. GCMRegistrar checks
 * the device and manifest first; an empty registration id starts registration with SENDER_ID, an
 * id already marked on the server only shows a toast, and any other case runs mRegisterTask. The
 * username comes from the first person-details row, and a delayed Runnable on the main thread
 * reads it to choose the next screen. The splash finishes itself before starting that screen, so
 * Back does not return to it.
 */
package iplay.yo.salaamalaikum;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class SplashScreen extends Activity
{


	static final String SENDER_ID="YOUR_GCM_SENDER_ID";
	TextView lblMessage;
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String m_deviceId;
	 static String regId;
     private DBHelper mydb;
   
	private  String username;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.splash_screen);
		mydb = new DBHelper(this);
		    
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);

        // Make sure the manifest was properly set
        GCMRegistrar.checkManifest(this);

        
        // GCMRegistrar returns an empty string when the device has no registration id yet.
        regId=GCMRegistrar.getRegistrationId(this);
        
        
        
        
        Log.d("regId", regId);
        
        
        
        
        // Check if regid already presents
        if (regId.equals(""))
        {

            // Registration is not present, register now with GCM
            GCMRegistrar.register(this, SENDER_ID);
        }
        else
        {
            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this))
            {
                // Skips registration.

                Toast
                        .makeText(getApplicationContext(),
                                "Already registered with GCM",
                                Toast.LENGTH_LONG).show();
            }
            else
            {

                mRegisterTask = new AsyncTask<Void, Void, Void>()
                {

                    @Override
                    protected Void doInBackground(Void... params)
                    {

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result)
                    {
                        mRegisterTask = null;
                    }

                };

                mRegisterTask.execute(null, null, null);
            }
        }
        
        Cursor rs = mydb.getDataFromPersonDetails();
        Log.d("splash", "splash");
        

      // Only the first row is read; with no rows username stays null.
      if (rs.moveToFirst()) {


		 this.username = rs.getString(rs.getColumnIndex("username")); 
		 Log.d("username", username);
    	 
		}
      rs.close();
       
		
		
		
		
        Handler handler=new Handler();
	     // Runs on the main thread after 5000 ms, by which time onCreate has set or left null the
	     // username.
	     handler.postDelayed(new Runnable(){
	    	 private boolean rowExists;

	    	 public void run(){
	    		 
	    		    // Null is replaced by the marker string so both "no row" and that exact stored
	    		    // name go to MainActivity; e.g. a fresh install with an empty table opens
	    		    // MainActivity.
	    		    if(username==null)
       	    	 {
       	    		 username="SHAKtiMAAN_bhy";
       
       	    	 }
	    		 
	    		 
	    		 if(username.equals("SHAKtiMAAN_bhy"))
	    		{
	    		 Intent i=new Intent();
	    	     i.setClass(SplashScreen.this, MainActivity.class);
	    	     SplashScreen.this.finish();
	    	     startActivity(i);
	    	
	    	 }
	    	 else	    	 {
	    		Intent i=new Intent();
	    	     i.setClass(SplashScreen.this, ListClass.class);
	    	     SplashScreen.this.finish();
	    	     startActivity(i);
	    	 }
	    			     
	    			    
	       }
		}, 5000);
	
	}


}
