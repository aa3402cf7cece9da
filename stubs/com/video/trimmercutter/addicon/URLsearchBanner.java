package com.video.trimmercutter.addicon;

/** Stand-in for the cross-promotion icon list: the ad service serves no list. */
public class URLsearchBanner {

    public String[] get_app_packagename_listbanner_icon() {
        return null;
    }
}
