package com.jaltelio.QDReader.api;

import android.content.Context;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterEntry;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.VolumeItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The book server's calls for one book (bookId 0 when none): the user's cloud shelf, a book's
 * directory, chapter, volume and month-bag purchases. The user is the one of the login cookie.
 * A JSON reply is null when the network fails.
 */
public final class BookCaseApi {
	private static final String READER = "http://api.reader.example/api/";
	private static final String STORE = "http://api.bookstore.example/BookStoreAPI/";

	private final Context context;
	private final int bookId;
	/** The book's directory, loaded by isDownloadAllowed and read by the fetch methods after it. */
	private JSONObject directory;

	public BookCaseApi(Context context) {
		this(context, 0);
	}

	public BookCaseApi(Context context, int bookId) {
		this.context = context;
		this.bookId = bookId;
	}

	/** 0 when nobody is logged in, -1 when the network fails. */
	public long getQDUserId() {
		JSONObject json = get(READER + "GetQDUserId.ashx");
		return json == null ? -1 : json.optLong("UserId", 0);
	}

	public JSONObject getBookCaseNames() {
		return get(READER + "BookCase.ashx?a=names");
	}

	/** One page of the shelf's books changed since lastSyncTime; null on failure. */
	public JSONArray fetchBooks(int categoryId, int pageIndex, long lastSyncTime) {
		JSONObject json = get(READER + "BookCase.ashx?a=books&CategoryId=" + categoryId + "&PageIndex=" + pageIndex
			+ "&PageSize=1000&LastSyncTime=" + lastSyncTime);
		return json == null || json.optInt("Result", -1) != 0 ? null : json.optJSONArray("Data");
	}

	/** Adds the book to the cloud shelf: -201 when the network fails, else the server's Result. */
	public int updateShare(int bookId, String content, int sinaShare, int tencentShare) {
		Map params = new HashMap();
		params.put("BookId", String.valueOf(bookId));
		params.put("Content", content == null ? "" : content);
		params.put("SinaShare", String.valueOf(sinaShare));
		params.put("TencentShare", String.valueOf(tencentShare));
		JSONObject json = post(READER + "BookCase.ashx?a=add", params);
		return json == null ? -201 : json.optInt("Result", -201);
	}

	/** 0 when removed from the cloud shelf, -1 when the network fails. */
	public int removeBook(int bookId) {
		JSONObject json = get(READER + "BookCase.ashx?a=del&BookId=" + bookId);
		return json == null ? -1 : json.optInt("Result", -1);
	}

	/** Stores chapterId as the book's bookmark: 0 done, -1 not logged in, -2 network failure. */
	public int uploadBookmark(int chapterId) {
		JSONObject json = get(READER + "Bookmark.ashx?a=add&BookId=" + bookId + "&ChapterId=" + chapterId);
		return json == null ? -2 : json.optInt("Result", -2) == 0 ? 0 : -1;
	}

	/** The chapter of the book's last stored bookmark, 0 for none, -1 not logged in, -2 network failure. */
	public int downloadBookmark() {
		JSONObject json = get(READER + "Bookmark.ashx?a=list&BookId=" + bookId);
		if (json == null)
			return -2;
		JSONArray marks = json.optJSONArray("Data");
		if (json.optInt("Result", -2) != 0 || marks == null)
			return -1;
		return marks.length() == 0 ? 0 : marks.optJSONObject(marks.length() - 1).optInt("ChapterId");
	}

	public int fetchBookState(int bookId) {
		JSONObject json = get(STORE + "GetBookState.ashx?BookId=" + bookId);
		return json == null || json.optInt("Result", -1) != 0 ? -2 : json.optInt("State");
	}

	public int updateSettings(int updateNotify, int giftNotify, int isLocked) {
		JSONObject json = get(READER + "UpdateUserSetting.ashx?UpdateNotify=" + updateNotify + "&GiftNotify=" + giftNotify
			+ "&IsLocked=" + isLocked);
		return json == null ? -2 : json.optInt("Result", -2);
	}

	/** Loads the book's directory; status is the chapter count already stored (0 for none). */
	public boolean isDownloadAllowed(int status) {
		directory = get(STORE + "GetBookChapterList.ashx?BookId=" + bookId + "&Status=" + status);
		return directory != null && directory.optInt("Result", -1) == 0;
	}

	public BookItem fetchBookInfo() throws JSONException {
		JSONObject json = directory.getJSONObject("Book");
		BookItem book = new BookItem();
		book.qdBookId = bookId;
		book.bookName = json.getString("BookName");
		book.author = json.optString("AuthorName");
		book.bookType = 1;
		book.fileType = "qd";
		book.filePath = BaseApplication.getInstance().getStorage().getBookDir() + bookId + ".qd";
		book.bookStatus = json.optString("BookStatus");
		book.description = json.optString("Description");
		book.coverUrl = coverUrl(bookId);
		book.chapterCount = json.optInt("ChapterCount");
		book.vipChapterCount = json.optInt("VipChapterCount");
		book.totalChapters = book.chapterCount + book.vipChapterCount;
		book.lastUpdateTime = json.optLong("LastChapterUpdateTime");
		book.vipUpdateTime = json.optLong("LastVipChapterUpdateTime");
		book.lastChapterId = json.optInt("LastUpdateChapterID");
		book.lastChapterName = json.optString("LastUpdateChapterName");
		book.lastReadTime = System.currentTimeMillis();
		return book;
	}

	public ChapterItem[] fetchChapters() {
		JSONArray array = directory.optJSONArray("Chapters");
		if (array == null)
			return null;
		ChapterItem[] chapters = new ChapterItem[array.length()];
		for (int i = 0; i < chapters.length; i++) {
			JSONObject json = array.optJSONObject(i);
			ChapterItem chapter = new ChapterItem();
			chapter.chapterId = json.optInt("ChapterId");
			chapter.chapterName = json.optString("ChapterName");
			chapter.isVip = json.optInt("IsVip");
			chapter.price = json.optInt("Price");
			chapter.updateTime = json.optLong("UpdateTime");
			chapter.wordsCount = json.optInt("WordsCount");
			chapter.volumeCode = json.optString("VolumeCode");
			chapter.unitId = json.optLong("UnitId");
			chapter.sortOrder = i;
			chapters[i] = chapter;
		}
		return chapters;
	}

	/** The book's purchase units (分册). */
	public ArrayList fetchUnits() {
		JSONArray array = directory.optJSONArray("Units");
		if (array == null)
			return null;
		ArrayList units = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			VolumeItem unit = new VolumeItem();
			unit.volumeId = array.optJSONObject(i).optInt("UnitId");
			unit.volumeName = array.optJSONObject(i).optString("UnitName");
			units.add(unit);
		}
		return units;
	}

	/** The book's volumes (卷): each one's code and name. */
	public ArrayList fetchVolumes() {
		JSONArray array = directory.optJSONArray("Volumes");
		if (array == null)
			return null;
		ArrayList volumes = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			ChapterEntry volume = new ChapterEntry();
			volume.volumeCode = array.optJSONObject(i).optString("VolumeCode");
			volume.chapterName = array.optJSONObject(i).optString("VolumeName");
			volumes.add(volume);
		}
		return volumes;
	}

	/** Fetches the book's cover into the cover folder; true when it is there. */
	public boolean isFreeDownload() {
		return NetworkUtil.downloadFile(context, coverUrl(bookId),
			BaseApplication.getInstance().getStorage().getCoverDir() + bookId + ".jpg");
	}

	/** The VIP chapters the user has bought in this book. */
	public int[] getChapterIds() {
		JSONArray array = directory.optJSONArray("BoughtChapterIds");
		int[] ids = new int[array == null ? 0 : array.length()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = array.optInt(i);
		return ids;
	}

	public JSONObject requestBuyInfo(long unitId) {
		return get(READER + "BuyInfo.ashx?BookId=" + bookId + "&UnitId=" + unitId);
	}

	public JSONObject getBuyInfo(int chapterId) {
		return get(READER + "ChapterBuyInfo.ashx?BookId=" + bookId + "&ChapterId=" + chapterId);
	}

	/** The VIP chapters offered for purchase from chapterId on (status: the page loaded so far). */
	public JSONObject submitChapterBuy(int status, int chapterId, int extra) {
		return get(READER + "ChapterBuyList.ashx?BookId=" + bookId + "&ChapterId=" + chapterId + "&Status=" + status
			+ "&Extra=" + extra);
	}

	/** Buys chapters with the balance: mode 1 all, 2 the next extra ones from the first of ids, 3 ids. */
	public JSONObject fetch(int bookId, int mode, int extra, String ids) {
		Map params = new HashMap();
		params.put("BookId", String.valueOf(bookId));
		params.put("Mode", String.valueOf(mode));
		params.put("Extra", String.valueOf(extra));
		params.put("Ids", ids == null ? "" : ids);
		return post(READER + "BuyChapter.ashx", params);
	}

	/** Type 0 gets one VIP chapter (bought already, or bought now when auto-buy is on), type 3 buys ids. */
	public JSONObject requestBookData(int chapterId, int type, int count, String ids) {
		return fetch(bookId, type, count, type == 0 ? String.valueOf(chapterId) : ids);
	}

	/** Result 1 with the price of the chapters among ids that the user has not bought. */
	public JSONObject requestDownload(String ids) {
		return get(READER + "CheckChapters.ashx?BookId=" + bookId + "&Ids=" + ids);
	}

	public JSONObject setAutoBuy(int bookId, int flag) {
		return get(READER + "SetAutoBuy.ashx?BookId=" + bookId + "&IsAutoBuy=" + flag);
	}

	/** The book's units with their buy and lease prices. */
	public JSONObject fetchBagInfo() {
		return get(READER + "GetBookUnits.ashx?BookId=" + bookId);
	}

	public JSONObject fetchUnit(int bookId, long unitId) {
		return get(READER + "GetUnitChapters.ashx?BookId=" + bookId + "&UnitId=" + unitId);
	}

	/** Rents the units (comma-separated ids) with the month bag; answers their chapter ids. */
	public JSONObject requestChapters(String unitIds, int count, int actionType) {
		Map params = new HashMap();
		params.put("BookId", String.valueOf(bookId));
		params.put("UnitIds", unitIds);
		params.put("Count", String.valueOf(count));
		params.put("ActionType", String.valueOf(actionType));
		return post(READER + "RentUnits.ashx", params);
	}

	/** Buys the units (comma-separated ids) with the balance; answers their chapter ids. */
	public JSONObject buyUnits(String unitIds) {
		Map params = new HashMap();
		params.put("BookId", String.valueOf(bookId));
		params.put("UnitIds", unitIds);
		return post(READER + "BuyUnits.ashx", params);
	}

	/** Buys (actionType 1) or extends (2) a month bag of the given type with the balance. */
	public JSONObject requestBuyBags(int actionType, int typeId) {
		Map params = new HashMap();
		params.put("ActionType", String.valueOf(actionType));
		params.put("TypeId", String.valueOf(typeId));
		return post(READER + "BuyBag.ashx", params);
	}

	/** Enlarges the current month bag to the upgrade type's size (amount, its volumes), priced by the type. */
	public JSONObject extendBag(int typeId, int amount) {
		Map params = new HashMap();
		params.put("ActionType", "3");
		params.put("TypeId", String.valueOf(typeId));
		params.put("Amount", String.valueOf(amount));
		return post(READER + "BuyBag.ashx", params);
	}

	private static String coverUrl(int bookId) {
		return "http://image.bookstore.example/books/" + bookId + "/" + bookId + ".jpg";
	}

	private JSONObject get(String url) {
		return NetworkUtil.getJson(context, url);
	}

	private static JSONObject post(String url, Map params) {
		try {
			String body = NetworkUtil.post(url, params);
			return body == null ? null : new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
