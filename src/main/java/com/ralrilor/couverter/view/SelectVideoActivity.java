/*
 * Queries the video media store for id, title and file path, shows the titles, and passes the
 * tapped row's path to ViewVideo as "videofilename".
 */
package com.ralrilor.couverter.view;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** Lists the device's videos, newest first; a tap opens ViewVideo on the video. */
public class SelectVideoActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ties in DATE_ADDED are ordered by _ID, also descending, so a later-added video still
		// comes first.
		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA },
				null, null, MediaStore.Video.Media.DATE_ADDED + " DESC, " + MediaStore.Video.Media._ID + " DESC");
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { MediaStore.Video.Media.TITLE }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter's item is its cursor moved to that row, so DATA gives the tapped video's
		// path.
		Cursor c = (Cursor) getListAdapter().getItem(position);
		Intent intent = new Intent(this, ViewVideo.class);
		intent.putExtra("videofilename", c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
		startActivity(intent);
	}
}
