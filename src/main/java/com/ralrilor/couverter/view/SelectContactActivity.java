/*
 * Queries the contacts ordered by display name into a plain list; the row id of a tap picks the
 * contact row to update, after which a toast is shown and the activity closes.
 */
package com.ralrilor.couverter.view;

import android.app.ListActivity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.ralrilor.couverter.R;

/** Lists the contacts; a tap makes "mp3Uri" that contact's ringtone. */
public class SelectContactActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// _ID is in the projection because SimpleCursorAdapter needs an _id column, and it
		// supplies the id passed to onListItemClick; managedQuery ties the cursor to this
		// activity's lifecycle.
		Cursor cursor = managedQuery(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				null, null, ContactsContract.Contacts.DISPLAY_NAME);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, getIntent().getStringExtra("mp3Uri"));
		// Matches the row by _ID with the tapped id as a bound argument.
		getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
				ContactsContract.Contacts._ID + " = ?", new String[] { String.valueOf(id) });
		Toast.makeText(this, R.string.ringtone_assigned, Toast.LENGTH_SHORT).show();
		finish();
	}
}
