/*
 * Plays the file at "videourl" as soon as the screen opens; one button toggles pause and play and
 * shows the icon of the action its next tap will do.
 */
package com.ralrilor.couverter.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.ralrilor.couverter.R;

/**
 * Plays "videourl" with a play/pause button. After a conversion ("isfrommain") the task was
 * cleared, so Back opens the home screen.
 */
public class VideoViewActivity extends Activity {
	VideoView videoView;
	View videoControlBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_view);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoControlBtn = findViewById(R.id.buttonply);
		videoView.setVideoPath(getIntent().getStringExtra("videourl"));
		videoView.start();
		videoControlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					videoControlBtn.setBackgroundResource(R.drawable.play);
				} else {
					videoView.start();
					videoControlBtn.setBackgroundResource(R.drawable.pause);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this activity; the home screen is started afterwards only
		// when the intent carries isfrommain true.
		if (getIntent().getBooleanExtra("isfrommain", false)) {
			startActivity(new Intent(this, start_activity.class));
		}
	}
}
