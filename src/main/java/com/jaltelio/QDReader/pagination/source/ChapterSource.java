package com.jaltelio.QDReader.pagination.source;

import android.util.Xml;

import com.jaltelio.QDReader.util.EncodingDetector;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An EPUB file. META-INF/container.xml names the package file, whose metadata, manifest and spine
 * give the title, author, cover and reading order; the NCX named by the spine gives the table of
 * contents. Hrefs are relative to the package file's folder, resources are full paths in the zip.
 */
public final class ChapterSource {
	private static final List<String> BLOCKS = Arrays.asList("p", "div", "br", "li", "tr", "blockquote",
			"h1", "h2", "h3", "h4", "h5", "h6", "pre", "dt", "dd");
	private static final List<String> SKIPPED = Arrays.asList("head", "style", "script");

	public String title = "";
	public String author = "";
	public String coverHref;
	public List<String> spine = new ArrayList<String>();

	private final ZipFile zip;
	private String baseDir = "";
	private String tocHref;

	public ChapterSource(String path) throws Exception {
		zip = new ZipFile(path);
		String packagePath = null;
		XmlPullParser parser = open("META-INF/container.xml");
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && packagePath == null && parser.getName().equals("rootfile"))
				packagePath = attribute(parser, "full-path");
		}
		baseDir = packagePath.substring(0, packagePath.lastIndexOf('/') + 1);

		HashMap<String, String> items = new HashMap<String, String>();
		String coverId = null;
		String tocId = null;
		parser = open(packagePath);
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e != XmlPullParser.START_TAG)
				continue;
			String name = parser.getName();
			if (name.equals("item")) {
				String href = decode(attribute(parser, "href"));
				items.put(attribute(parser, "id"), href);
				if ("application/x-dtbncx+xml".equals(attribute(parser, "media-type")))
					tocHref = href;
				if ("cover-image".equals(attribute(parser, "properties")))
					coverHref = href;
			} else if (name.equals("itemref")) {
				spine.add(attribute(parser, "idref"));
			} else if (name.equals("spine")) {
				tocId = attribute(parser, "toc");
			} else if (name.equals("meta") && "cover".equals(attribute(parser, "name"))) {
				coverId = attribute(parser, "content");
			} else if (name.equals("title") && title.length() == 0) {
				title = parser.nextText().trim();
			} else if (name.equals("creator") && author.length() == 0) {
				author = parser.nextText().trim();
			}
		}
		for (int i = 0; i < spine.size(); i++)
			spine.set(i, items.get(spine.get(i)));
		if (coverId != null && items.containsKey(coverId))
			coverHref = items.get(coverId);
		if (tocId != null && items.containsKey(tocId))
			tocHref = items.get(tocId);
	}

	/**
	 * The NCX entries in document order. Entries into the same file as the one before are merged
	 * into it; a book without an NCX gets one entry per reading-order item.
	 */
	public ArrayList getChapters() throws Exception {
		ArrayList<ChapterEntry> chapters = new ArrayList<ChapterEntry>();
		if (tocHref != null) {
			String tocPath = baseDir + tocHref;
			String tocDir = tocPath.substring(0, tocPath.lastIndexOf('/') + 1);
			String label = "";
			XmlPullParser parser = open(tocPath);
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("text")) {
					label = parser.nextText().trim();
				} else if (parser.getName().equals("content")) {
					String href = href(resolve(tocDir, attribute(parser, "src")));
					if (chapters.size() == 0 || !chapters.get(chapters.size() - 1).href.equals(href))
						chapters.add(entry(label, href));
				}
			}
		}
		if (chapters.size() == 0) {
			for (String href : spine)
				chapters.add(entry(href, href));
		}
		return chapters;
	}

	/**
	 * Reads one XHTML file of the reading order into a flat list of items for LineUtils: {"p"} at
	 * block edges, {"t", text}, {"img", resource}, {"a", href like a chapter's} and {"/a"}. An unreadable file gives
	 * what was read up to the fault.
	 */
	public Object readContent(String href) {
		ArrayList<String[]> content = new ArrayList<String[]>();
		String path = baseDir + href;
		String dir = path.substring(0, path.lastIndexOf('/') + 1);
		try {
			XmlPullParser parser = open(path);
			int skipped = 0;
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.TEXT && skipped == 0) {
					content.add(new String[] { "t", parser.getText() });
				} else if (e == XmlPullParser.START_TAG || e == XmlPullParser.END_TAG) {
					String name = parser.getName().toLowerCase();
					boolean start = e == XmlPullParser.START_TAG;
					if (SKIPPED.contains(name)) {
						skipped += start ? 1 : -1;
					} else if (BLOCKS.contains(name)) {
						content.add(new String[] { "p" });
					} else if (start && (name.equals("img") || name.equals("image"))) {
						String src = attribute(parser, name.equals("img") ? "src" : "href");
						if (src != null)
							content.add(new String[] { "img", resolve(dir, src) });
					} else if (name.equals("a")) {
						String link = attribute(parser, "href");
						if (!start)
							content.add(new String[] { "/a" });
						else if (link != null)
							content.add(new String[] { "a", link.contains(":") ? link : href(resolve(dir, link)) });
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	public InputStream openResource(String resource) {
		try {
			ZipEntry entry = zip.getEntry(resource);
			return entry == null ? null : zip.getInputStream(entry);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public InputStream openStream(String href) {
		return href == null ? null : openResource(baseDir + href);
	}

	// A zip path as an href relative to the package file.
	private String href(String path) {
		return path.startsWith(baseDir) ? path.substring(baseDir.length()) : path;
	}

	private ChapterEntry entry(String title, String href) {
		ChapterEntry entry = new ChapterEntry();
		entry.title = title;
		entry.href = href;
		int index = spine.indexOf(href);
		entry.spineIndex = index >= 0 ? String.valueOf(index) : "";
		return entry;
	}

	private XmlPullParser open(String path) throws Exception {
		ZipEntry entry = zip.getEntry(path);
		if (entry == null)
			throw new java.io.FileNotFoundException(path);
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		// an entity can be defined only with the DOCTYPE left unread
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
		try {
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
		} catch (Exception e) {
			// a parser without the relaxed mode still reads well-formed files
		}
		InputStream in = zip.getInputStream(entry);
		try {
			parser.setInput(new ByteArrayInputStream(EncodingDetector.readAll(in)), null);
		} finally {
			in.close();
		}
		parser.defineEntityReplacementText("nbsp", "\u00a0");
		return parser;
	}

	// Attribute by local name, whatever its namespace (so xlink:href is found as "href").
	private static String attribute(XmlPullParser parser, String name) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (name.equals(parser.getAttributeName(i)))
				return parser.getAttributeValue(i);
		}
		return null;
	}

	private static String decode(String href) {
		try {
			return href != null && href.indexOf('%') >= 0 ? URLDecoder.decode(href, "UTF-8") : href;
		} catch (Exception e) {
			return href;
		}
	}

	// Joins a relative href to a folder, dropping any #fragment and resolving "." and "..".
	private static String resolve(String dir, String href) {
		href = decode(href);
		int hash = href.indexOf('#');
		if (hash >= 0)
			href = href.substring(0, hash);
		ArrayList<String> parts = new ArrayList<String>();
		for (String part : (dir + href).split("/")) {
			if (part.equals("..")) {
				if (parts.size() > 0)
					parts.remove(parts.size() - 1);
			} else if (part.length() > 0 && !part.equals(".")) {
				parts.add(part);
			}
		}
		StringBuilder path = new StringBuilder();
		for (String part : parts)
			path.append(path.length() > 0 ? "/" : "").append(part);
		return path.toString();
	}
}
