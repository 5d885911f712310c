/*
 * Static methods linking the remote bookcase API, the local book database held by BookCacheHelper,
 * per-book chapter storage and the app's book and cover directories. A shelf sync fetches shelf
 * names and stores them as one comma-joined string, then pages through the shelf's books, writes
 * them locally and deletes local books the server no longer returned. A chapter-list download
 * fetches book info, chapters, units and volumes, then rewrites the stored book row. Other methods
 * add local files by extension, record undownloaded books, move unowned books to a user, import
 * bundled assets, delete files and records, and route a book to the right reading screen.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.DataOperation;
import com.jaltelio.QDReader.DataAccess.OperationType;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.EncodingDetector;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟书架相关的数据操作， 和书架相关的服务层
 */
public final class BookShelfManager {
	/**
	 * 同步书架名称，然后同步书架中的书籍
	 *
	 * @param categoryId 按categoryId同步
	 * @param lastSyncTime 上次同步时间
	 * @return 0 成功，-1 未取得用户，-2 失败
	 */
	public static int syncBookCaseNames(int categoryId, BaseApplication application, BookCacheHelper cacheHelper, long lastSyncTime) {
		BookCaseApi api = new BookCaseApi(application, 0);
		// A user id of 0 returns -1 and an id of -1 returns -2; any other id goes on to the
		// network calls.
		long userId = api.getQDUserId();
		if(userId == 0) {
			return -1;
		} else if(userId == -1) {
			return -2;
		}else {
			JSONObject obj = api.getBookCaseNames();
			JSONArray jArr = new JSONArray();
			if(obj != null) {
				// Names are gathered only from a non-null response whose Result is 0; otherwise
				// the stored names stay as they were, but the book sync at the end still runs.
				if(obj.optInt("Result") == 0) {
					JSONArray nameArr = obj.optJSONArray("Data");
					if(nameArr != null) {
						for(int i = 0; i < nameArr.length(); ++i) {
							JSONObject categoryObj = nameArr.optJSONObject(i);
							if(categoryObj != null) {
								String CaseName = categoryObj.optString("CaseName");
								jArr.put(CaseName);
							}
						}
					}
					// The names are joined with commas and no trailing comma, so ["A","B","C"]
					// becomes "A,B,C". An empty list saves nothing, which keeps the previously
					// cached string.
					StringBuilder builder = new StringBuilder();
					try {
						if(jArr.length() > 0) {
							for(int i = 0; i < jArr.length(); ++i) {
								if(i < jArr.length() -1) {
									builder.append(jArr.get(i) + ",");
								}else {
									builder.append(jArr.get(i));
								}
							}
							cacheHelper.saveBookCaseNames(userId, builder.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// This runs even when the name fetch failed, so only a failed book sync turns the
			// result into -2.
			boolean result = syncBooksFromServer(application, categoryId, userId, cacheHelper, lastSyncTime);
			if(!result) {
				return -2;
			}
			return 0;
		}
	}
	
	/**
	 * 下载书的目录信息
	 * 
	 * @return 0 成功，-2 失败，-3 书籍不属于当前用户
	 */
	public static int downloadChapterList(int bookId, BaseApplication application, 
			BookCacheHelper cacheHelper, boolean needReplace) {
		BookCaseApi api = new BookCaseApi(application, bookId);
		long userId = application.getQDUserId();
		BookItem book = cacheHelper.getBookItem(bookId, userId);
		
		int status = 0;
		
		// With needReplace false and an existing row, the stored state becomes the status passed
		// to isDownloadAllowed. A row with downloadState not 0 sends status 0 instead.
		if (!needReplace && book != null) {
			// A row with no owner (userId <= 0) is claimed for the current user before the
			// ownership check below. Such a row can therefore never return -3.
			if (book.userId <= 0)
			{
				book.userId = userId;
				cacheHelper.updateBook(book);
			}
			status = book.state;
			
			if (book.userId != userId) {
				return -3;
			}
			
			if (book.downloadState != 0) {
			    status = 0;
			}
		}
		
		ChapterDataAccess dal = ChapterDataAccess.getInstance(application, bookId, userId);
		HashMap<Integer, ChapterItem> oldChapters = new HashMap<Integer, ChapterItem>();
		// The empty map built on the line above is replaced at once by the stored chapters, keyed
		// by chapter id.
		oldChapters = dal.getExistingChapters();
		
		// A refused download returns -2 before the book info is fetched.
		if (!api.isDownloadAllowed(status)) {
			return -2;
		}
		
		try {
			BookItem fileItem = api.fetchBookInfo();
			fileItem.userId = userId;
			// A row is inserted from the fetched info only when none existed, so the re-read at
			// the cover step always finds a row.
			if(book == null){
				cacheHelper.insertBook(fileItem);
			}
			ChapterItem[] items = api.fetchChapters();
			if(items != null){
				ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
				for(ChapterItem chapter : items){
					// When replacing, every fetched chapter is written and keeps the isDownloaded
					// flag of a stored chapter with the same id. Otherwise only ids not yet stored
					// are written. Example: stored {1,2}, fetched {1,2,3}: replace writes all
					// three, with 1 and 2 keeping their flags; otherwise only 3 is written.
					if(needReplace){
						if(oldChapters.containsKey(chapter.chapterId)){
							chapter.isDownloaded = oldChapters.get(chapter.chapterId).isDownloaded;
						}
						chapters.add(chapter);
					} else {
						if(!oldChapters.containsKey(chapter.chapterId)){
							chapters.add(chapter);
						}
					}
				}
				if(chapters.size() >0){
					dal.insertChapters(chapters);
				}
				
				ArrayList units = api.fetchUnits();
				// A null unit or volume list returns -2, but chapters and units already inserted
				// above stay stored.
				if(units == null){
					return -2;
				}
				if(units.size() > 0){
					dal.insertUnits(units);
				}
				
				ArrayList volumes = api.fetchVolumes();
				if(volumes == null){
					return -2;
				}
				if(volumes.size() > 0){
					dal.insertVolumes(volumes);
				}

				
				String nowUrl = cacheHelper.application.getStorage().getCoverDir() + bookId + ".jpg";
				File f = new File(nowUrl);
				
				// The row is re-read so the fields below are applied to what is stored, including
				// a row just inserted.
				book = cacheHelper.getBookItem(bookId, userId);
				
				// The cover path is set when a cover file already exists or the API reports a free
				// download; otherwise the old value is kept.
				if(f.exists() || api.isFreeDownload()) {
					book.coverPath = nowUrl;
				}
				
				book.downloadState = 0;
				book.lastReadTime = System.currentTimeMillis();
				book.bookStatus = fileItem.bookStatus;
				book.chapterCount = fileItem.chapterCount;
				book.sortOrder = fileItem.sortOrder;
				book.lastUpdateTime = fileItem.lastUpdateTime;
				book.vipChapterCount = fileItem.vipChapterCount;
				book.vipUpdateTime = fileItem.vipUpdateTime;
				book.description = fileItem.description;
				book.coverUrl = fileItem.coverUrl;
				book.lastChapterName = fileItem.lastChapterName;
				book.lastChapterId = fileItem.lastChapterId;
				// state takes the larger of the two counts, e.g. 120 chapters and 80 VIP chapters
				// give 120. A later non-replace call reads this value back as its status.
				if(fileItem.chapterCount > fileItem.vipChapterCount){
					book.state = fileItem.chapterCount;
				} else {
					book.state = fileItem.vipChapterCount;
				}
				
				// A non-zero totalChapters is kept; only 0 is filled from the server.
				if(book.totalChapters == 0)
					book.totalChapters = fileItem.totalChapters;
				cacheHelper.updateBook(book);
				
				int[] chapterIds = api.getChapterIds();
				StringBuffer newSb = new StringBuffer();
				// Ids get a comma each and the last comma is cut off, so [5,7,9] becomes "5,7,9".
				// A null or empty array saves nothing.
				if(chapterIds != null && chapterIds.length > 0){
					for (int i = 0; i < chapterIds.length; i++)
					{
						newSb.append(chapterIds[i] + ",");
					}
					cacheHelper.saveChapterIds(bookId, newSb.toString().substring(0, newSb.length() - 1), userId);
				}
				return 0;
			}else {
				return -2;
			}
		}catch (JSONException e) {
			// A JSON failure is only logged and falls through to -2.
			e.printStackTrace();
		}
		
		return -2;
	}
	
	/**
	 * 添加一本新的书到下载记录中
	 */
	public static int addDownloadRecord(BookCacheHelper cacheHelper, int bookId, String bookName, long userId, String auth, int state, String extra){
		BookItem book = new BookItem();
		book.qdBookId = bookId;
		book.bookName = bookName;
		book.fileType = "qd";
		book.bookType = 1;
		// downloadState -1 is the value openBook checks to show the book page instead of the
		// reader.
		book.downloadState = -1;
		book.downloadedCount = 1;
		// The file path is bookDir plus id plus ".qd", the same flat path that deleteBookFiles
		// removes. This method always returns 0.
		book.filePath = cacheHelper.application.getStorage().getBookDir() + bookId + ".qd";
		book.userId = userId;
		book.author = auth;
		//保存状态
		book.state = state;
		book.extra = extra;
		cacheHelper.insertBook(book);
		return 0;
	}

	/**
	 * 获取QD书籍的状态
	 * 
	 * @return -1 未取得用户，-2 失败，否则为服务器返回的状态
	 */
	public static int getBookState(BaseApplication application, int bookId){
		BookCaseApi api = new BookCaseApi(application, 0);
		// Same user-id mapping as the shelf sync: 0 gives -1, -1 gives -2, otherwise the server's
		// state is returned.
		long userId = api.getQDUserId();
		if (userId == 0) {
			return -1;
		} else if (userId == -1) {
			return -2;
		} else {
        	return api.fetchBookState(bookId);
		}
	}
	
    /**
     * 更新书籍设置
     */
    public static int updateBookSettings(BaseApplication application, int updateNotify, int giftNotify, int isLocked){
    	    	
    	BookCaseApi api = new BookCaseApi(application, 0);
		// Same user-id mapping; otherwise the API's own result is returned unchanged.
		long userId = api.getQDUserId();
			
		if (userId == 0) {
			return -1;
		} else if (userId == -1) {
			return -2;
		} else {
        	return api.updateSettings(updateNotify, giftNotify, isLocked);
		}
    }
	
	/**
	 * 同步分享的信息。
	 * 
	 * @return -202 未取得用户，-201 失败，否则为服务器返回的结果
	 */
	public static int syncShareSettings(BaseApplication application, int isLocked, String shareContent){
		BookCaseApi api = new BookCaseApi(application, 0);
		// This method uses -202 and -201 for the no-user and failure cases instead of -1 and -2.
		long userId = api.getQDUserId();
		if (userId == 0) {
			return -202;
		} else if (userId == -1) {
			return -201;
		} else {
        	// Both share settings are stored as strings that default to "0" and are parsed with
        	// Integer.valueOf, so each must hold an integer string.
        	String sinaShare = SettingsStore.getString(application, "SettingSinaShare", "0");
        	String tencentShare = SettingsStore.getString(application, "SettingTencentShare", "0");
        	return api.updateShare(isLocked, shareContent, Integer.valueOf(sinaShare), Integer.valueOf(tencentShare));
		}
	}

    /**
     * 添加一本书到本地书库中
     * 
     * @param f 文件全名
     * @return 该文件对应的书籍
     */
	public static BookItem addLocalBookFile(String f, int bookType, BookCacheHelper cacheHelper){
		//判断文件类型：2 txt，3 umd，4 epub，5 chm
		int type = 2;
		// The checks ignore case and are independent. Any name not ending in .umd, .epub or .chm
		// is treated as txt, so "a.PDF" becomes a txt book.
		if(f.toLowerCase().endsWith(".umd")){
			type = 3;
		}
		
		if(f.toLowerCase().endsWith(".epub")){
			type = 4;
		}
		
		if(f.toLowerCase().endsWith(".chm")){
			type = 5;
		}
		
		// Each branch inserts only when the path is not yet recorded, so adding the same file
		// twice creates one row. The returned item always comes from queryBookStatus. Only txt
		// records the real file size; umd and chm leave downloadedCount at its default.
		if(type == 2){			
			if(!cacheHelper.hasBookFile(f)){
				BookItem book = new BookItem();
				// The name is the text after the last slash; a path with no slash gives -1 + 1 =
				// 0, keeping the whole string.
				book.bookName = f.substring(f.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = f;
				book.fileSize = new File(book.filePath).length();
				book.lastReadChapter = "";
				book.readProgress = 0;
				book.downloadedCount = 0;
				book.fileType = "txt";
				book.bookType = bookType;
				book.lastReadTime = System.currentTimeMillis();
				book.author = "";
				cacheHelper.insertBook(book);
			}
		} else if(type == 3){
			if(!cacheHelper.hasBookFile(f)){
				BookItem book = new BookItem();
				book.bookName = f.substring(f.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = f;
				book.fileSize = 0;
				book.lastReadChapter = "";
				book.readProgress = 0;
				book.bookType = bookType;
				book.fileType = "umd";
				book.author = "";
				book.lastReadTime = System.currentTimeMillis();
				cacheHelper.insertBook(book);
			}
			
		} else if(type == 4){
			if(!cacheHelper.hasBookFile(f)){
				BookItem book = new BookItem();
				book.bookName = f.substring(f.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = f;
				book.fileSize = 0;
				book.lastReadChapter = "";
				book.readProgress = 0;
				book.downloadedCount = 0;
				book.bookType = bookType;
				book.fileType = "epub";
				book.author = "";
				book.lastReadTime = System.currentTimeMillis();
				cacheHelper.insertBook(book);
			}
		} else if(type == 5){
			if(!cacheHelper.hasBookFile(f)){
				BookItem book = new BookItem();
				book.bookName = f.substring(f.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = f;
				book.fileSize = 0;
				book.lastReadChapter = "";
				book.readProgress = 0;
				book.bookType = bookType;
				book.fileType = "chm";
				book.author = "";
				book.lastReadTime = System.currentTimeMillis();
				cacheHelper.insertBook(book);
			}
		}
		return cacheHelper.queryBookStatus(f);
	}
	
	/**
	 * 将未登录时的QD书籍转到指定用户下
	 */
    public static void moveBookFilesToUser(long userId, BookCacheHelper cacheHelper) {
        //更改ContentProvider
        Uri uri = Uri.parse(cacheHelper.application.getContentUriPrefix() + "book");
        // Every qd row is given the new user id and written in one batch; any exception is logged
        // and the folder move below still runs.
        ArrayList<BookItem> books = cacheHelper.queryBookList("Type='qd'", 0L);
        ArrayList<DataOperation> ops = new ArrayList<DataOperation>();
        
        try {
	        for (BookItem book : books) {
	        	book.userId = userId;
	            ContentValues values = book.toContentValues();
	            
	            DataOperation op = new DataOperation(uri, OperationType.Update, values, "bookid = " + book.bookId);
	            ops.add(op);
	        }
	        cacheHelper.applyOperations(ops);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // Only when qd books existed are the chapter cache cleared and bookDir/0/ renamed to
        // bookDir/<userId>/. removeFile is called on the old path only if the rename succeeds.
        if (books != null && books.size() > 0){
            //清空章节缓存
        	ChapterDataAccess.clearChapterCache();
            File f = new File(cacheHelper.application.getStorage().getBookDir() + "0/");
            File ft = new File(cacheHelper.application.getStorage().getBookDir() +  userId + "/");
            if (f.renameTo(ft)) {
                EncodingDetector.removeFile(f);
            }
        }
    }
    
    /**
     * 将assets下面的书籍copy出来，只执行一次
     */
	public static void importAssetBooks(Context ctx, BookCacheHelper cacheHelper){
		SettingItem setting = cacheHelper.getSetting("InitMutilLocalBook");
		// The "1" flag is written after the loop even if some assets failed, so the import never
		// runs again.
		if (setting == null || !setting.value.equalsIgnoreCase("1")) {
			String[] list = new String[]{};
			try {
	            list = ctx.getResources().getAssets().list("books");
            } catch (IOException e) {
	            e.printStackTrace();
            }
			
			for (int i = 0; i < list.length; ++i) {
				String name = list[i];
				// Each asset ending in "txt" names a book, and the part before the first dot is
				// read as its id: "1234.txt" gives 1234. Its .qd and .jpg are copied, and the .txt
				// is parsed as JSON metadata.
				if (name.toLowerCase().endsWith("txt")) {
					int bookId = Integer.valueOf(name.substring(0, name.indexOf(".")));
					//copy QD
					EncodingDetector.copyAsset(ctx, "books/" + bookId + ".qd", new File(cacheHelper.application.getStorage().getBookDir() + bookId + ".qd"));
					//copy cover
					EncodingDetector.copyAsset(ctx, "books/" + bookId + ".jpg", new File(cacheHelper.application.getStorage().getCoverDir() + bookId + ".jpg"));
					//导入数据库
					String jsonStr =  new String(EncodingDetector.readAssetBytes(ctx, "books/" + bookId + ".txt"));
					try {
						JSONObject item = new JSONObject(jsonStr);
						BookItem book = new BookItem();
						book.qdBookId = item.getInt("BookId");
						book.bookName = item.optString("BookName");
						book.bookType = 1;
						book.filePath = cacheHelper.application.getStorage().getBookDir() + book.qdBookId + ".qd";
						book.fileType = "qd";
						book.lastReadTime = System.currentTimeMillis();
						book.author = item.optString("Author");
						book.bookStatus = item.optString("BookStatus");
						// Imported books get userId 0, an unowned value; moveBookFilesToUser later
						// rewrites all qd rows to a real user.
						book.userId = 0;
						File cover = new File(cacheHelper.application.getStorage().getCoverDir() + book.qdBookId + ".jpg");
						// coverPath is set only when the copy produced a cover file.
						if(cover.exists()){
							book.coverPath = cacheHelper.application.getStorage().getCoverDir() + book.qdBookId + ".jpg";
						}
						book.downloadState = 0;
						book.lastReadTime = System.currentTimeMillis();
						cacheHelper.insertBook(book);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			//set table setting
			cacheHelper.putString("InitMutilLocalBook", "1");
		}
	}
	
	/**
	 * 删除本地的书籍的file文件
	 */
    public static void deleteBookFiles(BookItem book, BookCacheHelper cacheHelper) {
    	if(book.fileType.equals("qd")) {
    		// Stored last-sync times for the keys -1 through 3 are reset to "0" whenever a qd book
    		// is deleted.
    		SettingsStore.putString(cacheHelper, "SettingAutoSyncBookCaseLastTime-1", "0");
    		SettingsStore.putString(cacheHelper, "SettingAutoSyncBookCaseLastTime0", "0");
    		SettingsStore.putString(cacheHelper, "SettingAutoSyncBookCaseLastTime1", "0");
    		SettingsStore.putString(cacheHelper, "SettingAutoSyncBookCaseLastTime2", "0");
    		SettingsStore.putString(cacheHelper, "SettingAutoSyncBookCaseLastTime3", "0");
    		ChapterDataAccess.deleteChapters(book.qdBookId, book.userId);
    		String path = cacheHelper.application.getStorage().getBookDir() + book.qdBookId + ".qd";
    		File f = new File(path);
    		if(f.exists()){
    			f.delete();
    		}
    		// Three places are cleared: the flat file, the same name under the book owner's
    		// subfolder, and the cover.
    		String pathOld = cacheHelper.application.getStorage().getBookDir() + book.userId + "/" + book.qdBookId + ".qd";
    		File fOld = new File(pathOld);
    		if(fOld.exists()){
    			fOld.delete();
    		}
    		String coverPath = cacheHelper.application.getStorage().getCoverDir() + book.qdBookId + "." + "jpg";
    		File fCover = new File(coverPath);
    		if(fCover.exists()){
    			fCover.delete();
    		}
    		//防止其他的关联数据残留
    		String bookPath = cacheHelper.application.getStorage().getBookPath(cacheHelper.application.getQDUserId(), book.qdBookId);
    		File fPath = new File(bookPath);
    		if(fPath.exists()){
    			EncodingDetector.removeFile(fPath);
    		}
    	} else if(book.fileType.equalsIgnoreCase("txt")){
    		// Only txt gets extra cleanup; for umd, epub and chm only the record below is removed.
    		cacheHelper.deleteTextBook(book.bookId);
    	}
    	// The database record is deleted for every file type, after any file removal.
    	cacheHelper.deleteBookRecord(book.bookId);
    }
	
	/**
	 * 打开一本书：未下载的QD书打开书籍页面，否则直接阅读
	 */
	public static void openBook(BaseActivity activity, BookItem book){
		// A null book is ignored. lastReadTime is set only on this object and is not saved here.
		if(book != null){
			book.lastReadTime = System.currentTimeMillis();
			// An undownloaded qd book opens its detail page keyed by the server id and logs an
			// event. Any other book opens a reader keyed by its local row id: the HTML reader for
			// chm, the text reader otherwise.
			if(book.downloadState == -1){
				int bookId = book.qdBookId;
				Intent intent = new Intent();
				intent.putExtra("QDBookId", bookId);
				intent.setClass(activity, ShowBookActivity.class);
				activity.trackEvent("OpenBook", "", "", "GetBook", String.valueOf(bookId), activity.app.statPageId);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("BookId", book.bookId);
				if (book.fileType.equalsIgnoreCase("chm")) {
					intent.setClass(activity, HtmlReadActivity.class);
				} else {
					intent.setClass(activity, TextReadActivity.class);
				}
				activity.startActivity(intent);
			}
		}
	}
	
	/**
	 * 从服务器分页获取书架中的书籍。
	 * false同步失败，true同步成功。
	 * 
	 * @param categoryId 书架ID
	 */
	private static boolean syncBooksFromServer(BaseApplication application, int categoryId, long userId, BookCacheHelper cacheHelper, long lastSyncTime) {
		BookCaseApi api = new BookCaseApi(application, 0);
		// Pages are fetched while a page returns exactly 1000 books. Example: 2300 books give
		// pages of 1000, 1000 and 300, then the loop stops. An exact multiple of 1000 costs one
		// extra fetch that returns an empty page.
		final int PAGE_SIZE = 1000; 
		int pageIndex = 1;
		ArrayList<ContentValues> value;
		ArrayList<Integer> serverIds = new ArrayList<Integer>();
		do {
			value = new ArrayList<ContentValues>();
			String szLog = "开始同步书架" + categoryId + ",时间是:" + lastSyncTime;
			JSONArray arr = api.fetchBooks(categoryId, pageIndex, lastSyncTime);
			// A null page or a malformed entry returns false at once. Pages already inserted stay,
			// and the deletion pass below is skipped.
			if (arr == null) {
				return false;
			}

			szLog = "同步书架" + categoryId + ":" + arr.length();
			for (int i = 0; i < arr.length(); i++) {
				try {
					JSONObject obj = arr.getJSONObject(i);
					int bookId = obj.getInt("BookId");
					// serverIds collects every id returned on all pages of this call; the deletion
					// pass checks local books against it.
					serverIds.add(bookId);
					String bookName = obj.getString("BookName");
					String author = obj.getString("AuthorName");
					int localLastChapterId = obj.getInt("LastUpdateChapterID");
					String localLastChapterName = obj.getString("LastUpdateChapterName");
					long localLastChapterTime = obj.getLong("LastChapterUpdateTime");
					int localLastVipChapterId = obj.getInt("LastVipUpdateChapterId");
					String localLastVipChapterName = obj.getString("LastVipUpdateChapterName");
					long localLastVipChapterTime = obj.getLong("LastVipChapterUpdateTime");
					int bookCaseId = categoryId;
					// A FavoriteGroup field in the entry overrides the shelf id being synced.
					if (obj.has("FavoriteGroup")) {
						bookCaseId = obj.getInt("FavoriteGroup");
					}
					
					ContentValues values = new ContentValues();
					values.put("Author", author);
					values.put("BookName", bookName);
					values.put("QDUserId", userId);
					values.put("QDBookId", bookId);
					values.put("CategoryId", bookCaseId);
					
					values.put("Type", "qd");
					values.put("Status", -1);
					values.put("Position3", 1);
					values.put("LocalLastChapterId", localLastChapterId);
					values.put("LocalLastChapterName", localLastChapterName);
					values.put("LocalLastChapterTime", localLastChapterTime);
					values.put("LocalLastVipChapterId", localLastVipChapterId);
					values.put("LocalLastVipChapterName", localLastVipChapterName);
					values.put("LocalLastVipChapterTime", localLastVipChapterTime);
					
					values.put("FilePath", application.getStorage().getBookDir() + bookId + ".qd");
					if (obj.has("EnableBookUnitLease")) {
						values.put("EnableBookUnitLease", obj.getInt("EnableBookUnitLease"));
					}
					if (obj.has("EnableBookUnitBuy")) {
						values.put("EnableBookUnitBuy", obj.getInt("EnableBookUnitBuy"));
					}
					value.add(values);
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			}
			// Each page is written as soon as it is parsed, before the next page is requested.
			cacheHelper.insertBooks(value, userId);
			++pageIndex;
		} while (value.size() == PAGE_SIZE);
		// Books the server no longer keeps on this shelf (on any shelf for -1 and -2) leave it.
		for (BookItem book : cacheHelper.loadBooks(true, null, userId)) {
			// Example: syncing shelf 2 with server ids {10,11} deletes a local book 12 on shelf 2
			// but keeps book 13 on shelf 3; for a negative categoryId book 13 would go too.
			if ((categoryId < 0 || book.categoryId == categoryId) && !serverIds.contains(book.qdBookId)) {
				deleteBookFiles(book, cacheHelper);
			}
		}
		return true;
	}
}
