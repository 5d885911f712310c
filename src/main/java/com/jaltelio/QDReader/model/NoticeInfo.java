/*
 * Mutable record of seven public notice fields, with no behavior.
 */
package com.jaltelio.QDReader.model;

public final class NoticeInfo {
	public int		type;
	public String	title;
	public String	content;
	public String	url;
	public String	serviceId;
	public int		amount;
	public String	display;
}
