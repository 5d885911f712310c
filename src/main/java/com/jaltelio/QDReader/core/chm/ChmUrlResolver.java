package com.jaltelio.QDReader.core.chm;

import org.apache.tika.parser.microsoft.chm.ChmExtractor;
import org.apache.tika.parser.microsoft.chm.DirectoryListingEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a CHM file: its entries, served under "/name", and the topics of its table of contents
 * (the .hhc entry) in reading order.
 */
public class ChmUrlResolver {
	private static final Pattern TAG = Pattern.compile(
			"<(/?)(ul|object)\\b[^>]*>|<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	public String startUrl;
	private final ChmExtractor extractor;
	private final HashMap entries = new HashMap();
	private final ChapterNode root = new ChapterNode();
	private final ArrayList topics = new ArrayList();
	private final int startChapter;

	/**
	 * startChapter is the topic index to open when no other page is asked for.
	 */
	public ChmUrlResolver(int startChapter, String chmPath) throws IOException {
		this.startChapter = startChapter;
		InputStream in = new FileInputStream(chmPath);
		try {
			extractor = new ChmExtractor(in);
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
		String tocName = null;
		for (Object o : extractor.getChmDirList().getDirectoryListingEntryList()) {
			DirectoryListingEntry entry = (DirectoryListingEntry) o;
			String name = entry.getName();
			entries.put(name.toLowerCase(), entry);
			if (name.toLowerCase().endsWith(".hhc")) {
				tocName = name;
			} else if (startUrl == null && name.toLowerCase().matches("/[^#$:]*\\.html?")) {
				startUrl = name;
			}
		}
		if (tocName != null) {
			readContents(decode(getContent(tocName)));
		}
		if (topics.size() > 0) {
			startUrl = ((ChapterNode) topics.get(0)).url;
		}
	}

	/**
	 * Builds the topic tree from the sitemap lists: each OBJECT's Name and Local params make a
	 * topic, and a nested UL holds the sub-topics of the topic before it.
	 */
	private void readContents(String toc) {
		ArrayList parents = new ArrayList();
		ChapterNode parent = root;
		ChapterNode last = null;
		ChapterNode current = null;
		Matcher m = TAG.matcher(toc);
		while (m.find()) {
			if (m.group(2) == null) {
				if (current != null && m.group(3).equalsIgnoreCase("Name")) {
					current.path = m.group(4);
				} else if (current != null && m.group(3).equalsIgnoreCase("Local")) {
					current.url = "/" + m.group(4).replace('\\', '/');
				}
			} else if (m.group(2).equalsIgnoreCase("object")) {
				if (m.group(1).length() == 0) {
					current = new ChapterNode();
				} else if (current != null) {
					if (current.url != null) {
						parent.children.add(current);
						topics.add(current);
						last = current;
					}
					current = null;
				}
			} else if (m.group(1).length() == 0) {
				parents.add(parent);
				if (last != null && parents.size() > 1) {
					parent = last;
				}
			} else if (parents.size() > 0) {
				parent = (ChapterNode) parents.remove(parents.size() - 1);
			}
		}
	}

	private static String decode(byte[] data) {
		try {
			return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data)).toString();
		} catch (Exception e) {
			return new String(data, Charset.forName("GBK"));
		}
	}

	public ChapterNode getRootChapter() {
		return root;
	}

	/**
	 * The URL of the page-th topic; out of range, the start page.
	 */
	public String getUrl(int page) {
		if (page < 0 || page >= topics.size()) {
			return startUrl;
		}
		return ((ChapterNode) topics.get(page)).url;
	}

	/**
	 * The URL of the entry of this name; a name that is no entry, such as the file's own path,
	 * gives the page to open: the start chapter's.
	 */
	public String getUrl(String name) {
		DirectoryListingEntry entry = (DirectoryListingEntry) entries.get(name.toLowerCase());
		return entry != null ? entry.getName() : getUrl(startChapter);
	}

	/**
	 * The index of the topic served under this URL, or -1.
	 */
	public int getChapterIndex(String url) {
		for (int i = 0; i < topics.size(); i++) {
			if (((ChapterNode) topics.get(i)).url.equalsIgnoreCase(url)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The bytes of the entry served under this URL path, or null when there is none.
	 */
	public synchronized byte[] getContent(String url) {
		try {
			DirectoryListingEntry entry = (DirectoryListingEntry) entries.get(URLDecoder.decode(url.replace("+", "%2B"), "UTF-8").toLowerCase());
			return entry == null ? null : extractor.extractChmEntry(entry);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
