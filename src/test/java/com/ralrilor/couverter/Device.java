package com.ralrilor.couverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.ralrilor.couverter.service.VideoTrimmingService;

import device.DeviceProvider;
import device.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import ws.schild.jave.MultimediaObject;
import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

/**
 * The host's part on Robolectric: installs the device's media store, media scanner and contacts,
 * mounts external storage, and does what the phone does by itself (runs a started service,
 * prepares a VideoView). Test media are made with JAVE's ffmpeg.
 */
public final class Device {

    /**
     * Call this before makeMedia: the scan broadcast needs the providers, the receiver and mounted
     * storage.
     */
    public static void install() {
        // One provider class serves both the media store and the contacts authority.
        Robolectric.setupContentProvider(DeviceProvider.class, "media");
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Only file: URIs match, as Uri.fromFile produces here and in EditRingActivity.
        filter.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new MediaScanner(), filter);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The shadow MediaPlayer reports each file's real ffmpeg length. The path is read from the
        // data source's field by reflection.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo((int) duration(new File(
                        ReflectionHelpers.<String>getField(source, "dataSource"))), 0));
    }

    /** The file's length in milliseconds, read by ffmpeg. */
    public static long duration(File file) {
        try {
            return new MultimediaObject(file).getInfo().getDuration();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes a test video (or, without "video", a sound) of the given seconds and scans it. */
    public static File makeMedia(String path, int seconds, boolean video) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The audio is a sine tone. With video, a 160x120, 10 fps test pattern is added as a
        // second input, and -y overwrites an existing file.
        List<String> command = new ArrayList<>(Arrays.asList(new DefaultFFMPEGLocator().getExecutablePath(),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        if (video) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds));
        }
        command.addAll(Arrays.asList("-y", file.getPath()));
        // Output is merged and discarded, so waitFor cannot stall on a full pipe.
        Process ffmpeg = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (ffmpeg.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed on " + file);
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        RuntimeEnvironment.getApplication().sendBroadcast(scan);
        // Idling delivers the broadcast, so the file is in the media store on return.
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /** What the phone does on startService: runs the recorded trimming service, then its reply. */
    public static void runStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        // Called on the test thread rather than IntentService's worker, so the encode is done
        // before the idle.
        Robolectric.buildService(VideoTrimmingService.class, intent).create().get().onHandleIntent(intent);
        // The idle delivers the Messenger reply to the screen's handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger that touches the view at fromX and lifts at toX. */
    public static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp and y = 10; ACTION_UP ends the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** What the phone's VideoView does once its file is loaded: calls its OnPreparedListener. */
    public static void prepare(VideoView videoView) throws Exception {
        ShadowVideoView shadow = shadowOf(videoView);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadow.getVideoPath());
        player.prepare();
        // The MediaPlayer's duration comes from the provider set in install.
        shadow.getOnPreparedListener().onPrepared(player);
    }
}
