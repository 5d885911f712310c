package com.jaltelio.QDReader.common;

import android.content.Context;

import com.jaltelio.QDReader.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A screen's JSON-over-HTTP helper: any JSON page, a book's interaction panels (votes, tips,
 * ratings) and the user's month bag. Every call gives null when the network fails.
 */
public final class AdHelper {
	private static final String INTERACTION = "http://api.reader.example/api/Interaction.ashx";

	private final Context context;

	public AdHelper(Context context) {
		this.context = context;
	}

	public JSONObject requestJson(String url, String charset) {
		try {
			String body = NetworkUtil.get(context, url, charset);
			return body == null ? null : new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Which interaction panels the book offers, and the user's tickets. */
	public JSONObject loadModuleConfig(int bookId) {
		return requestJson(INTERACTION + "?a=config&BookId=" + bookId, "UTF-8");
	}

	/**
	 * Submits one interaction: action "tj" recommend, "yp" month ticket, "ds" tip, "pj" rating,
	 * "cg" urge an update; amount is the tickets, points or stars given and text the comment.
	 */
	public JSONObject loadConfig(int bookId, String action, int amount, String text, int chapterCount, int loadPage,
		int buyMode, String actionTag, int chapterPosition, int pageFlag) {
		Map params = new HashMap();
		params.put("BookId", String.valueOf(bookId));
		params.put("Action", action);
		params.put("Amount", String.valueOf(amount));
		params.put("Text", text == null ? "" : text);
		params.put("ChapterCount", String.valueOf(chapterCount));
		params.put("Page", String.valueOf(loadPage));
		params.put("BuyMode", String.valueOf(buyMode));
		params.put("Tag", actionTag == null ? "" : actionTag);
		params.put("ChapterPosition", String.valueOf(chapterPosition));
		params.put("PageFlag", String.valueOf(pageFlag));
		try {
			String body = NetworkUtil.post(INTERACTION + "?a=submit", params);
			return body == null ? null : new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The user's balance, month bag and the bag types on sale. */
	public JSONObject fetchBagInfo() {
		return requestJson("http://api.reader.example/api/GetUserUnitBag.ashx", "UTF-8");
	}
}
