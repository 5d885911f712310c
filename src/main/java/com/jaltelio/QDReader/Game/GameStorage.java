package com.jaltelio.QDReader.Game;

import android.os.Environment;

import java.io.File;

/**
 * The folder downloaded game packages are saved in.
 */
public final class GameStorage {
	public static String getDir() {
		return Environment.getExternalStorageDirectory() + "/QDReader/Game";
	}

	public static void init() {
		new File(getDir()).mkdirs();
	}
}
