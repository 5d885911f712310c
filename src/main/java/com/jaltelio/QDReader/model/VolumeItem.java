package com.jaltelio.QDReader.model;

/**
 * A unit (分册) of a book's chapter list.
 */
public class VolumeItem {
	public long		volumeId;
	public String	volumeName;
}
