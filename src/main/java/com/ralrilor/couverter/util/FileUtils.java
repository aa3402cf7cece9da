package com.ralrilor.couverter.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * The MP3 for a video: VideotoMP3/music/<video's base name>.mp3 on external storage. When that
	 * file exists a number is added to the name, so an earlier MP3 is kept.
	 */
	public static String getTargetFileName(String inputFileName) {
		String name = new File(inputFileName).getName();
		// The test is above 0, not at or above it, so a name starting with its only dot keeps its
		// whole name.
		if (name.lastIndexOf(".") > 0) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "VideotoMP3/music");
		File target = new File(dir, name + ".mp3");
		// Names are tried in order: clip.mp3, then clip1.mp3, clip2.mp3 and so on, up to the first
		// that is free.
		for (int i = 1; target.exists(); i++) {
			target = new File(dir, name + i + ".mp3");
		}
		return target.getPath();
	}
}
