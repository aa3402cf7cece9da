package com.ralrilor.couverter.tabbar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralrilor.couverter.R;

/** Hosts the list of converted MP3s above the banner that MP3Fragment loads. */
public class VideoListFragement extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mp3_list);
		// The fragment is added only on first creation. After a restore, the fragment manager
		// brings the old one back, and adding again would stack a second.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, MP3Fragment.newInstance(0, this)).commit();
		}
	}
}
