package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.model.VersionInfo;

import java.util.Comparator;

/**
 * The parent row first, then folders, then files, each by name ignoring case.
 */
final class FileNameComparator implements Comparator {
	FileNameComparator(FileBrowserActivity activity) {
	}

	@Override
	public final int compare(Object a, Object b) {
		VersionInfo first = (VersionInfo) a;
		VersionInfo second = (VersionInfo) b;
		int firstKind = Math.min(first.level, 2);
		int secondKind = Math.min(second.level, 2);
		if (firstKind != secondKind) {
			return firstKind - secondKind;
		}
		return first.hash.compareToIgnoreCase(second.hash);
	}
}
