package com.example.callcounterdemo;

import android.os.AsyncTask;

/** Stand-in for the cross-promotion banner download: the ad service serves no banner. */
public class GetImageBanner extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
