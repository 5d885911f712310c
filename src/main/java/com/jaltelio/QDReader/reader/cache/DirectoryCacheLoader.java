package com.jaltelio.QDReader.reader.cache;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.model.ChapterInfo;
import com.jaltelio.QDReader.util.EncodingDetector;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The smart split of a TXT book: each line that reads as a chapter heading (第…章, 回, 节, 卷, 集,
 * 部 or 篇; 序章, 楔子, 尾声, 后记) becomes a chapter mark at the byte offset where the line starts,
 * stored for the book in place of the earlier marks.
 */
public final class DirectoryCacheLoader {
	private static final Pattern HEADING = Pattern
			.compile("^(第[0-9０-９零〇一二两三四五六七八九十百千万]+[章回节卷集部篇]|序章|楔子|尾声|后记).{0,30}$");

	private final String filePath;
	private final int bookId;
	private final BookCacheHelper db;

	public DirectoryCacheLoader(String filePath, int bookId, BookCacheHelper db, int qdBookId) {
		this.filePath = filePath;
		this.bookId = bookId;
		this.db = db;
	}

	public final void load() {
		try {
			File file = new File(filePath);
			String encoding = EncodingDetector.detectEncoding(file);
			byte[] data = new byte[(int) file.length()];
			RandomAccessFile in = new RandomAccessFile(file, "r");
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			// Line ends as GenericPageLoader finds them: 0A, or 0A 00 / 00 0A in two-byte text.
			int step = encoding.startsWith("UTF-16") ? 2 : 1;
			int newline = encoding.equals("UTF-16BE") ? 1 : 0;
			ArrayList<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
			int start = 0;
			for (int i = 0; i + step <= data.length; i += step) {
				boolean lineEnd = data[i + newline] == '\n' && (step == 1 || data[i + 1 - newline] == 0);
				if (!lineEnd && i + 2 * step <= data.length)
					continue;
				int end = lineEnd ? i : data.length;
				String line = new String(data, start, end - start, encoding).replace("\uFEFF", "").trim();
				if (HEADING.matcher(line).matches()) {
					ChapterInfo chapter = new ChapterInfo();
					chapter.startOffset = start;
					chapter.title = line;
					chapters.add(chapter);
				}
				start = i + step;
			}
			db.saveChapterInfos(bookId, chapters);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
