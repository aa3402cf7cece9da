package com.video.trimmercutter.addicon;

import android.os.AsyncTask;

/** Stand-in for the cross-promotion click counter: the ad service counts nothing here. */
public class Request_clickcounter extends AsyncTask<Void, Void, Void> {

    public Request_clickcounter(String clickedPackage, String fromPackage, String placement) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
