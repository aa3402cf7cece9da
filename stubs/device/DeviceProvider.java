/*
 * Keeps its media and contacts rows in an in-memory SQLite database, so everything inserted is
 * lost whenever the provider is created again, unlike the device's stored providers.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the device's media store (authority "media": external/audio/media and
 * external/video/media, each with /<id>) and its contacts provider (ContactsContract.AUTHORITY:
 * contacts and /<id>), on an in-memory SQLite database. Like the real ones it sets the
 * notification Uri on its cursors and notifies on change, so lists refresh.
 */
public class DeviceProvider extends ContentProvider {
    /**
     * Only these columns exist, far fewer than the real media store and contacts tables have, so a
     * projection or selection naming any other column makes SQLite throw.
     */
    private static final String MEDIA_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " title TEXT, artist TEXT, album TEXT, mime_type TEXT, date_added INTEGER, is_ringtone"
            + " INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
            + " is_music INTEGER DEFAULT 0)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio " + MEDIA_COLUMNS);
        db.execSQL("CREATE TABLE video " + MEDIA_COLUMNS);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " custom_ringtone TEXT)");
        return true;
    }

    /** "audio" or "video" for the media store, "contacts" for the contacts provider. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get("media".equals(uri.getAuthority()) ? 1 : 0);
    }

    private static boolean isItem(Uri uri) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>(selectionArgs == null ? List.of() : Arrays.asList(selectionArgs));
        args.add(uri.getLastPathSegment());
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The row's mime type, as the real media store answers for an item. */
    @Override
    public String getType(Uri uri) {
        if (!"media".equals(uri.getAuthority()) || !isItem(uri)) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[] { "mime_type" }, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
