package com.jaltelio.QDReader.model;

/**
 * One key/value row of the setting table.
 */
public class SettingItem {
	public String	key;
	public String	value;
}
