package com.jaltelio.QDReader.ui.v3;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the font files (.ttf, .otf) of the font folder.
 */
final class FontFileFilter implements FileFilter {
	final ReadStyleActivity activity;

	FontFileFilter(ReadStyleActivity activity) {
		this.activity = activity;
	}

	public final boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf"));
	}
}
