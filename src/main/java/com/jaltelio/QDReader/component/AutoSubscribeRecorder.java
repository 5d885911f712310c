package com.jaltelio.QDReader.component;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.ArrayList;

/**
 * Keeps a chapter's praise: its count goes up by one and is stored with the chapter.
 */
public final class AutoSubscribeRecorder {
	private final TextReadActivity activity;

	public AutoSubscribeRecorder(TextReadActivity activity) {
		this.activity = activity;
	}

	public final void record(ChapterItem chapter) {
		if (chapter == null || activity.chapterData == null)
			return;
		chapter.praiseCount++;
		ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
		chapters.add(chapter);
		activity.chapterData.insertChapters(chapters);
	}
}
