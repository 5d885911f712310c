package com.jaltelio.QDReader.pagination.chapter;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A UMD text book. After the magic number the file is a row of '#' records (type, flag, length,
 * data: title, author, text length ...) and '$' blocks (id, length, data). The '$' block after a
 * 0x83 record holds the chapter offsets, after 0x84 the chapter titles, after 0x81 the ids of the
 * text blocks in reading order; every other '$' block is zlib-compressed UTF-16LE text of at most
 * 32768 bytes. readChunk hands the text on big-endian, the way the renderer reads it.
 */
public final class ChapterData {
	public static final int CHUNK_SIZE = 32768;

	public List<TextChunk> chunks = new ArrayList<TextChunk>();
	public int totalLength;
	public int[] offsets = new int[0];
	public List<String> titles = new ArrayList<String>();
	public String title = "";
	public String author = "";

	private final String path;

	public ChapterData(String path) throws DataFormatException {
		this.path = path;
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(path, "r");
			if (readInt(file) != 0xde9a9b89)
				throw new DataFormatException("not a UMD file: " + path);
			HashMap<Integer, TextChunk> blocks = new HashMap<Integer, TextChunk>();
			ArrayList<TextChunk> fileOrder = new ArrayList<TextChunk>();
			int[] order = null;
			int pending = 0;
			int mark;
			while ((mark = file.read()) >= 0) {
				if (mark == '#') {
					int type = file.read() | (file.read() << 8);
					file.read();
					byte[] data = new byte[file.read() - 5];
					file.readFully(data);
					if (type == 0x02)
						title = text(data, 0, data.length);
					else if (type == 0x03)
						author = text(data, 0, data.length);
					else if (type == 0x0b)
						totalLength = intAt(data, 0);
					pending = type == 0x81 || type == 0x82 || type == 0x83 || type == 0x84 || type == 0x87 ? type : 0;
				} else if (mark == '$') {
					int id = readInt(file);
					int length = readInt(file) - 9;
					if (pending == 0) {
						TextChunk chunk = new TextChunk(file.getFilePointer(), length);
						blocks.put(id, chunk);
						fileOrder.add(chunk);
						file.seek(file.getFilePointer() + length);
						continue;
					}
					byte[] data = new byte[length];
					file.readFully(data);
					if (pending == 0x83) {
						offsets = new int[length / 4];
						for (int i = 0; i < offsets.length; i++)
							offsets[i] = intAt(data, i * 4);
					} else if (pending == 0x84) {
						for (int i = 0; i < length; i += 1 + (data[i] & 0xff))
							titles.add(text(data, i + 1, data[i] & 0xff));
					} else if (pending == 0x81) {
						order = new int[length / 4];
						for (int i = 0; i < order.length; i++)
							order[i] = intAt(data, i * 4);
					}
					pending = 0;
				} else {
					throw new DataFormatException("broken UMD file: " + path);
				}
			}
			if (order != null) {
				for (int id : order) {
					if (blocks.containsKey(id))
						chunks.add(blocks.get(id));
				}
			} else {
				chunks = fileOrder;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (file != null)
					file.close();
			} catch (IOException e) {
				// nothing was written
			}
		}
		// Every block but the last inflates to CHUNK_SIZE bytes.
		if (totalLength <= 0)
			totalLength = chunks.size() * CHUNK_SIZE;
		for (int i = 0; i < chunks.size(); i++)
			chunks.get(i).length = i < chunks.size() - 1 ? CHUNK_SIZE : totalLength - CHUNK_SIZE * i;
	}

	/**
	 * The book's title and author from the file's header.
	 */
	public String[] readInfo(Context context) {
		return new String[] { title, author };
	}

	public byte[] readChunk(int index) throws DataFormatException {
		TextChunk chunk = chunks.get(index);
		byte[] packed = new byte[chunk.compressedLength];
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			try {
				file.seek(chunk.fileOffset);
				file.readFully(packed);
			} finally {
				file.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Inflater inflater = new Inflater();
		inflater.setInput(packed);
		byte[] buffer = new byte[CHUNK_SIZE];
		int length = 0;
		try {
			while (!inflater.finished() && length < buffer.length) {
				int count = inflater.inflate(buffer, length, buffer.length - length);
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					break;
				length += count;
			}
		} finally {
			inflater.end();
		}
		byte[] text = new byte[length - length % 2];
		for (int i = 0; i < text.length; i += 2) {
			text[i] = buffer[i + 1];
			text[i + 1] = buffer[i];
		}
		return text;
	}

	private static int readInt(RandomAccessFile file) throws IOException {
		byte[] data = new byte[4];
		file.readFully(data);
		return intAt(data, 0);
	}

	private static int intAt(byte[] data, int at) {
		return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8 | (data[at + 2] & 0xff) << 16 | (data[at + 3] & 0xff) << 24;
	}

	private static String text(byte[] data, int at, int length) {
		try {
			return new String(data, at, length, "UTF-16LE");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
