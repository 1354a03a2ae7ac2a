/*
 * Keeps a local SQLite store with two tables. contacts holds friend rows with a token id, a sent
 * count and a blocked text that queries match as "yes" or "no"; contactsPerson holds the local
 * user's registration details. Each method opens the database through the helper and runs one
 * insert, update, delete, count or query. Queries hand back an open Cursor that the caller must
 * close. The constructor fixes schema version 1, and an upgrade drops and recreates both tables.
 */
package iplay.yo.salaamalaikum;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Table and column names. The SQL below spells them out again, so a rename has to change both
	 * places.
	 */
	public static final String DATABASE_NAME = "MyDBName.db";
	public static final String CONTACTS_TABLE_NAME = "contacts";
	public static final String CONTACTS_COLUMN_ID = "id";
	public static final String CONTACTS_COLUMN_USERNAME = "username";
	public static final String CONTACTS_COLUMN_PASSWORD = "password";
	public static final String CONTACTS_COLUMN_TOKENID = "tokenid";
	public static final String CONTACTS_COLUMN_DEVICEID = "deviceid";
	public static final String CONTACTS_COLUMN_MSGSENT = "msgsent";
	public static final String CONTACTS_COLUMN_BLOCK = "blocked";
	public static final String PERSON_TABLE_NAME = "contactsPerson";
	public static final String PERSON_COLUMN_ID = "id";
	public static final String PERSON_COLUMN_REGISTRATION = "registration";
	public static final String PERSON_COLUMN_TOTALSENTMSG = "totalsentmsg";
	public static final String PERSON_COLUMN_USERNAME = "username";
	public static final String PERSON_COLUMN_PASSWORD = "password";
	public static final String PERSON_COLUMN_DEVICEID = "deviceid";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Every column except id is text, including the counts msgsent and totalsentmsg.
		db.execSQL("create table contacts " + "(id integer primary key, username text,password text,tokenid text, deviceid text,msgsent text,blocked text)");
		db.execSQL("create table contactsPerson " + "(id integer primary key, registration text , totalsentmsg text,username text,password text, deviceid text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the tables discards every stored contact and the user's details before they are
		// recreated.
		db.execSQL("DROP TABLE IF EXISTS contacts");
		db.execSQL("DROP TABLE IF EXISTS contactsPerson");
		onCreate(db);
	}

	/**
	 * Adds a new row on every call, even for a username already stored, and returns true without
	 * passing on insert's result.
	 */
	public boolean insertContact(String username, String password, String tokenid, String deviceid, String msgsent, String blocked) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("username", username);
		contentValues.put("password", password);
		contentValues.put("tokenid", tokenid);
		contentValues.put("deviceid", deviceid);
		contentValues.put("msgsent", msgsent);
		contentValues.put("blocked", blocked);
		db.insert("contacts", null, contentValues);

		return true;
	}

	public boolean insertContactPerson(String registration, String totalsentmsg, String username, String pass, String deviceid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("registration", registration);
		contentValues.put("totalsentmsg", totalsentmsg);
		contentValues.put("username", username);
		contentValues.put("password", pass);
		contentValues.put("deviceid", deviceid);
		db.insert("contactsPerson", null, contentValues);
		return true;
	}

	public Cursor getDataFromPersonDetails() {
		SQLiteDatabase db = this.getReadableDatabase();
		String id = "1";
		// Reads only the row with id 1, which is the first row inserted into a fresh table.
		Cursor res = db.rawQuery("select * from contactsPerson where id=" + id, null);
		return res;
	}

	public Cursor getData(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from contacts where id=" + id, null);
		return res;
	}

	public Cursor getData() {
		SQLiteDatabase db = this.getReadableDatabase();
		String no = "no";
		// Returns unblocked contacts with the highest msgsent first. Because msgsent is text,
		// ordering goes by characters, so "9" comes before "10".
		Cursor res = db.rawQuery("select * from (select * from contacts ORDER BY msgsent desc) contacts where blocked='" + no + "'", null);
		return res;
	}

	public Cursor getDataforblocked(String usermsg) {
		SQLiteDatabase db = this.getReadableDatabase();
		Log.d("usermsg in database", usermsg);
		// The name is bound as a parameter. Calling getCount to log the count also runs the query.
		Cursor res = db.rawQuery("select * from contacts where username=?", new String[] { usermsg });
		Log.e("res", "" + res.getCount());
		return res;
	}

	public Cursor getDataUnblock() {
		SQLiteDatabase db = this.getReadableDatabase();
		String yes = "yes";
		// Returns contacts whose blocked value is exactly "yes".
		Cursor res = db.rawQuery("select * from contacts where blocked='" + yes + "'", null);
		return res;
	}

	public Cursor getDataforusername(String usernames) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Same lookup as getDataforblocked, without the logging.
		Cursor res = db.rawQuery("select * from contacts where username=?", new String[] { String.valueOf(usernames) });
		return res;
	}

	public int numberOfRowsFromPersonDetails() {
		SQLiteDatabase db = this.getReadableDatabase();

		// Counts every row in contactsPerson, whatever its id.
		int numRows = (int) DatabaseUtils.queryNumEntries(db, PERSON_TABLE_NAME);
		return numRows;
	}

	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
		return numRows;
	}

	/**
	 * Sets msgsent on every contacts row with this username; writing the username back leaves it
	 * unchanged.
	 */
	public boolean updateContact(String username, String msgsent) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("username", username);
		contentValues.put("msgsent", msgsent);

		db.update("contacts", contentValues, "username=?", new String[] { username });

		return true;
	}

	/**
	 * Same pattern for the blocked value. getData and getDataUnblock match only the exact texts
	 * "no" and "yes".
	 */
	public boolean updateBlockedvalue(String username, String blocked) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("username", username);
		contentValues.put("blocked", blocked);

		db.update("contacts", contentValues, "username=?", new String[] { username });

		return true;
	}

	/**
	 * Matches the row by id and sets totalsentmsg; the id is written back unchanged.
	 */
	public boolean updateContactPerson(String id, String totalsentmsg) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);

		contentValues.put("totalsentmsg", totalsentmsg);

		db.update("contactsPerson", contentValues, "id=?", new String[] { id });

		return true;
	}

	/**
	 * Puts a new push registration id in the contactsPerson row with that id.
	 */
	public boolean updateRegistration(String id, String registration) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("registration", registration);

		db.update("contactsPerson", contentValues, "id=?", new String[] { id });

		return true;
	}

	public boolean updateDatainRegister(String id, String username, String password, String deviceid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);

		contentValues.put("username", username);
		contentValues.put("password", password);
		contentValues.put("deviceid", deviceid);
		// Only rows whose username equals this fixed literal are updated, and their id is also set
		// to the given id. If no row has that username, nothing changes and true is still
		// returned.
		String user = "SHAKtiMAAN_bhy";

		db.update("contactsPerson", contentValues, "username='" + user + "'", null);

		return true;
	}

	/**
	 * Returns the number of rows deleted, which is 0 when no row has that id.
	 */
	public Integer deleteContact(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("contacts", "id = ? ", new String[] { Integer.toString(id) });
	}

}
