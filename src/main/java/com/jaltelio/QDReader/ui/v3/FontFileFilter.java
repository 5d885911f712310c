package com.jaltelio.QDReader.ui.v3;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the font files (.ttf, .otf) of the font folder.
 */
final class FontFileFilter implements FileFilter {
	FontFileFilter(ReadStyleActivity activity) {
	}

	public final boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf"));
	}
}
