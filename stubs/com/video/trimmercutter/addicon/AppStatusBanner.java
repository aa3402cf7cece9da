package com.video.trimmercutter.addicon;

import android.content.Context;

import com.ralrilor.couverter.util.AppStatus;

/** Stand-in for the cross-promotion library's network check: the app's own AppStatus. */
public class AppStatusBanner {

    public static AppStatus getInstance(Context context) {
        return AppStatus.getInstance(context);
    }
}
