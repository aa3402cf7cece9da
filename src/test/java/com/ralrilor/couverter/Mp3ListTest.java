/*
 * Robolectric tests of the MP3 list screen, reached as a user would through the home screen's
 * button2. Setup creates first.mp3 and second.mp3 in VideotoMP3/music and one file outside it,
 * then dates first back so that second is listed on top. The helpers open the list, read the row
 * titles, open a row's options menu and pick an entry by its text. Tests then trace play, share,
 * delete, rename, default ringtone and notification, contact ringtone and the slice editor. Each
 * action is followed by settle(), because requeries and dialog callbacks run as main-looper tasks
 * that must finish before anything is asserted.
 */
package com.ralrilor.couverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilor.couverter.tabbar.VideoListFragement;
import com.ralrilor.couverter.view.EditRingActivity;
import com.ralrilor.couverter.view.SelectContactActivity;
import com.ralrilor.couverter.view.VideoSliceSeekBar;
import com.ralrilor.couverter.view.VideoViewActivity;
import com.ralrilor.couverter.view.ViewVideo;
import com.ralrilor.couverter.view.start_activity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Mp3ListTest {
    /**
     * The app uses this same resolver, so rows the test changes notify the list's cursor and show
     * up there.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private File music;
    private File first;
    private File second;
    private VideoListFragement screen;

    @Before
    public void makeMp3s() throws Exception {
        Device.install();
        first = Device.makeMedia("VideotoMP3/music/first.mp3", 3, false);
        second = Device.makeMedia("VideotoMP3/music/second.mp3", 3, false);
        // Lies outside VideotoMP3/music, so it must never appear; the title assertions list only
        // second and first.
        Device.makeMedia("Music/elsewhere.mp3", 1, false);
        music = first.getParentFile();
        // A date_added of 1 makes first older than second, whatever time second was stamped with,
        // giving the row order second, first.
        setMediaColumn(first, MediaStore.Audio.Media.DATE_ADDED, 1);
    }

    private void setMediaColumn(File file, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Matches the row by its _data path, the same value the media scanner stores from
        // file.getPath().
        resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data = ?", new String[] { file.getPath() });
    }

    private static void settle() {
        // idleFor runs every main-looper task due within 100 ms, delayed ones included. Without
        // it, a requery or dialog callback could still be pending when the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ListView openList() {
        Robolectric.setupActivity(start_activity.class).findViewById(R.id.button2).performClick();
        // Also sets the screen field that titles, openMenu, choose and the string lookups read, so
        // openList must run first in every test.
        screen = Robolectric.buildActivity(VideoListFragement.class, nextStarted()).setup().get();
        settle();
        return (ListView) screen.findViewById(R.id.listview);
    }

    private List<String> titles() {
        settle();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        // getChildCount counts only the rows that have been laid out, which covers every row here
        // because the list is short.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString());
        }
        return titles;
    }

    /** Opens the row's menu with its options button; returns the menu. */
    private AlertDialog openMenu(int row) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The row index is the on-screen child position: 0 is the top row, the newest file.
        list.getChildAt(row).findViewById(R.id.row_options_button).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** What the media store does when any file is scanned: the list requeries and binds every row again. */
    private void rebind() {
        // Reaches every cursor whose notification Uri DeviceProvider set on this Uri, so the list
        // requeries and binds its rows again.
        resolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        settle();
    }

    private void choose(int row, int item) {
        AlertDialog menu = openMenu(row);
        // Rows are bound again while the menu is open, so the chosen action must still use the row
        // the menu was opened for. For example, choose(1, delete) must delete first, not whichever
        // file row 1 was last bound to.
        rebind();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their displayed text, so the menu order does not matter. If the
            // entry is absent, for example a ringtone option on a plain music row, the loop ends
            // and an AssertionError is thrown.
            if (items.getAdapter().getItem(i).toString().equals(screen.getString(item))) {
                shadowOf(menu).clickOnItem(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + screen.getString(item));
    }

    private static String headerTitle(AlertDialog menu) {
        return ((TextView) menu.findViewById(R.id.txt_display_title)).getText().toString();
    }

    private Uri mediaUri(File file) {
        try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
                "_data = ?", new String[] { file.getPath() }, null)) {
            // Gives EXTERNAL_CONTENT_URI with the row's _id appended, or null when no row has this
            // path; the delete test uses the null to prove the row is gone.
            return c.moveToFirst() ? Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0)) : null;
        }
    }

    private void rename(int row, String name) {
        choose(row, R.string.context_menu_rename);
        // The rename dialog is the latest dialog once the menu item has been chosen.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        dialog.findViewById(R.id.save).performClick();
        settle();
    }

    @Test
    public void listsTheMusicFolderNewestFirstAndPlaysATappedRow() {
        ListView list = openList();
        // Row 0 is second and row 1 is first, so the tap on row 1 below must play first.
        assertEquals(List.of("second", "first"), titles());
        shadowOf(list).performItemClick(1);
        Intent play = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(first.getPath(), play.getStringExtra("videourl"));
        // The default of true means this check only passes if the list sets isfrommain to false
        // itself.
        assertFalse(play.getBooleanExtra("isfrommain", true));
    }

    @Test
    public void menuSharesTheRowItWasOpenedFor() {
        openList();
        for (int row = 0; row < 2; row++) {
            AlertDialog menu = openMenu(row);
            // The menu header shows the title of the row it was opened from, so a menu opened on
            // one row must not show the other row's title.
            assertEquals(row == 0 ? "second" : "first", headerTitle(menu));
            menu.dismiss();
        }
        choose(1, R.string.context_menu_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The stream is a file Uri built from the row's path, not the media store item Uri.
        assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() {
        openList();
        Uri row = mediaUri(first);
        choose(1, R.string.context_menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(first.exists());
        assertEquals(List.of("second", "first"), titles());

        choose(1, R.string.context_menu_delete);
        // Rebinds again while the confirmation is open, so the delete must still target first.
        rebind();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(first.exists());
        // Checks that the row for this path is gone; the cursor below also shows that the old item
        // Uri, read before the delete, now matches nothing.
        assertNull(mediaUri(first));
        assertEquals(List.of("second"), titles());
        try (Cursor c = resolver.query(row, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void renameKeepsTheExtensionAndUpdatesTheList() {
        openList();
        // Gives no extension; the test expects renamed.mp3 in the same folder.
        rename(1, "renamed");
        assertFalse(first.exists());
        assertTrue(new File(music, "renamed.mp3").exists());
        assertTrue(titles().contains("renamed"));
        assertFalse(titles().contains("first"));
    }

    @Test
    public void renameToAnEmptyOrTakenNameChangesNothing() {
        openList();
        // An empty name must bring up an alert with exactly this message, which its positive
        // button then closes. The name "second" clashes with second.mp3, so both files stay and
        // the order is unchanged.
        rename(1, "");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enter File name !", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rename(1, "second");
        assertTrue(first.exists() && second.exists());
        assertEquals(List.of("second", "first"), titles());
    }

    @Test
    public void ringtoneRowSetsTheDefaultAndAContactsRingtone() {
        // Marks first as a ringtone so the ringtone entries appear in its menu; without this,
        // choose throws.
        setMediaColumn(first, MediaStore.Audio.Media.IS_RINGTONE, 1);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        // Ann is inserted first, and the test expects the picker to show Ann at position 0 and Bob
        // at 1, so clicking position 1 picks Bob.
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Bob");
        Uri bob = resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        openList();
        Uri ringtone = mediaUri(first);

        choose(1, R.string.context_menu_default_ringtone);
        // The default ringtone is stored as the media store item Uri string, not as a file path.
        assertEquals(ringtone.toString(), Settings.System.getString(resolver, Settings.System.RINGTONE));

        choose(1, R.string.context_menu_contact);
        Intent pick = nextStarted();
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        SelectContactActivity contacts = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        assertEquals(2, contacts.getListView().getCount());
        shadowOf(contacts.getListView()).performItemClick(1);
        // Picking a contact closes the picker and writes the item Uri into that contact's
        // custom_ringtone.
        assertTrue(contacts.isFinishing());
        try (Cursor c = resolver.query(bob, new String[] { ContactsContract.Contacts.CUSTOM_RINGTONE }, null, null, null)) {
            c.moveToFirst();
            assertEquals(ringtone.toString(), c.getString(0));
        }
    }

    @Test
    public void notificationRowSetsTheDefaultNotification() {
        setMediaColumn(first, MediaStore.Audio.Media.IS_NOTIFICATION, 1);
        openList();
        choose(1, R.string.context_menu_default_notification);
        assertEquals(mediaUri(first).toString(), Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND));
    }

    private EditRingActivity openEditor() {
        openList();
        // Row 0 is second, and the editor receives its path in the "filename" extra.
        choose(0, R.string.context_menu_edit);
        Intent edit = nextStarted();
        assertEquals(second.getPath(), edit.getStringExtra("filename"));
        return Robolectric.buildActivity(EditRingActivity.class, edit).setup().get();
    }

    @Test
    public void editSavesTheSliceAsARingtone() throws Exception {
        EditRingActivity editor = openEditor();
        VideoSliceSeekBar bar = (VideoSliceSeekBar) editor.findViewById(R.id.seek_bar);
        // The right thumb starts at the file's whole length, so the slice begins as the full file.
        assertEquals(Device.duration(second), bar.getRightProgress());
        // Drags the left thumb from 0 to the middle. The left label must then show the same text
        // that getTimeForTrackFormat gives for the new left progress.
        Device.drag(bar, 0, bar.getWidth() / 2f);
        assertEquals(ViewVideo.getTimeForTrackFormat(bar.getLeftProgress(), true),
                ((TextView) editor.findViewById(R.id.left_pointer)).getText().toString());
        // The slice length is cut to whole seconds: with right 3000 and left 1500, it is 1500 /
        // 1000 = 1.
        int seconds = (bar.getRightProgress() - bar.getLeftProgress()) / 1000;
        editor.findViewById(R.id.save).performClick();
        // Saving starts a service, which is run here; afterwards the result is expected at
        // ringtones/second.mp3.
        Device.runStartedService();

        File ringtone = new File(Environment.getExternalStorageDirectory(), "VideotoMP3/ringtones/second.mp3");
        // Allows 100 ms either way from the whole-second length computed above.
        assertEquals(seconds * 1000, Device.duration(ringtone), 100);
        // The row is read from the media store, where a file in the ringtones folder is marked
        // is_ringtone = 1.
        try (Cursor c = resolver.query(mediaUri(ringtone), new String[] { MediaStore.Audio.Media.IS_RINGTONE }, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void editWithAnEmptySliceSavesNothing() {
        EditRingActivity editor = openEditor();
        VideoSliceSeekBar bar = (VideoSliceSeekBar) editor.findViewById(R.id.seek_bar);
        // Dragging the left thumb to the full width makes it meet the right thumb, leaving an
        // empty slice; saving then must start no service.
        Device.drag(bar, 0, bar.getWidth());
        editor.findViewById(R.id.save).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
