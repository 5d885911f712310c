/*
 * Mutable record of four public fields, with no behavior.
 */
package com.jaltelio.QDReader.model;

public final class VersionInfo {
	public int				level;
	public String			label;
	public String			hash;
	public String			path;
}
