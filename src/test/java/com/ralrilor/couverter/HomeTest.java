/*
 * Robolectric tests of the home screen (start_activity), each run on a new instance that startHome
 * sets up after Device.install(). One helper clicks a view on the home screen and returns the
 * intent that the click started. The other opens the "more" popup, clicks one entry and checks the
 * popup closed. The tests check the app folders on external storage, the two main buttons, the
 * share, rate, more-apps and privacy entries, and the toast shown when there is no network.
 */
package com.ralrilor.couverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrilor.couverter.tabbar.VideoListFragement;
import com.ralrilor.couverter.view.PrivacyPolicyActivity;
import com.ralrilor.couverter.view.SelectVideoActivity;
import com.ralrilor.couverter.view.start_activity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Used two ways: the share text only has to contain it, but the rate intent's data must equal
     * it exactly.
     */
    private static final String STORE_LINK = "http://play.google.com/store/apps/details?id=com.ralrilor.couverter";
    private start_activity home;

    @Before
    public void startHome() {
        // Runs before setupActivity, so whatever it prepares is in place when the activity is
        // created, started and resumed.
        Device.install();
        home = Robolectric.setupActivity(start_activity.class);
    }

    private Intent clickAndGetStarted(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes and returns the oldest intent not yet read, or null if
        // the click started nothing, in which case a caller's getComponent() throws.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Each call opens the popup again, because the item click must dismiss it (asserted below);
     * this lets one test call the helper twice.
     */
    private Intent clickInMorePopup(int id) {
        home.findViewById(R.id.btn_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void makesTheAppFolders() {
        // Needs no click: the folders must already exist right after startHome.
        File app = new File(Environment.getExternalStorageDirectory(), "VideotoMP3");
        assertTrue(new File(app, "music").isDirectory());
        assertTrue(new File(app, "ringtones").isDirectory());
    }

    @Test
    public void buttonsOpenVideoPickerAndMp3List() {
        // The first call takes button1's intent off the queue, so the second call reads button2's
        // own intent and not a leftover one.
        assertEquals(SelectVideoActivity.class.getName(), clickAndGetStarted(R.id.button1).getComponent().getClassName());
        assertEquals(VideoListFragement.class.getName(), clickAndGetStarted(R.id.button2).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        Intent chooser = clickInMorePopup(R.id.llSetting);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the action and text are read
        // from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        Intent rate = clickInMorePopup(R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_LINK, rate.getDataString());
        Intent more = clickInMorePopup(R.id.llMore);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the prefix is checked, so the search query after it can change freely.
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/search"));
    }

    @Test
    public void privacyShowsThePolicy() {
        Intent privacy = clickInMorePopup(R.id.llPrivacy);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // Built from the very intent the home screen started, so any extras it carries reach the
        // policy screen.
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // Expects the policy screen's content view to be a single TextView, the first child of
        // android.R.id.content.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void offlineShowsPleaseConnect() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the connectivity check sees the offline case. A second
        // start_activity is then set up because startHome's instance was already created while
        // online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.setupActivity(start_activity.class);
        // ShadowToast keeps the latest toast's text, which is matched exactly, including the four
        // exclamation marks.
        assertEquals("Please Connect to Internet!!!!", ShadowToast.getTextOfLatestToast());
    }
}
