package com.ralrilor.couverter.util;

import java.util.ArrayList;

/** Packages of the cross-promotion icons, filled by the home screen. */
public class Utils {
	/**
	 * Null until filled; these static fields last as long as the process.
	 */
	public static ArrayList<String> packArr;
	public static boolean packageisLoad;
}
