/*
 * Draws each settings string as a row: the fixed keys get their own image with the text hidden,
 * any other string shows as text over a plain item image, and only the "PLUS" row shows its
 * button. That button opens ShowEditbox, a dialog that uppercases the typed username and, on OK or
 * the keyboard's enter or done, checks connectivity and calls addwebservice. addwebservice fetches
 * the lookup off the main thread and then either stores the contact and opens ListClass, or shows
 * the not-found or no-internet dialog. The viewHolder field is shared between getView, the plus
 * button and the dialog's editor action, so the dialog acts on whichever row last set it.
 */
package iplay.yo.salaamalaikum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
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

public class SettingCustomAdapter extends ArrayAdapter<String>{	
	
	   /**
	    * Shared by the plus button click and ShowEditbox's editor action; it points at the holder
	    * last assigned, not a fixed row.
	    */
	   private ViewHolder viewHolder;
	   private EditText input;
	   private ArrayList<String> menuItems;
	   Context context;
	   private AlertDialog alertDialogforeditbox;
	   private String name;
	   private String usename;
	   private String tokenid;
    private TextView for_add_friend1;
	protected Dialog alertDialog1;
	 final String KEY_ITEM = "user";
     final String KEY_USER_NAME = "user_name";
     final String KEY_TOKEN_ID = "token_id";
     String msgsent="0";
     private DBHelper mydb;
     private String blocked="no";
     AlertDialog alertDialog;
	InputMethodManager imm;

	    public SettingCustomAdapter(Context context, int textViewResourceId,
	            ArrayList<String> menuItems) {
	        super(context, textViewResourceId,menuItems);
	        // A private copy: changes to the caller's list after construction are not seen by
	        // getView.
	        this.menuItems = new ArrayList<String>();
	        this.menuItems.addAll(menuItems);
	       this.context=context;
	      
	    	mydb = new DBHelper(context);
	    	
	    }
	   
private class ViewHolder {
	        TextView name;
	        ImageView image;
	        Button toclickon_plus_sign;
	       
}
@Override
public View getView(final int position, View convertView,
ViewGroup parent) {
	View view = convertView;

	LayoutInflater mInflater = (LayoutInflater) context
	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	// New rows are inflated and wired once; a recycled row keeps its holder in its tag and only
	// has its tags refreshed for the new position.
	if(view == null){

	view = mInflater.inflate(R.layout.list_item, null);
	viewHolder = new ViewHolder();
	// the plus button's row, for the editor action too
	final ViewHolder rowHolder = viewHolder;

	viewHolder.name = (TextView)view.findViewById(R.id.tv_name);
	viewHolder.image=(ImageView)view.findViewById(R.id.imageview_plus);
	viewHolder.toclickon_plus_sign=(Button) view.findViewById(R.id.button_for_plus);
	viewHolder.toclickon_plus_sign.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		
		// Points the shared field at this button's own row so the dialog's editor action changes
		// this row.
		viewHolder = rowHolder;
		viewHolder.image.setVisibility(View.VISIBLE);
		viewHolder.toclickon_plus_sign.setVisibility(View.VISIBLE);
		ShowEditbox();
	
	}
	});
	
	
	
	view.setTag(viewHolder);
	
	viewHolder.name.setTag(menuItems.get(position));
	viewHolder.image.setTag(menuItems.get(position));
	viewHolder.toclickon_plus_sign.setTag(menuItems.get(position));
	
	
	}
	else{
	ViewHolder recycled = (ViewHolder) view.getTag();
	recycled.name.setTag(menuItems.get(position));
	recycled.image.setTag(menuItems.get(position));
	recycled.toclickon_plus_sign.setTag(menuItems.get(position));
	}
	
	
	ViewHolder holder = (ViewHolder)view.getTag();
	

	// Every branch sets the image, the text visibility and the button visibility, so a recycled
	// view never keeps the look of the row it last showed.
	if(menuItems.get(position).equals("PLUS"))
	{

	holder.image.setBackgroundResource(R.drawable.plus);
	holder.name.setVisibility(View.INVISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.VISIBLE);
	
	}
	else if(menuItems.get(position).equals("INVITE"))
	{

	holder.image.setBackgroundResource(R.drawable.invite);
	holder.name.setVisibility(View.INVISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
	}
	else if(menuItems.get(position).equals("RATEUS"))
	{

	holder.image.setBackgroundResource(R.drawable.rate_us);
	holder.name.setVisibility(View.INVISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
	}
	else if(menuItems.get(position).equals("HOW"))
	{

	holder.image.setBackgroundResource(R.drawable.howitworks);
	holder.name.setVisibility(View.INVISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
	}
	else if(menuItems.get(position).equals("DONE"))
	{

	holder.image.setBackgroundResource(R.drawable.done);
	holder.name.setVisibility(View.INVISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
	}
	else if(menuItems.get(position).equals("UNBLOCK"))
	{

	holder.image.setBackgroundResource(R.drawable.unblock);
	holder.name.setVisibility(View.INVISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
	}
	else if(menuItems.get(position).equals("ABOUT SALAM ALAIKUM"))
	{

	holder.image.setBackgroundResource(R.drawable.aboutrow);
	holder.name.setVisibility(View.INVISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
    }
	
	else
	{

		

	// Usernames and the total label land here, e.g. "SALAAM ALAIKUM  12" is shown as text.
	holder.image.setBackgroundResource(R.drawable.item);
	holder.name.setVisibility(View.VISIBLE);
	holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
	 holder.name.setText(menuItems.get(position));

	}
	return view;
	}


// The lookup runs off the main thread; its answer is handled back on it.
public void addwebservice(final String username) {
	
     final String URL="http://api.example/yo/webservices/add_friend.php?username="+ Uri.encode(username);
	   
		Log.d("URL", URL);
		final Xmlparse parser = new Xmlparse();
		// doInBackground only fetches; parsing, dialogs and startActivity run in onPostExecute on
		// the main thread.
		new AsyncTask<Void, Void, String>() {
		@Override
		protected String doInBackground(Void... params) {
			return parser.getXmlFromUrl(URL); // getting XML from URL
		}

		@Override
		protected void onPostExecute(String xml) {
		Document doc = parser.getDomElement(xml); // getting DOM element



	 // A null document from the parser is treated as no connection.
	 if(doc==null)
	 {
		 Showspopupfornointernet();
		 
	 }
	 else
	 {
		 NodeList nl = doc.getElementsByTagName("user");
	
	 if(nl != null)
	 {
			// no user element leaves the token empty
			tokenid = "";
			// With several user elements the last one's values are kept.
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				
				 usename = parser.getValue(e, "user_name"); 
				 tokenid = parser.getValue(e, "token_id"); 
				 Log.d("usename", usename);
				 Log.d("tokenid", tokenid);
				
				
			}
		
	
	 // An empty token means the lookup found no such user.
	 if(tokenid.equals(""))
	 {
		Show(); 
	 }
	 else
	 {
		 	
		 // Stores the typed username, not the returned usename, with the token, msgsent "0" and
		 // blocked "no".
		 mydb.insertContact(username,"",tokenid,"",msgsent,blocked);
			
		 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			
			Intent intent=new Intent(context,ListClass.class);
			context.startActivity(intent);
		 
			
		 		
		 
	 }

	 }
	 else
	 {
		 Showspopupfornointernet();
	 }
}
		}
		}.execute();
	
}



/**
 * The dialog can't be cancelled, so only its button, which dismisses it through the alertDialog
 * field, closes it.
 */
public void Show() {
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	
	alertDialogBuilder.setTitle("This username does not exist ");
	alertDialogBuilder
	.setCancelable(false)
	.setPositiveButton("Okey",new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,int id) {
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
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
		
		
		AlertDialog.Builder alert=new AlertDialog.Builder(context);
		alert.setTitle("ENTER USERNAME TO ADD");
		input = new EditText(context);
		
		// Calling setText inside afterTextChanged fires the watcher again, but the second pass
		// finds the text already uppercase and stops; typing "ab" gives "AB" with the cursor after
		// "B".
		input.addTextChangedListener(new TextWatcher()
		   {  
		        @Override  
		        public void onTextChanged(CharSequence s, int start, int before, int count)
		        {  
		        }  
		        @Override  
		        public void beforeTextChanged(CharSequence s, int start, int count,int after)
		        {  
		        }  
		        @Override  
		        public void afterTextChanged(Editable et)
		        {  
		        // force upper case and keep the cursor at the end
		        String s=et.toString();  
		          
		        if(!s.equals(s.toUpperCase()))
		        {  
		            s=s.toUpperCase();  
		            input.setText(s);  
		            int position = s.length();  
		            Editable etext = input.getText();  
		            Selection.setSelection(etext, position);  
		            
		        
		        }  
		      
		        }  
		    }); 
		  
		alert.setView(input);

		
		// Keys are limited to lowercase letters, digits and '.', '@', '_'; the watcher then turns
		// the letters to uppercase.
		input.setKeyListener(new NumberKeyListener() {  
		    @Override
		    public int getInputType() {

		        return InputType.TYPE_MASK_VARIATION;
		    }
		    
		    @Override
		    protected char[] getAcceptedChars() {
		        return new char[]{'i','o','p','a','s','d','f','g','h','j','k','l','z','x','q','w','e','r','t','y','u','c','v','b','n','m','.','@','_', '1','2','3','4','5','6','7','8','9','0',};
		    }
		});
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		input.setOnEditorActionListener(
			    new TextView.OnEditorActionListener() {    
			        @Override        
			        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {   
			        	
			        	 // && binds before ||, so this reads as (a non-null enter key event) or
			        	 // the done action; event is null for many soft-keyboard actions, hence
			        	 // the check.
			        	 if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {

			                     viewHolder.image.setVisibility(View.VISIBLE);
						 		viewHolder.toclickon_plus_sign.setVisibility(View.VISIBLE);
						 		// closes as OK does, so the name is not submitted twice
						 		alertDialogforeditbox.dismiss();
						 		
						 		if(CheckInternetConection.isInternetConnection(context)){

			                    // The trimmed text is kept in name before the lookup.
			                    name = input.getText().toString().trim();
			                    addwebservice(name);
			                    
			                    
			                     
						 		}else{
						 			Showspopupfornointernet();
						 		}
			                }
			           

			            // Returning false lets the default editor handling run as well.
			            return false;
			        }
			    });
		
		
		// The button closes the dialog itself, so only the lookup or the no-internet popup is
		// needed here.
		alert.setPositiveButton("OK",	new DialogInterface.OnClickListener()
		{
					@Override
					public void onClick(DialogInterface dialog,	int whichButton)
					{
						
						if(CheckInternetConection.isInternetConnection(context)){
						addwebservice(input.getEditableText().toString().trim());
						}else
						{
							
							Showspopupfornointernet();
						}

					}
		});

		alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
						dialog.cancel();
						
					}
				});
		
		 
		// Assigned before show so the editor action can dismiss this dialog through the field.
		alertDialogforeditbox = alert.create();

		alertDialogforeditbox.show();
		 
}


/**
 * Kept in alertDialog1, apart from Show's alertDialog, so each dialog's button dismisses its own
 * dialog; like Show it can only be closed by its button.
 */
public void Showspopupfornointernet() {
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	
	alertDialogBuilder.setTitle("Please connect to internet");
	alertDialogBuilder
	.setCancelable(false)
	.setPositiveButton("Okey",new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,int id) {
	alertDialog1.dismiss();
	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	
	}
	});

	alertDialogBuilder.setIcon(R.drawable.icon);

	// create alert dialog
	alertDialog1 = alertDialogBuilder.create();

	// show it
	alertDialog1.show();
}




}
