/*
 * Plays a chosen video, lets the user mark a slice of it on a VideoSliceSeekBar, and hands that
 * slice to VideoTrimmingService for conversion to MP3. onCreate takes the file path from retained
 * state or the "videofilename" extra, shows a thumbnail and wires the VideoView listeners. Once
 * the media is prepared, the seek bar spans the whole duration, and moving its thumbs writes start
 * and stop milliseconds into videoPlayerState. The trim button sends the slice plus a Messenger to
 * the service and shows a blocking dialog. CompletionHandler then renames the output, triggers a
 * media scan, opens VideoViewActivity and ends the process.
 */
package com.ralrilor.couverter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralrilor.couverter.R;
import com.ralrilor.couverter.model.VideoPlayerState;
import com.ralrilor.couverter.service.VideoTrimmingService;
import com.ralrilor.couverter.util.ContentUtill;
import com.ralrilor.couverter.util.FileUtils;
import com.ralrilor.couverter.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ViewVideo extends Activity {
    private AnimationDrawable Anim;
    String Video_PATh;
    Button btnBack;
    private TextView detailView;
    String endTime;
    ImageView ivScreen;
    File mFileTemp;
    private PowerManager pm;
    private TextView textViewLeft;
    private TextView textViewRight;
    View videoControlBtn;
    VideoSliceSeekBar videoSliceSeekBar;
    VideoView videoView;
    private PowerManager.WakeLock wl;
    /**
     * Dialog id shared by showDialog in the trim click, onCreateDialog, and removeDialog in the
     * completion handler and alert dialog.
     */
    protected final int LOADING_DIALOG = 1;
    /**
     * Set to true by CompletionHandler; the alert dialog's OK button finishes the activity only
     * while this is still false.
     */
    boolean ok = false;
    int k = 0;
    /**
     * Holds the filename and the slice start and stop in milliseconds;
     * onRetainNonConfigurationInstance returns it so the selection survives a configuration
     * change.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        /**
         * At the end of the video the button goes back to the play icon and playing to false.
         */
        public void onCompletion(MediaPlayer mp) {
            ViewVideo.this.videoView.pause();
            ViewVideo.this.playing = false;
            ViewVideo.this.videoControlBtn.setBackgroundResource(R.drawable.play);
        }
    }

    class TouchListener implements View.OnTouchListener {
        /**
         * Only pauses and never resumes, so playback can restart only through the play button;
         * returning true consumes the touch. The status thumb is removed on the observer's next
         * poll, which sees that playback has stopped.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (ViewVideo.this.playing) {
                ViewVideo.this.videoView.pause();
                ViewVideo.this.playing = false;
                ViewVideo.this.videoControlBtn.setBackgroundResource(R.drawable.play);
            }
            return true;
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {

        class ThumbChangeListener implements VideoSliceSeekBar.SeekBarChangeListener {
            /**
             * Thumb values are in milliseconds because the bar's maximum is the media duration.
             * Only dragging the left thumb (selected thumb 1) seeks the preview. For example,
             * leftThumb 65000 gives the label and startTime "00:01:05".
             */
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                if (ViewVideo.this.videoSliceSeekBar.getSelectedThumb() == 1) {
                    ViewVideo.this.videoView.seekTo(ViewVideo.this.videoSliceSeekBar.getLeftProgress());
                }
                ViewVideo.this.textViewLeft.setText(ViewVideo.getTimeForTrackFormat(leftThumb, true));
                ViewVideo.this.textViewRight.setText(ViewVideo.getTimeForTrackFormat(rightThumb, true));
                ViewVideo.this.startTime = ViewVideo.getTimeForTrackFormat(leftThumb, true);
                ViewVideo.this.videoPlayerState.setStart(leftThumb);
                ViewVideo.this.endTime = ViewVideo.getTimeForTrackFormat(rightThumb, true);
                ViewVideo.this.videoPlayerState.setStop(rightThumb);
            }
        }

        class PlayButtonClickListener implements View.OnClickListener {
            /**
             * The flag and icon flip first, but performVideoViewClick decides by
             * videoView.isPlaying(), not by this flag. The thumbnail image covers the video while
             * paused and is hidden while playing.
             */
            public void onClick(View v) {
                if (ViewVideo.this.playing) {
                    ViewVideo.this.ivScreen.setVisibility(View.VISIBLE);
                    ViewVideo.this.videoControlBtn.setBackgroundResource(R.drawable.play);
                    ViewVideo.this.playing = false;
                } else {
                    ViewVideo.this.ivScreen.setVisibility(View.GONE);
                    ViewVideo.this.videoControlBtn.setBackgroundResource(R.drawable.pause);
                    ViewVideo.this.playing = true;
                }
                ViewVideo.this.performVideoViewClick();
            }
        }

        /**
         * Sets the bar range to 0..duration with both thumbs at the ends and a minimum gap of 0,
         * so the thumbs may meet. The play button gets its click listener only here, so it does
         * nothing before the media is prepared.
         */
        public void onPrepared(MediaPlayer mp) {
            ViewVideo.this.videoSliceSeekBar.setSeekBarChangeListener(new ThumbChangeListener());
            ViewVideo.this.endTime = ViewVideo.getTimeForTrackFormat(mp.getDuration(), true);
            ViewVideo.this.videoSliceSeekBar.setMaxValue(mp.getDuration());
            ViewVideo.this.videoSliceSeekBar.setLeftProgress(0);
            ViewVideo.this.videoSliceSeekBar.setRightProgress(mp.getDuration());
            ViewVideo.this.videoSliceSeekBar.setProgressMinDiff(0);
            ViewVideo.this.videoControlBtn.setOnClickListener(new PlayButtonClickListener());
        }
    }

    protected Handler completionHander;
    String path;
    String startTime;
    Boolean playing;
    private StateObserver videoStateObserver;

    // Polls the playback position and stops playback at the right edge of the slice.
    private class StateObserver extends Handler {
        private boolean alreadyStarted;
        private Runnable observerWork;

        class ObserverRunnable implements Runnable {
            public void run() {
                StateObserver.this.startVideoProgressObserving();
            }
        }

        private StateObserver() {
            this.alreadyStarted = false;
            this.observerWork = new ObserverRunnable();
        }

        /**
         * The flag stops a second message chain from being queued while one is pending;
         * handleMessage clears it when the message arrives.
         */
        private void startVideoProgressObserving() {
            if (!this.alreadyStarted) {
                this.alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Each tick moves the bar's status thumb to the current position. Polling ends once
         * playback has stopped or has reached the right thumb. Otherwise observerWork re-enters
         * startVideoProgressObserving after 50 ms, giving roughly twenty checks a second.
         */
        public void handleMessage(Message msg) {
            this.alreadyStarted = false;
            ViewVideo.this.videoSliceSeekBar.videoPlayingProgress(ViewVideo.this.videoView.getCurrentPosition());
            if (!ViewVideo.this.videoView.isPlaying() || ViewVideo.this.videoView.getCurrentPosition() >= ViewVideo.this.videoSliceSeekBar.getRightProgress()) {
                if (ViewVideo.this.videoView.isPlaying()) {
                    ViewVideo.this.videoView.pause();
                    ViewVideo.this.playing = false;
                    ViewVideo.this.videoControlBtn.setBackgroundResource(R.drawable.play);
                }
                ViewVideo.this.videoSliceSeekBar.setSliceBlocked(false);
                ViewVideo.this.videoSliceSeekBar.removeVideoStatusThumb();
                return;
            }
            postDelayed(this.observerWork, 50);
        }
    }

    class ErrorListener implements MediaPlayer.OnErrorListener {
        /**
         * Returning true marks the error as handled, so the toast replaces the player's own error
         * handling.
         */
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(ViewVideo.this.getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    class BackClickListener implements View.OnClickListener {
        public void onClick(View arg0) {
            // The overridden onBackPressed below also reopens SelectVideoActivity.
            ViewVideo.this.onBackPressed();
        }
    }

    // Receives the service's completion message, renames the output to .mp3 and opens the player.
    class CompletionHandler extends Handler {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            Log.i("VideoView", "Recieved message");
            // The message must carry a "text" string. Only the part before the first "VideotoMP3"
            // is kept, with the marker added back. For example, "Saved in
            // /sdcard/VideotoMP3/music/a.mp4" becomes "Saved in /sdcard/VideotoMP3". Text without
            // the marker is kept whole, with the marker appended.
            String[] s = msg.getData().getString("text").split("VideotoMP3");
            ViewVideo.this.videoPlayerState.setMessageText(s[0] + "VideotoMP3");
            File dir1 = new File(Environment.getExternalStorageDirectory().getPath() + "/VideotoMP3/music/");
            // fname is the last path segment of the output chosen in the trim click and must
            // contain a dot. For example, "clip.mp4" becomes "clip", and the target is "clip.mp3".
            String fname = ViewVideo.this.path.substring(ViewVideo.this.path.lastIndexOf("/") + 1);
            String ss = fname.substring(0, fname.lastIndexOf("."));
            if (dir1.exists()) {
                File from = new File(dir1, fname);
                File to = new File(dir1, ss + ".mp3");
                if (from.exists()) {
                    from.renameTo(to);
                }
                // path points at the .mp3 whenever the music folder exists, even if no file was
                // there to rename.
                ViewVideo.this.path = to.getPath();
            }
            // Asks the media scanner to index the new file so other apps can list it.
            Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent2.setData(Uri.fromFile(new File(ViewVideo.this.path)));
            ViewVideo.this.sendBroadcast(intent2);
            // Removes the converting dialog shown by the trim click.
            ViewVideo.this.removeDialog(LOADING_DIALOG);
            Intent intent = new Intent(ViewVideo.this, VideoViewActivity.class);
            intent.putExtra("videourl", ViewVideo.this.path);
            intent.putExtra("isfrommain", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ViewVideo.this.startActivity(intent);
            ViewVideo.this.ok = true;
            ViewVideo.this.stopService(ViewVideo.this.videoTrimmingServiceIntent());
            // Terminates the process right after the service stop and activity start are
            // requested.
            System.exit(0);
        }
    }

    class TrimClickListener implements View.OnClickListener {
        public void onClick(View arg0) {
            // Pausing first keeps the preview from running under the conversion dialog.
            if (ViewVideo.this.videoView.isPlaying()) {
                ViewVideo.this.videoView.pause();
                ViewVideo.this.videoControlBtn.setBackgroundResource(R.drawable.play);
                ViewVideo.this.playing = false;
            }
            // When the state reports invalid, the click does nothing beyond the pause above.
            if (ViewVideo.this.videoPlayerState.isValid()) {
                String inputFileName = ViewVideo.this.videoPlayerState.getFilename();
                ViewVideo.this.path = FileUtils.getTargetFileName(inputFileName);
                String filename = ViewVideo.this.path.substring(ViewVideo.this.path.lastIndexOf("/") + 1);
                // The output's base name, without extension, becomes the thumbnail's file name
                // (base name + ".jpg") in SearchVideo.
                String Ringtonename = filename.substring(0, filename.lastIndexOf("."));
                Log.e("", "Output File name " + ViewVideo.this.path);
                Log.e("", "Output Ringtonename" + Ringtonename);
                // A failure while saving the thumbnail is ignored so that the conversion still
                // starts.
                try {
                    ViewVideo.this.SearchVideo(ViewVideo.this.getApplicationContext(), ViewVideo.this.Video_PATh, Ringtonename);
                } catch (Exception e) {
                }
                Intent intent = ViewVideo.this.videoTrimmingServiceIntent();
                intent.putExtra("inputFileName", inputFileName);
                intent.putExtra("outputFileName", ViewVideo.this.path);
                // Start and duration are divided by 1000 to turn the seek bar's milliseconds into
                // seconds for the service.
                intent.putExtra("start", ViewVideo.this.videoPlayerState.getStart() / 1000);
                intent.putExtra("duration", ViewVideo.this.videoPlayerState.getDuration() / 1000);
                // The service replies through this Messenger, and the reply reaches
                // CompletionHandler on the thread that created it.
                intent.putExtra("messenger", new Messenger(ViewVideo.this.completionHander));
                ViewVideo.this.startService(intent);
                // The dialog is shown after the service starts and cannot be cancelled, so it
                // stays until the completion handler or the alert dialog removes it.
                ViewVideo.this.showDialog(LOADING_DIALOG);
            }
        }
    }

    /**
     * Both handlers are created here and bind to the looper of the thread that constructs the
     * activity.
     */
    public ViewVideo() {
        this.path = null;
        this.startTime = "00";
        this.playing = false;
        this.videoStateObserver = new StateObserver();
        this.completionHander = new CompletionHandler();
    }

    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, SelectVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("VideoView", "In on create");
        setContentView(R.layout.act_cut_view);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        ((AdView) findViewById(R.id.adView)).loadAd(adRequest1);
        this.textViewLeft = (TextView) findViewById(R.id.left_pointer);
        this.textViewRight = (TextView) findViewById(R.id.right_pointer);
        this.btnBack = (Button) findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(new BackClickListener());
        this.videoControlBtn = findViewById(R.id.buttonply);
        this.ivScreen = (ImageView) findViewById(R.id.ivScreen);
        this.videoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        this.pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wl = this.pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // A non-null value means the activity was recreated after a configuration change.
        // Otherwise the launching intent must carry extras with "videofilename", or getExtras()
        // yields null.
        Object lastState = getLastNonConfigurationInstance();
        this.videoView = (VideoView) findViewById(R.id.videoView);
        if (lastState != null) {
            this.videoPlayerState = (VideoPlayerState) lastState;
            this.path = this.videoPlayerState.getFilename();
            this.Video_PATh = this.videoPlayerState.getFilename();
        } else {
            Bundle extras = getIntent().getExtras();
            this.videoPlayerState.setFilename(extras.getString("videofilename"));
            this.path = extras.getString("videofilename");
            this.Video_PATh = extras.getString("videofilename");
        }
        // A failed thumbnail lookup is ignored so that the player is still set up.
        try {
            ThumbVideo(getApplicationContext(), this.Video_PATh);
        } catch (Exception e) {
        }
        initVideoView();
        findViewById(R.id.trimbut).setOnClickListener(trimClickListener());
    }

    public Object onRetainNonConfigurationInstance() {
        Log.i("VideoView", "In on retain");
        return this.videoPlayerState;
    }

    private void initVideoView() {
        // setVideoPath prepares the media asynchronously. The seek to 200 ms asks for a frame near
        // the start, and failures are ignored.
        this.videoView.setVideoPath(this.path);
        try {
            this.videoView.seekTo(200);
        } catch (Exception e) {
        }
        this.videoView.setOnErrorListener(new ErrorListener());
        this.videoView.setOnCompletionListener(new CompletionListener());
        this.videoView.setOnTouchListener(new TouchListener());
        this.videoView.setOnPreparedListener(new PreparedListener());
        // Before preparation VideoView reports a duration of -1, which formats as "00:00:00";
        // onPrepared later overwrites endTime with the real value.
        this.endTime = getTimeForTrackFormat(this.videoView.getDuration(), true);
    }

    /**
     * When playing, this pauses and clears the status thumb. Otherwise it restarts from the left
     * thumb, places the status thumb there and starts polling, so every start replays the slice
     * from its beginning.
     */
    private void performVideoViewClick() {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.videoSliceSeekBar.setSliceBlocked(false);
            this.videoSliceSeekBar.removeVideoStatusThumb();
            return;
        }
        this.videoView.seekTo(this.videoSliceSeekBar.getLeftProgress());
        this.videoView.start();
        this.videoSliceSeekBar.videoPlayingProgress(this.videoSliceSeekBar.getLeftProgress());
        this.videoStateObserver.startVideoProgressObserving();
    }

    /**
     * Hours are not wrapped, minutes are shown modulo 60, and seconds always get two digits. For
     * example, 3725000 ms gives hour 1, minutes 62 (shown as 2) and seconds 5, so the result is
     * "01:02:05". With the flag false, 65000 gives "0:1:05".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        int hour = timeInMills / 3600000;
        int minutes = timeInMills / 60000;
        int seconds = (timeInMills - ((minutes * 60) * 1000)) / 1000;
        String result = "";
        result = (hour < 10 && display2DigitsInMinsSection ? result + "0" : result + "") + hour + ":";
        result = (minutes % 60 < 10 && display2DigitsInMinsSection ? result + "0" : result + "") + (minutes % 60) + ":";
        if (seconds < 10) {
            return result + "0" + seconds;
        }
        return result + seconds;
    }

    protected void onResume() {
        super.onResume();
        // Keeps the screen on, dimmed, while the activity is in the foreground. This must stay
        // paired with the release in onPause.
        this.wl.acquire();
        Log.i("VideoView", "In on resume");
    }

    protected void onPause() {
        this.wl.release();
        super.onPause();
        Log.i("VideoView", "In on pause");
    }

    private View.OnClickListener trimClickListener() {
        return new TrimClickListener();
    }

    private Intent videoTrimmingServiceIntent() {
        return new Intent(this, VideoTrimmingService.class);
    }

    /**
     * The loading dialog cannot be cancelled, so it stays until the completion handler removes it.
     */
    protected Dialog onCreateDialog(int id) {
        Log.i("VideoView", "In on create dialog");
        Dialog dialog = null;
        switch (id) {
            case LOADING_DIALOG:
                // ProgressDialog.show already displays the dialog; setCancelable(false) then
                // overrides its cancelable argument.
                dialog = ProgressDialog.show(this, "", "Video To MP3 Converting...", true, true);
                dialog.setCancelable(false);
                return dialog;
            default:
                return null;
        }
    }

    private Dialog simpleAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int id) {
                // Dismisses the conversion dialog, then closes the activity unless the conversion
                // has already completed.
                ViewVideo.this.removeDialog(LOADING_DIALOG);
                if (!ViewVideo.this.ok) {
                    ViewVideo.this.finish();
                }
            }
        });
        return builder.create();
    }

    @SuppressWarnings("unused")
	private void refreshDetailView() {
        this.detailView.setText("Start at " + TimeUtils.toFormattedTime(this.videoPlayerState.getStart()) + "\nEnd at " + TimeUtils.toFormattedTime(this.videoPlayerState.getStop()));
    }

    /**
     * Matches MediaStore videos whose _data contains songPath, newest _id first. Each row's mini
     * thumbnail is saved under the same F_name, so each row overwrites the previous file and the
     * last row wins. With no match, no file is written.
     */
    public void SearchVideo(Context c, String songPath, String F_name) {
        String[] proj = new String[]{"_data", "_id"};
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, "_data  like ?", new String[]{"%" + songPath + "%"}, " _id DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor));
                int pathcolumnIndex = cursor.getColumnIndex("_data");
                cursor.getString(pathcolumnIndex);
                long videoId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                Log.e("", "Bitmap" + b);
                SaveImage(b, F_name);
                cursor.moveToNext();
            }
        }
    }

    private void SaveImage(Bitmap finalBitmap, String F_name) {
        String state = Environment.getExternalStorageState();
        String fname = F_name + ".jpg";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The image goes to Android/data/<package> on external storage when it is mounted;
            // otherwise it goes to the app's internal files directory.
            this.mFileTemp = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName(), fname);
        } else {
            this.mFileTemp = new File(getFilesDir(), fname);
        }
        Random generator = new Random();
        generator.nextInt(10000);
        // An existing image is deleted before the bitmap check, so a null thumbnail leaves no file
        // at all.
        if (this.mFileTemp.exists()) {
            this.mFileTemp.delete();
        }
        try {
            Log.e("", ":::: File name ::::" + this.mFileTemp);
            // Without a thumbnail no file is made, leaving no image.
            if (finalBitmap == null) {
                return;
            }
            FileOutputStream out = new FileOutputStream(this.mFileTemp);
            // Quality 90 of 100.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same query as SearchVideo but shows each thumbnail in ivScreen, so the last
     * matching row's image stays visible. A null thumbnail clears the view.
     */
    public void ThumbVideo(Context c, String songPath) {
        String[] proj = new String[]{"_data", "_id"};
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, "_data  like ?", new String[]{"%" + songPath + "%"}, " _id DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor));
                int pathcolumnIndex = cursor.getColumnIndex("_data");
                cursor.getString(pathcolumnIndex);
                long videoId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                Log.e("", "Bitmap" + b);
                this.ivScreen.setImageBitmap(b);
                cursor.moveToNext();
            }
        }
    }

    class ViewHolder {
        ImageView ivVideoThumb;
        TextView tvVideoName;
    }
}
