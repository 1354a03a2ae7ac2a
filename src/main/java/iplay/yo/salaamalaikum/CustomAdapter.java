/*
 * Binds a list of strings to rows and runs the add-a-friend flow from a row's plus button. The
 * string decides each row's look: a plus button, an invite image or a name. Tapping the plus
 * button opens a username dialog. The entered name is looked up on the server in the background; a
 * found name is saved as a contact, and then ListClass is started. Dialogs and the active row are
 * kept in fields so that later callbacks can reach the dialog or row they belong to.
 */
package iplay.yo.salaamalaikum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomAdapter extends ArrayAdapter<String> {

	private TextView for_add_friend1;
	private EditText input;
	/**
	 * Filled during a lookup: name comes from the editor action, and usename and tokenid come from
	 * the server reply.
	 */
	private String name, usename, tokenid;
	private ViewHolder holder;
	private ViewHolder viewHolder;
	AlertDialog alertDialog;
	/**
	 * Kept in fields so each dialog's own button can dismiss it: alertDialog1 for the no-internet
	 * notice, alertDialogforeditbox for the username box.
	 */
	private AlertDialog alertDialog1, alertDialogforeditbox;
	InputMethodManager imm;
	/**
	 * Tag names read from the server's XML reply.
	 */
	final String KEY_ITEM = "user";
	final String KEY_USER_NAME = "user_name";
	final String KEY_TOKEN_ID = "token_id";
	private DBHelper mydb;
	private ArrayList<String> menuItems;
	Context context;
	/**
	 * Stored with each contact added here: a sent count of "0" and not blocked.
	 */
	String msgsent = "0";
	private String blocked = "no";

	public CustomAdapter(Context context, int textViewResourceId,
			ArrayList<String> menuItems) {
		super(context, textViewResourceId, menuItems);
		// getView reads items from this copy, which is taken when the adapter is built.
		this.menuItems = new ArrayList<String>();
		this.menuItems.addAll(menuItems);
		this.context = context;
		mydb = new DBHelper(context);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a fresh row inflates the layout and wires its plus button. A recycled row keeps its
		// holder and listener and just gets new tags.
		if (convertView == null) {

			view = mInflater.inflate(R.layout.list_item, null);

			// The viewHolder field points at the most recently inflated row until a plus button is
			// tapped; the click handler then points it at the tapped row for the editor action.
			viewHolder = new ViewHolder();
			final ViewHolder rowHolder = viewHolder;
			viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.image = (ImageView) view
					.findViewById(R.id.imageview_plus);
			viewHolder.progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar1);
			viewHolder.toclickon_plus_sign = (Button) view
					.findViewById(R.id.button_for_plus);
			viewHolder.toclickon_plus_sign
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							viewHolder = rowHolder;
							viewHolder.image.setVisibility(View.VISIBLE);
							viewHolder.toclickon_plus_sign
									.setVisibility(View.VISIBLE);
							ShowEditbox();

						}
					});
			view.setTag(viewHolder);

			// Every view in the row is tagged with the row's string.
			viewHolder.name.setTag(menuItems.get(position));
			viewHolder.image.setTag(menuItems.get(position));
			viewHolder.progressBar.setTag(menuItems.get(position));
			viewHolder.toclickon_plus_sign.setTag(menuItems.get(position));
		} else {

			view = convertView;
			((ViewHolder) view.getTag()).name.setTag(menuItems.get(position));
			((ViewHolder) view.getTag()).image.setTag(menuItems.get(position));
			((ViewHolder) view.getTag()).progressBar.setTag(menuItems
					.get(position));
			((ViewHolder) view.getTag()).toclickon_plus_sign
					.setTag(menuItems.get(position));
		}

		// holder is always the row bound most recently, and that is the row ShowProgress uses.
		holder = (ViewHolder) view.getTag();

		// Example: ["PLUS", "INVITE", "USER1"] gives a tappable plus row, an invite image row and
		// a row named USER1. Only exact, case-sensitive matches pick the first two looks.
		if (menuItems.get(position).equals("PLUS")) {
			holder.image.setBackgroundResource(R.drawable.plus);
			holder.name.setVisibility(View.INVISIBLE);
			holder.toclickon_plus_sign.setVisibility(View.VISIBLE);

		} else if (menuItems.get(position).equals("INVITE")) {
			holder.image.setBackgroundResource(R.drawable.invite);
			holder.name.setVisibility(View.INVISIBLE);
			holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
		} else {

			holder.image.setBackgroundResource(R.drawable.item);

			holder.name.setVisibility(View.VISIBLE);
			holder.toclickon_plus_sign.setVisibility(View.INVISIBLE);
			holder.name.setText(menuItems.get(position));
		}

		return view;

	}

	/**
	 * Looks up uname on the server, off the main thread, and handles the answer back on it. A user
	 * element with a non-empty token_id stores the friend and reopens ListClass; an empty token or no
	 * user element means no such user.
	 */
	public void addwebservice(final String uname) {
		// The name is URL-encoded, so spaces or symbols arrive as part of the username parameter.
		final String URL = "http://salaam-app.example/yo/webservices/add_friend.php?username=" + Uri.encode(uname);
		Log.d("URL", URL);

		final Xmlparse parser = new Xmlparse();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return parser.getXmlFromUrl(URL);
			}

			@Override
			protected void onPostExecute(String xml) {
				Document doc = parser.getDomElement(xml);// getting dom

				// A null document means no usable reply came back, and this is reported as a
				// connection problem.
				if (doc == null) {
					Showspopupfornointernet();
				} else {

					NodeList nl = doc.getElementsByTagName(KEY_ITEM);

					if (nl != null) {

						// If several user elements come back, the values of the last one are kept;
						// none leaves the token empty.
						tokenid = "";
						for (int i = 0; i < nl.getLength(); i++) {

							Element e = (Element) nl.item(i);
							usename = parser.getValue(e, KEY_USER_NAME);
							tokenid = parser.getValue(e, KEY_TOKEN_ID);
							Log.d("usename", usename);
							Log.d("tokenid", tokenid);
						}
						if (tokenid.equals("")) {
							Show();
						} else {

							// The contact is stored under the name as typed, not under the
							// user_name sent back, together with the server's token.
							mydb.insertContact(uname, "", tokenid, "", msgsent, blocked);
							Intent intent = new Intent(context, ListClass.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							context.startActivity(intent);

						}

					} else {

						Showspopupfornointernet();
					}

				}
			}
		}.execute();

	}

	/**
	 * Tells the user the name was not found. Its Okey button toggles the soft keyboard and closes
	 * the dialog through the alertDialog field, which each call overwrites.
	 */
	public void Show() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle("This username does not exist ");

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

						alertDialog.dismiss();
					}
				});
		alertDialogBuilder.setIcon(R.drawable.icon);

		alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Builds and shows the username dialog. A name can be submitted with the keyboard's Done or
	 * Enter or with OK, and each path checks connectivity before calling addwebservice.
	 */
	public void ShowEditbox() {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("ENTER USERNAME TO ADD");

		input = new EditText(context);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString();
				// This check ends the loop: setText runs the watcher again, and the second time
				// the text is already upper case, so nothing changes.
				if (!s.equals(s.toUpperCase())) {
					s = s.toUpperCase();
					input.setText(s);
					// Moves the cursor to the end of the text that setText just replaced.
					int position = input.length();
					Editable etext = input.getText();
					Selection.setSelection(etext, position);
				}
			}
		});
		alert.setView(input);

		input.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {

				return android.text.InputType.TYPE_MASK_VARIATION;
			}

			@Override
			protected char[] getAcceptedChars() {
				// Keys are accepted only for these characters: lower-case letters, digits, '.',
				// '@' and '_'.
				char[] accepted = new char[] { 'i', 'o', 'p', 'a', 's', 'd',
						'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'q', 'w', 'e',
						'r', 't', 'y', 'u', 'c', 'v', 'b', 'n', 'm', '.', '@',
						'_', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };

				return accepted;

			}

		});
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// This reads as (event present and Enter) or Done, because && binds tighter than
				// ||; so Done works even when the event is null.
				if (event != null
						&& ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					// viewHolder is the row whose plus button opened this box.
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.toclickon_plus_sign.setVisibility(View.VISIBLE);
					// The edit box closes, as OK closes it, so the name is not submitted twice.
					alertDialogforeditbox.dismiss();
					if (CheckInternetConection.isInternetConnection(context)) {
						name = input.getText().toString().trim();

						addwebservice(name);

					} else {
						Showspopupfornointernet();
					}

				}

				// Returning false lets the default editor handling run as well.
				return false;
			}
		});

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				if (CheckInternetConection.isInternetConnection(context)) {

					// The OK path reads and trims the text itself; the dialog closes by itself
					// after this handler runs.
					addwebservice(input.getEditableText().toString().trim());

				} else {
					Showspopupfornointernet();

				}

				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

			}

		});

		alert.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
						dialog.cancel();
					}
				});
		alertDialogforeditbox = alert.create();

		alertDialogforeditbox.show();

	}

	/**
	 * Shows the progress bar of holder, the row bound last in getView, not of a chosen row.
	 */
	public void ShowProgress() {

		holder.progressBar.setMax(1);
		holder.progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Holds one row's views so that getView finds them through the row's tag instead of looking
	 * them up again.
	 */
	private class ViewHolder {
		TextView name;
		ImageView image;
		ProgressBar progressBar;
		Button toclickon_plus_sign;
	}

	/**
	 * Shows a notice that cannot be cancelled; its only button closes it through the alertDialog1
	 * field.
	 */
	public void Showspopupfornointernet() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle("Please connect to internet");

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						alertDialog1.dismiss();
					}
				});
		alertDialogBuilder.setIcon(R.drawable.icon);

		// create alert dialog
		alertDialog1 = alertDialogBuilder.create();

		// show it
		alertDialog1.show();

	}

}
