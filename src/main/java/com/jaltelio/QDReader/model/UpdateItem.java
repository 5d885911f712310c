/*
 * Mutable record of six public fields, with no behavior.
 */
package com.jaltelio.QDReader.model;

public final class UpdateItem {
	public String name;
	public String packageName;
	public String versionName;
	public int versionCode;
	public long size;
	public int flag;
}
