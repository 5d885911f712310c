package com.jaltelio.QDReader.util;

import android.text.Html;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates, word counts and short texts as the lists show them.
 */
public final class DateFormatter {

	/**
	 * E.g. "2013-05-01 18:30".
	 */
	public static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * A text from the server as plain text: entities decoded and tags removed.
	 */
	public static String format(String text) {
		return stripHtml(decode(text));
	}

	/**
	 * E.g. "2013-05-01".
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * A past time within a day relative to now ("刚刚", "5分钟前", "3小时前"); any other as its date.
	 */
	public static String formatTime(long time) {
		long diff = System.currentTimeMillis() - time;
		if (diff < 0 || diff >= 24 * 3600 * 1000L) {
			return formatDate(time);
		}
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 3600 * 1000L) {
			return diff / 60000 + "分钟前";
		}
		return diff / 3600000 + "小时前";
	}

	/**
	 * E.g. 8500 gives "8500字" and 123456 gives "12.3万字".
	 */
	public static String formatCount(int words) {
		if (words < 10000) {
			return words + "字";
		}
		return String.format("%.1f万字", words / 10000f);
	}

	/**
	 * Texts longer than max characters are cut to max and get "...".
	 */
	public static String ellipsize(String text, int max) {
		if (text == null || text.length() <= max) {
			return text;
		}
		return text.substring(0, max) + "...";
	}

	public static String stripHtml(String text) {
		return text == null ? "" : text.replaceAll("<[^>]*>", "").trim();
	}

	/**
	 * Decodes HTML entities such as &lt; and &nbsp;; tags stay as they are.
	 */
	public static String decode(String text) {
		return text == null ? "" : Html.fromHtml(text.replace("<", "&lt;")).toString();
	}
}
