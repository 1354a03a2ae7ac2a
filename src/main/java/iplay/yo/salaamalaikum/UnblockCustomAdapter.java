/*
 * Renders the rows of the blocked-users list and runs the add-a-friend flow behind each row's
 * button. getView fills list_item rows from a private copy of the strings, showing the done image
 * for the "DONE" entry and a name for every other one. The button opens ShowEditbox, where the
 * Enter key or OK sends the trimmed username to addwebservice. That method fetches XML from the
 * add_friend web service off the main thread, then on the main thread shows a "does not exist" or
 * no-connection dialog, or stores the returned token through DBHelper and opens ListClass. Dialogs
 * are kept in fields so that their own buttons can dismiss them.
 */
package iplay.yo.salaamalaikum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UnblockCustomAdapter extends ArrayAdapter<String> {
	
	Context context;
	/**
	 * getView reads items by position from this copy, which the constructor fills.
	 */
	private ArrayList<String> menuItems;
	/**
	 * Reassigned each time a new row is inflated; the click and editor handlers read the holder
	 * through this field rather than from their own row.
	 */
	private ViewHolder viewHolder;
	AlertDialog alertDialog;
	private TextView for_add_friend1;
	/**
	 * Set from the last <user> node of a web-service reply.
	 */
	private String usename, tokenid;
	private DBHelper mydb;
	/**
	 * Tag names looked up in the add_friend XML reply.
	 */
	final String KEY_ITEM = "user";
	final String KEY_USER_NAME = "user_name";
	final String KEY_TOKEN_ID = "token_id";
	private EditText input;
	private String name;
	private AlertDialog alertDialogforeditbox;
	protected Dialog alertDialog1;
	/**
	 * Stored with every new contact: "0" for messages sent and "no" for blocked.
	 */
	String msgsent = "0";
	private String blocked = "no";
	InputMethodManager imm;
	
	// Constructor
	public UnblockCustomAdapter(Context context, int textViewResourceId,
			ArrayList<String> menuItems) {
		super(context, textViewResourceId, menuItems);
		
		this.menuItems = new ArrayList<String>();
		
		// Copies the items, so later changes to the caller's list do not reach this field.
		this.menuItems.addAll(menuItems);
		
		this.context = context;
		
		// Initializing db
		mydb = new DBHelper(context);
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Create layout inflator
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Only a fresh inflation creates a holder and a button listener; a recycled view keeps its
		// holder in its tag and only has its tags reset to the new item's text.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.list_item, null);
			
			// Create variable
			viewHolder = new ViewHolder();
			
			// Intitalize
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imageview_plus);
			viewHolder.toclickon_plus_sign = (Button) convertView.findViewById(R.id.button_for_plus);
			
			// When we click on button
			viewHolder.toclickon_plus_sign.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.toclickon_plus_sign.setVisibility(View.VISIBLE);
					ShowEditbox();
				}
			});
			
			// Set
			convertView.setTag(viewHolder);
			
			// Get text
			viewHolder.name.setTag(menuItems.get(position));
			viewHolder.image.setTag(menuItems.get(position));
			viewHolder.toclickon_plus_sign.setTag(menuItems.get(position));
		
		} else {
			
			// Get
			((ViewHolder) convertView.getTag()).name.setTag(menuItems.get(position));
			
			((ViewHolder) convertView.getTag()).image.setTag(menuItems.get(position));
			
			((ViewHolder) convertView.getTag()).toclickon_plus_sign.setTag(menuItems.get(position));
			
		}
		
		// Create new view holder
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// Visibility is set in both branches because a recycled view may last have shown the other
		// kind of row; the plus button ends up hidden in both.
		if (menuItems.get(position).equals("DONE")) {
			
			holder.image.setBackgroundResource(R.drawable.done);
			holder.name.setVisibility(View.INVISIBLE);
			holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
		} else {
			
			holder.image.setBackgroundResource(R.drawable.item);
			holder.name.setVisibility(View.VISIBLE);
			holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
			holder.name.setText(menuItems.get(position));
		} 
		
		return convertView;
	}
	
	
	// The lookup runs off the main thread; its answer is handled back on it.
	public void addwebservice(final String name)
	  {
  
	    // Uri.encode percent-escapes the name so that spaces or '&' cannot break the query string;
	    // for example, "A B" is sent as "A%20B".
	    final String URL = "http://yoapp.example/yo/webservices/add_friend.php?username="
	        + Uri.encode(name);
	    Log.d("URL", URL);
	    
	    // Create xml object
	    final Xmlparse parser = new Xmlparse();
	    new AsyncTask<Void, Void, String>()
	    {
	      @Override
	      protected String doInBackground(Void... params)
	      {
	        // The network fetch runs here on a background thread, and its string is passed to
	        // onPostExecute.
	        return parser.getXmlFromUrl(URL); // getting XML from URL
	      }
	      
	      @Override
	      protected void onPostExecute(String xml)
	      {
	        Document doc = parser.getDomElement(xml); // getting DOM element
	        // no answer means no connection
	        if (doc == null)
	        {
	          Showspopupfornointernet();
	          return;
	        }
	        NodeList nl = doc.getElementsByTagName(KEY_ITEM);
	        
	        // looping through all user nodes <user>; none leaves the token empty
	        tokenid = "";
	        // Each node overwrites usename and tokenid, so when a reply has several <user> nodes,
	        // the last one decides the result.
	        for (int i = 0; i < nl.getLength(); i++)
	        {
	          Element e = (Element) nl.item(i);
	          // read user name and token id of the node
	          usename = parser.getValue(e, KEY_USER_NAME);
	          tokenid = parser.getValue(e, KEY_TOKEN_ID);
	          Log.d("usename", usename);
	          Log.d("tokenid", tokenid);
	        }
	        
	        // An empty token is taken to mean the username was not found.
	        if (tokenid.equals(""))
	        {
	          Show();
	        }
	        else
	        {
	          // Stores the name as the user typed it rather than usename from the reply, together
	          // with the token; the other two fields are empty strings.
	          mydb.insertContact(name, "", tokenid, "", msgsent, blocked);
	          
	          // intent object
	          Intent intent = new Intent(context, ListClass.class);
	          context.startActivity(intent);
	        }
	      }
	    }.execute();
	  }
	
	
	/**
	 * Shows a dialog that Back cannot cancel; only Okey closes it, through the alertDialog field
	 * assigned below.
	 */
	public void Show()
	  {
  
	    // create an alert builder
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    // set title
	    alertDialogBuilder.setTitle("This username does not exist ");
	    
	    // set dialog message
	    alertDialogBuilder.setCancelable(false).setPositiveButton("Okey",
	        new DialogInterface.OnClickListener()
	        {
	          public void onClick(DialogInterface dialog, int id)
	          {
	            // if this button is clicked, close the dialog
				alertDialog.dismiss();
	          }
	        });
	    alertDialogBuilder.setIcon(R.drawable.icon);
	    // create alert dialog
	    alertDialog = alertDialogBuilder.create();
	    
	    // show it
	    alertDialog.show();
	    
	  }
	

	public void ShowEditbox()
	  {
  
	    AlertDialog.Builder alert = new AlertDialog.Builder(context);
	    
	    alert.setTitle("ENTER USERNAME TO ADD");
	    input = new EditText(context);
	    // Shows the keyboard in capitals; the typed text is sent as entered, apart from trimming.
	    input.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
	    alert.setView(input);
	    
	    InputMethodManager imm = (InputMethodManager) context
	        .getSystemService(context.INPUT_METHOD_SERVICE);
	    // SHOW_FORCED opens the keyboard as the dialog appears; OK and CANCEL later toggle it with
	    // HIDE_IMPLICIT_ONLY to close it.
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	    
	    input.setOnEditorActionListener(new TextView.OnEditorActionListener()
	    {
	      
	      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	      {
	        // The event is null for IME actions, so it is checked before its key code is read;
	        // either a hardware Enter or the Done action submits.
	        if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
	            || (actionId == EditorInfo.IME_ACTION_DONE))
	        {
	          
	          viewHolder.image.setVisibility(View.VISIBLE);
	          viewHolder.toclickon_plus_sign.setVisibility(View.VISIBLE);
	          // closes as OK does, so the name is not submitted twice
	          alertDialogforeditbox.dismiss();
	          
	          if (CheckInternetConection.isInternetConnection(context))
	          {
	            name = input.getText().toString().trim();
	            
	            addwebservice(name);
	          }
	          else
	          {
	            
	            Showspopupfornointernet();
	            
	          }
	        }
	        // Returning false leaves the system's default handling of the action in place.
	        return false;
	      }
	    });
	    alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
	    {
	      public void onClick(DialogInterface dialog, int whichButton)
	      {
	        
	        if (CheckInternetConection.isInternetConnection(context))
	        {
	          // The OK path reads the text directly and does not store it in the name field.
	          addwebservice(input.getEditableText().toString().trim());
	        }
	        else
	        {
	          Showspopupfornointernet();
	        }
	        InputMethodManager imm = (InputMethodManager) context
	            .getSystemService(context.INPUT_METHOD_SERVICE);
	        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	      }
	    });
	    
	    alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
	    {
	      public void onClick(DialogInterface dialog, int whichButton)
	      {
	        InputMethodManager imm = (InputMethodManager) context
	            .getSystemService(context.INPUT_METHOD_SERVICE);
	        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	        dialog.cancel();
	      }
	    });
	    
	    // Stored in a field so that the editor listener can dismiss this dialog after submitting.
	    alertDialogforeditbox = alert.create();
	    alertDialogforeditbox.show();
	    
	  }

	/**
	 * Shows a dialog that Back cannot cancel; its Okey button dismisses it through the
	 * alertDialog1 field.
	 */
	public void Showspopupfornointernet()
	  {
  
	    // create an alert builder
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    // set title
	    alertDialogBuilder.setTitle("Please connect to internet");
	    
	    // set dialog message
	    alertDialogBuilder.setCancelable(false).setPositiveButton("Okey",
	        new DialogInterface.OnClickListener()
	        {
	          public void onClick(DialogInterface dialog, int id)
	          {
	            // if this button is clicked, close the dialog
	            alertDialog1.dismiss();
	          }
	        });
	    
	    alertDialogBuilder.setIcon(R.drawable.icon);
	    // create alert dialog
	    alertDialog1 = alertDialogBuilder.create();
	    
	    // show it
	    alertDialog1.show();
	    
	  }
	
	/**
	 * Caches the three child views of a list_item row; it is stored as the row view's tag.
	 */
	private class ViewHolder {
		
		TextView name;
		ImageView image;
		Button toclickon_plus_sign;
	}
}
