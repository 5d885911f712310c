package com.jaltelio.QDReader.text;

import java.util.ArrayList;

/**
 * Turns the XHTML items that ChapterSource.readContent gives into paragraph lines: text with its
 * white space collapsed, one line per image, and a link line for a paragraph that is all link.
 * The layout fills in the positions.
 */
public final class LineUtils {
	public static ArrayList splitLines(ArrayList documents) {
		ArrayList<TextLine> lines = new ArrayList<TextLine>();
		for (Object document : documents) {
			StringBuilder text = new StringBuilder();
			String link = null;
			String paragraphLink = null;
			boolean plainText = false;
			for (String[] item : (ArrayList<String[]>) document) {
				String kind = item[0];
				if (kind.equals("t")) {
					String piece = item[1].replaceAll("[ \t\r\n\f]+", " ");
					text.append(piece);
					if (link == null && piece.trim().length() > 0)
						plainText = true;
				} else if (kind.equals("a")) {
					link = item[1];
					paragraphLink = link;
				} else if (kind.equals("/a")) {
					link = null;
				} else {
					addParagraph(lines, text.toString(), plainText ? null : paragraphLink);
					text.setLength(0);
					paragraphLink = null;
					plainText = false;
					if (kind.equals("img"))
						lines.add(new TextLine(1, "", item[1], 1, 0, 0, 0, 0));
				}
			}
			addParagraph(lines, text.toString(), plainText ? null : paragraphLink);
		}
		return lines;
	}

	private static void addParagraph(ArrayList<TextLine> lines, String text, String link) {
		text = text.trim();
		if (text.length() > 0)
			lines.add(new TextLine(link != null ? 2 : 0, text, link != null ? link : "", 0, 0, 0, 0, 0));
	}
}
