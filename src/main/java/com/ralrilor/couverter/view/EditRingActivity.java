/*
 * Lets the user pick a slice of an audio file on a two-thumb bar and hands it to
 * VideoTrimmingService, which encodes the MP3; when the service replies, the activity asks the
 * media scanner to index the file and finishes with RESULT_OK. The bar's listener keeps the slice
 * in a VideoPlayerState, which the save button reads.
 */
package com.ralrilor.couverter.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrilor.couverter.R;
import com.ralrilor.couverter.model.VideoPlayerState;
import com.ralrilor.couverter.service.VideoTrimmingService;

import java.io.File;

/**
 * Cuts a slice of the audio file "filename" into VideotoMP3/ringtones/<name>.mp3; the media
 * scanner marks files in that folder as ringtones.
 */
public class EditRingActivity extends Activity {
	private VideoPlayerState state = new VideoPlayerState();
	private TextView textViewLeft;
	private TextView textViewRight;
	private String outputFileName;

	/**
	 * Created on the main thread, so the service's reply, sent through a Messenger that wraps this
	 * handler, is handled there; the message's text is not read, and the path comes from
	 * outputFileName instead.
	 */
	private final Handler completionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scan.setData(Uri.fromFile(new File(outputFileName)));
			sendBroadcast(scan);
			Toast.makeText(EditRingActivity.this, R.string.ringtone_saved, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_ring);
		String filename = getIntent().getStringExtra("filename");
		state.setFilename(filename);
		String name = new File(filename).getName();
		name = name.substring(0, name.lastIndexOf("."));
		outputFileName = Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.folder_name) + "/ringtones/" + name + ".mp3";
		((TextView) findViewById(R.id.txt_display_title)).setText(name);
		textViewLeft = (TextView) findViewById(R.id.left_pointer);
		textViewRight = (TextView) findViewById(R.id.right_pointer);
		VideoSliceSeekBar seekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
		seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
			public void SeekBarValueChanged(int leftThumb, int rightThumb) {
				textViewLeft.setText(ViewVideo.getTimeForTrackFormat(leftThumb, true));
				textViewRight.setText(ViewVideo.getTimeForTrackFormat(rightThumb, true));
				state.setStart(leftThumb);
				state.setStop(rightThumb);
			}
		});
		// Stays 0 when the file can't be read, so the bar ends at 0, the slice is empty and save
		// does nothing.
		int duration = 0;
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(filename);
			player.prepare();
			duration = player.getDuration();
			player.release();
		} catch (Exception e) {
			Log.e("EditRingActivity", "Couldn't read " + filename, e);
		}
		seekBar.setMaxValue(duration);
		// The listener is set first so these two calls fill the labels and the state: the first
		// reports (0, 0), the second (0, duration).
		seekBar.setLeftProgress(0);
		seekBar.setRightProgress(duration);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (state.isValid()) {
					Intent intent = new Intent(EditRingActivity.this, VideoTrimmingService.class);
					intent.putExtra("inputFileName", state.getFilename());
					intent.putExtra("outputFileName", outputFileName);
					// Milliseconds are cut to whole seconds: start 2,500 and stop 7,900 send start
					// 2 and duration 5.
					intent.putExtra("start", state.getStart() / 1000);
					intent.putExtra("duration", state.getDuration() / 1000);
					intent.putExtra("messenger", new Messenger(completionHandler));
					startService(intent);
				}
			}
		});
	}
}
