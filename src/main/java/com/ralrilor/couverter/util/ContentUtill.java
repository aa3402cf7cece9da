package com.ralrilor.couverter.util;

import android.database.Cursor;

public class ContentUtill {

	/** The current row's _id as a String, to append to a content Uri. */
	public static String getLong(Cursor cursor) {
		// This throws IllegalArgumentException when the cursor has no _id column.
		return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
	}
}
