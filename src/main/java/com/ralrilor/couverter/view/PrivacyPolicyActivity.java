/*
 * Displays the privacy policy text in a padded TextView built in code, with no layout file.
 */
package com.ralrilor.couverter.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrilor.couverter.R;

/** Shows the privacy policy. */
public class PrivacyPolicyActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// Padding is in pixels on every side.
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.privacy_policy);
		setContentView(text);
	}
}
