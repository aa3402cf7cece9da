package device;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the device's media scanner: on ACTION_MEDIA_SCANNER_SCAN_FILE an existing file
 * gets one media store row, audio or video by its extension, and a missing file loses its row.
 * Audio in a ringtones, notifications or alarms folder is marked as such, other audio as music.
 */
public class MediaScanner extends BroadcastReceiver {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = new File(intent.getData().getPath());
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        boolean video = VIDEO.contains(extension);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // Each scan deletes the row and inserts a new one, giving a new _id and date_added. The
        // real scanner updates the existing row instead.
        resolver.delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[] { file.getPath() });
        if (!file.exists()) {
            return;
        }
        String folder = file.getParentFile().getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.length() - extension.length() - 1));
        values.put(MediaStore.MediaColumns.MIME_TYPE,
                (video ? "video/" : "audio/") + (extension.equals("mp3") ? "mpeg" : extension));
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (!video) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, folder.equals("ringtones"));
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, folder.equals("notifications"));
            values.put(MediaStore.Audio.Media.IS_ALARM, folder.equals("alarms"));
            values.put(MediaStore.Audio.Media.IS_MUSIC,
                    !Arrays.asList("ringtones", "notifications", "alarms").contains(folder));
        }
        resolver.insert(uri, values);
    }
}
