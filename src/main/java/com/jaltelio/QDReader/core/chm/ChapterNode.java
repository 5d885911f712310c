package com.jaltelio.QDReader.core.chm;

import java.util.ArrayList;

/**
 * One topic of a CHM file's table of contents: its name (path), the URL it is served under and
 * its sub-topics.
 */
public class ChapterNode {
	public String path;
	public String url;
	public ArrayList children = new ArrayList();
}
