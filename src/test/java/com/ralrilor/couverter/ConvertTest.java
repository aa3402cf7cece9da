/*
 * Robolectric tests that drive the app from the video picker through cutting, conversion and
 * playback, and check the slice bar's rules, rotation, empty slices, repeated conversions and the
 * back button. Each test gets a fresh four-second clip made by Device with ffmpeg; the steps the
 * phone would take on its own, preparing a VideoView and running a started service, are done by
 * Device by hand. Conversions really encode, so the MP3s are checked with JAVE.
 */
package com.ralrilor.couverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralrilor.couverter.view.SelectVideoActivity;
import com.ralrilor.couverter.view.VideoSliceSeekBar;
import com.ralrilor.couverter.view.VideoViewActivity;
import com.ralrilor.couverter.view.ViewVideo;
import com.ralrilor.couverter.view.start_activity;

import java.io.File;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ws.schild.jave.MultimediaObject;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    private File video;

    @Before
    public void makeVideo() throws Exception {
        // Installs the providers and the scan receiver before any media is made, since makeMedia
        // scans the file through them.
        Device.install();
        video = Device.makeMedia("Movies/clip.mp4", 4, true);
    }

    /**
     * Reads the next recorded startActivity intent and consumes it, so each call sees the
     * following one.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ViewVideo openAndPrepare(Intent intent) throws Exception {
        ViewVideo screen = Robolectric.buildActivity(ViewVideo.class, intent).setup().get();
        // Fires the VideoView's OnPreparedListener with a player set to the same file, as the
        // phone would once it has loaded; the length comes from ffmpeg through the media info
        // provider.
        Device.prepare((VideoView) screen.findViewById(R.id.videoView));
        return screen;
    }

    private static ViewVideo openAndPrepare(File file) throws Exception {
        return openAndPrepare(new Intent(RuntimeEnvironment.getApplication(), ViewVideo.class)
                .putExtra("videofilename", file.getPath()));
    }

    private static String label(ViewVideo screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the started service and its reply; CompletionHandler's System.exit is trapped. */
    private static void convertAndTrapExit(ViewVideo screen) {
        SecurityManager before = System.getSecurityManager();
        // Every permission is granted so the test can restore the old manager later; only exit is
        // refused, turned into a SecurityException so the reply's System.exit does not end the
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Device.runStartedService();
            // fail throws an AssertionError, which the catch below lets through.
            fail("CompletionHandler did not end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void picksCutsConvertsAndPlays() throws Exception {
        // Made after clip.mp4, so with the newest-first order the clip is item 1.
        Device.makeMedia("Movies/newest.mp4", 1, true);
        start_activity home = Robolectric.setupActivity(start_activity.class);
        home.findViewById(R.id.button1).performClick();
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, nextStarted()).setup().get();
        ListView videos = picker.getListView();
        assertEquals(2, videos.getCount());
        assertEquals("newest", ((TextView) shadowOf(videos).findItemContainingText("newest")).getText().toString());
        shadowOf(videos).performItemClick(1);
        Intent cut = nextStarted();
        assertEquals(video.getPath(), cut.getStringExtra("videofilename"));

        ViewVideo screen = openAndPrepare(cut);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) screen.findViewById(R.id.seek_bar);
        int length = (int) Device.duration(video);
        assertEquals("00:00:00", label(screen, R.id.left_pointer));
        assertEquals(ViewVideo.getTimeForTrackFormat(length, true), label(screen, R.id.right_pointer));
        assertEquals(length, bar.getRightProgress());

        // A touch at x 0 is left of the thumbs' midpoint, so it moves the left thumb to about a
        // third of the clip, over 1,000 ms, making the trim's start at least 1 second.
        Device.drag(bar, 0, bar.getWidth() / 3f);
        assertTrue(bar.getLeftProgress() > 1000);
        assertEquals(ViewVideo.getTimeForTrackFormat(bar.getLeftProgress(), true), label(screen, R.id.left_pointer));

        View play = screen.findViewById(R.id.buttonply);
        VideoView player = (VideoView) screen.findViewById(R.id.videoView);
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
        // Once the video has played to its end, the next tap plays it again.
        play.performClick();
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());

        screen.findViewById(R.id.trimbut).performClick();
        // peek leaves the intent recorded, so convertAndTrapExit can still run it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        // The service gets whole seconds, so the expected values are divided by 1,000 the same
        // way.
        assertEquals(bar.getLeftProgress() / 1000, service.getIntExtra("start", -1));
        int seconds = (bar.getRightProgress() - bar.getLeftProgress()) / 1000;
        assertEquals(seconds, service.getIntExtra("duration", -1));
        // Dialog 1 is the converting dialog shown while the service runs.
        assertTrue(shadowOf(screen).getDialogById(1).isShowing());

        convertAndTrapExit(screen);
        assertNull(shadowOf(screen).getDialogById(1));
        File mp3 = new File(Environment.getExternalStorageDirectory(), "VideotoMP3/music/clip.mp3");
        assertEquals("mp3", new MultimediaObject(mp3).getInfo().getFormat());
        // The slice was cut at whole seconds, so the MP3 should last seconds × 1,000 ms, within
        // 100 ms.
        assertEquals(seconds * 1000, Device.duration(mp3), 100);
        // The end of the conversion opens the player on the new MP3.
        Intent played = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(mp3.getPath(), played.getStringExtra("videourl"));
        VideoViewActivity playing = Robolectric.buildActivity(VideoViewActivity.class, played).setup().get();
        VideoView playingView = (VideoView) playing.findViewById(R.id.videoView);
        assertEquals(mp3.getPath(), shadowOf(playingView).getVideoPath());
        assertTrue(playingView.isPlaying());
        playing.findViewById(R.id.buttonply).performClick();
        assertFalse(playingView.isPlaying());
        playing.onBackPressed();
        // Back leads home because the player was started with isfrommain.
        assertEquals(start_activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sliceBarFollowsItsRules() throws Exception {
        ViewVideo screen = openAndPrepare(video);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) screen.findViewById(R.id.seek_bar);
        VideoView player = (VideoView) screen.findViewById(R.id.videoView);
        int max = bar.getRightProgress();
        float width = bar.getWidth();

        // The touch nearer the left thumb moves it, and the video seeks to it.
        Device.drag(bar, width * 0.4f, width * 0.2f);
        int left = bar.getLeftProgress();
        // The first drag starts at 0.4 of the width, left of the 0.5 midpoint, and ends at 0.2, so
        // left lands near a fifth of max.
        assertTrue(left > 0 && left < max / 3);
        assertEquals(max, bar.getRightProgress());
        assertEquals(left, player.getCurrentPosition());
        // The nearer thumb is the right one here; a drag past the end stops at max.
        Device.drag(bar, width * 0.7f, width * 2);
        assertEquals(left, bar.getLeftProgress());
        assertEquals(max, bar.getRightProgress());
        // 0.1 of the width is left of the midpoint; dropping at -width clamps left to 0.
        Device.drag(bar, width * 0.1f, -width);
        assertEquals(0, bar.getLeftProgress());
        assertEquals("00:00:00", label(screen, R.id.left_pointer));

        // The thumbs keep the min difference apart.
        bar.setProgressMinDiff(1000);
        // A drag of the left thumb to the far end stops 1,000 ms before the right thumb at max.
        Device.drag(bar, 0, width);
        assertEquals(max - 1000, bar.getLeftProgress());
        assertEquals(ViewVideo.getTimeForTrackFormat(max - 1000, true), label(screen, R.id.left_pointer));

        // While the video plays the thumbs do not move.
        bar.setLeftProgress(0);
        // Starting playback blocks the bar, so this drag leaves left at 0.
        screen.findViewById(R.id.buttonply).performClick();
        Device.drag(bar, 0, width / 2);
        assertEquals(0, bar.getLeftProgress());
    }

    @Test
    public void rotationKeepsTheVideoAndItsSlice() throws Exception {
        ActivityController<ViewVideo> rotated = Robolectric.buildActivity(ViewVideo.class,
                new Intent().putExtra("videofilename", video.getPath())).setup();
        Device.prepare((VideoView) rotated.get().findViewById(R.id.videoView));
        VideoSliceSeekBar bar = (VideoSliceSeekBar) rotated.get().findViewById(R.id.seek_bar);
        Device.drag(bar, 0, bar.getWidth() / 2f);
        // Read before recreate, in whole seconds as the service will get it.
        int start = bar.getLeftProgress() / 1000;
        // recreate destroys and rebuilds the activity as a rotation does; no prepare is run
        // afterwards, so the start sent must come from what the activity kept.
        rotated.recreate();
        ViewVideo screen = rotated.get();
        assertEquals(video.getPath(), shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath());
        screen.findViewById(R.id.trimbut).performClick();
        assertEquals(start, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("start", -1));
    }

    @Test
    public void emptySliceConvertsNothing() throws Exception {
        ViewVideo screen = openAndPrepare(video);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) screen.findViewById(R.id.seek_bar);
        // With min difference 0, dragging left to the end puts it on the right thumb, an empty
        // slice.
        Device.drag(bar, 0, bar.getWidth());
        assertEquals(bar.getRightProgress(), bar.getLeftProgress());
        screen.findViewById(R.id.trimbut).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void secondConversionKeepsTheFirstMp3() throws Exception {
        ViewVideo screen = openAndPrepare(video);
        // No drag, so each trim converts the whole clip.
        screen.findViewById(R.id.trimbut).performClick();
        convertAndTrapExit(screen);
        // clip.mp3 now exists, so the second run picks clip1.mp3.
        screen.findViewById(R.id.trimbut).performClick();
        convertAndTrapExit(screen);
        File music = new File(Environment.getExternalStorageDirectory(), "VideotoMP3/music");
        assertTrue(new File(music, "clip.mp3").length() > 0);
        assertTrue(new File(music, "clip1.mp3").length() > 0);
    }

    @Test
    public void backOpensTheVideoPicker() throws Exception {
        ViewVideo screen = openAndPrepare(video);
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(SelectVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
