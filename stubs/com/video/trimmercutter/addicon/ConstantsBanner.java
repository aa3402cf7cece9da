package com.video.trimmercutter.addicon;

/** Stand-in for the cross-promotion library's shared values. */
public class ConstantsBanner {
    public static String PACKAGE_NAME;
    public static String[] apppackagtenamelistbenner;
}
