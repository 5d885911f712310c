/*
 * Turns results posted from background book and chapter work into UI actions on the shared
 * BookActionHelper: closing its progress dialog, showing toasts or dialogs, calling its callback,
 * or starting the reader and purchase screens. The message's what picks the operation. arg1 mostly
 * carries a status code, arg2 a number handed on to the helper, and obj a payload such as a
 * chapter id list or a ChapterDownloadResult. Several results feed back into the helper through
 * downloadChapterBatch, and the subscription check sets the helper's chargeMode before showing a
 * ChapterSubscribeAction dialog. The handler keeps no state of its own beyond the helper
 * reference.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.ChapterDownloadResult;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

public final class DownloadHandler extends Handler {
	/**
	 * Every dialog, activity, callback and flag this handler touches is reached through this
	 * helper.
	 */
	final BookActionHelper manager;

	public DownloadHandler(BookActionHelper manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if ((message != null) && (message.obj != null)) {
				manager.messageHelper.show(manager.activity,
						message.obj.toString(), 0);
			}
			break;
		case 1000005: // 下载章节
			// The dialog is closed before branching, so it goes away on both success and failure.
			manager.dismissDialog(manager.progressDialog);
			if (message.arg1 == 0) {
				if (manager.callback != null) {
					manager.callback
							.onChapterDownloaded(message.arg2);
				}
			} else {
				manager.activity.toastHelper.show(manager.activity, "下载章节失败，请检查网络",
						0);
			}
			break;
		case 1000013:
			manager.dismissDialog(manager.progressDialog);

			// The negative codes show the obj text in a "提示" dialog, and -4 also sets chargeMode
			// to true. Codes 0, 1 and 2 treat obj as a list of chapter ids and start a batch
			// download with arg2.
			switch (message.arg1) {
			case -2:

				if (message.obj != null) {
					manager.showDialog("提示",
							message.obj.toString(), null);
				}

				break;
			case -1:

				if (message.obj != null) {
					manager.showDialog("提示",
							message.obj.toString(), null);
				}

				break;

			case -3:
				if (message.obj != null) {
					manager.showDialog("提示",
							message.obj.toString(), null);
				}
				break;
			case -4:
				manager.chargeMode = true;

				if (message.obj != null) {
					manager.showDialog("提示",
							message.obj.toString(), null);
				}
				break;
			case -5:
				if (message.obj != null) {
					manager.showDialog("提示",
							message.obj.toString(), null);
				}
				break;
			case 0:
				if (message.obj != null) {
					manager.downloadChapterBatch(message.arg2,
							(ArrayList<Integer>) message.obj);
				}
				break;
			case 1:
				if (message.obj != null) {
					manager.downloadChapterBatch(message.arg2,
							(ArrayList<Integer>) message.obj);
				}
				break;
			case 2:
				if (message.obj != null) {
					manager.downloadChapterBatch(message.arg2,
							(ArrayList<Integer>) message.obj);
				}
				break;
			default:
				break;
			}
			break;
		case 1000011: // 检查是否需要订阅
			// Nothing is shown once the activity is finishing, so no dialog is attached to a
			// closing screen; the progress dialog is then left as it is.
			if (!manager.activity.isFinishing()) {
				manager.dismissDialog(manager.progressDialog);

				if (message.obj != null) {
					final ChapterDownloadResult chapterResult = (ChapterDownloadResult) message.obj;
					final int bookId = message.arg1;
					final JSONObject json = (JSONObject) chapterResult.response;
					final ArrayList<Integer> chapters = (ArrayList<Integer>) chapterResult.chapters;

					JSONArray chapterArray = null;
					int packPrice = 0;
					int balance = 0;
					int MobileCharge = 0;

					// All reads share one try block, so the first missing key leaves every later
					// value at its default. A response without "Chapter" leaves chapterArray null
					// and no dialog is shown; one without "Balance" leaves balance and
					// MobileCharge at 0.
					try {
						chapterArray = json.getJSONArray("Chapter");
						packPrice = json.getInt("Price");
						balance = json.getInt("Balance");
						MobileCharge = json.getInt("MobileCharge");
						json.getInt("ReadingNote");
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if (chapterArray != null) {
						final ChapterSubscribeAction action = new ChapterSubscribeAction(
								manager, chapterArray, bookId, chapters);

						// On this channel the MobileCharge figure decides affordability. For
						// example, MobileCharge 50 with price 80 gives the recharge prompt with
						// chargeMode true, while 100 gives the confirmation listing the chapter
						// count and cost. A MobileCharge of 0 or less always prompts a recharge,
						// even when the price is 0.
						if (manager.app.isMmMarketChannel()) {

							if ((MobileCharge <= 0) || MobileCharge < packPrice) {
								manager.chargeMode = true;
								manager.showDialog("订阅提示", "余额不足，请充值！",
										action);

							} else {
								manager.chargeMode = false;
								manager.showDialog("订阅提示", "当前操作需要订阅"
										+ chapterArray.length() + "个章节，共消耗"
										+ packPrice + "起点币,您当前拥有"
										+ MobileCharge + "移动币", action);
							}
						} else {
							// Equal amounts count as enough: balance 80 against price 80 shows the
							// confirmation with chargeMode false.
							if (balance < packPrice) {
								manager.chargeMode = true;
								manager.showDialog("订阅提示", "余额不足，请充值！",
										action);

							} else {
								manager.chargeMode = false;
								manager.showDialog("订阅提示", "当前操作需要订阅"
										+ chapterArray.length() + "个章节，共消耗"
										+ packPrice + "起点币,您当前拥有" + balance
										+ "起点币", action);
							}
						}
					}
				}
			}
			break;
		case 1000003:
			manager.dismissDialog(manager.progressDialog);
			// Status 0 means the download started, -1 needs login, -2 is a network failure, -3
			// means the book is already downloading, and 1 opens chapter selection for arg2.
			if (message.arg1 == 0) {
				manager.messageHelper.show(manager.activity, "已开始下载",
						1);
			} else if (message.arg1 == -1) {
				manager.activity.requireLogin();
			} else if (message.arg1 == -2) {
				manager.messageHelper.show(manager.activity, "下载失败,请检查网络",
						1);
			} else if (message.arg1 == -3) {
				manager.messageHelper.show(manager.activity, "本书正在下载中",
						1);
			} else if (message.arg1 == 1) {
				BookActionHelper.openDownloadChapters(manager, message.arg2);
			}
			break;
		case -1000002:
			manager.dismissDialog(manager.progressDialog);
			manager.activity.requireLogin();
			// Clears the static syncing flag so that a later sync is not blocked after the login
			// prompt.
			BookActionHelper.isSyncing = false;
			break;
		case -1000001:
			manager.dismissDialog(manager.progressDialog);
			manager.messageHelper.show(manager.activity, "下载用户和当前用户不匹配，无法更新",
					1);
			break;
		case 1000014:// 正在下载章节
			// Progress is written only while the dialog is visible, for example "(3/10)" for arg1
			// 3 and arg2 10, followed by a random motto.
			if (manager.progressDialog != null
					&& manager.progressDialog.isShowing()) {
				manager.progressDialog.setMessage("正在下载章节,请稍候...("
						+ message.arg1 + "/" + message.arg2 + ")\n"
						+ manager.activity.getRandomMotto());
			}

			break;
		case 1000008: // 打开书籍

			// On success obj may hold a chapter index. The sentinels -100 and -101 open
			// BuyActivity on screen 0 or 1 with request code 1111 and return before the reader is
			// started.
			if (message.arg1 == 0) {
				manager.dismissDialog(manager.progressDialog);
				int bookId = message.arg2;

				int chapterIndex = 0;
				if (message.obj != null) {
					chapterIndex = (Integer) message.obj;
				}

				BookItem book = manager.activity.getDataAccess().getBookItem(
						bookId, manager.activity.app.getQDUserId());

				if (chapterIndex == -100) {
					Intent intent = new Intent();
					intent.setClass(manager.activity, BuyActivity.class);
					intent.putExtra("QDBookId", bookId);
					intent.putExtra("Source", "ShowBook");
					intent.putExtra("DefaultScreenIndex", 0);
					manager.activity.startActivityForResult(intent, 1111);
					return;
				}
				if (chapterIndex == -101) {
					Intent intent = new Intent();
					intent.setClass(manager.activity, BuyActivity.class);
					intent.putExtra("QDBookId", bookId);
					intent.putExtra("Source", "ShowBook");
					intent.putExtra("DefaultScreenIndex", 1);
					manager.activity.startActivityForResult(intent, 1111);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("BookId", book.bookId);
				// An index of 0 or less is left out of the intent, so the reader chooses where to
				// start.
				if (chapterIndex > 0) {
					intent.putExtra("ChapterIndex", chapterIndex);
				}
				intent.setClass(manager.activity, TextReadActivity.class);
				manager.activity.startActivity(intent);

			} else if (message.arg1 == -1) {
				manager.dismissDialog(manager.progressDialog);
				manager.activity.requireLogin();
			} else if (message.arg1 == -2) {
				manager.dismissDialog(manager.progressDialog);
				manager.messageHelper.show(manager.activity, "打开失败,请检查网络",
						1);
			} else if (message.arg1 == -3) {
				manager.dismissDialog(manager.progressDialog);
				manager.messageHelper.show(manager.activity, "本书正在下载中",
						1);
			}
			break;
		case 1000009: // 下载单章节
			manager.dismissDialog(manager.progressDialog);
			// Only -1 and -2 are failures; any other arg1 counts as success, which calls
			// onChapterDownloadFinished with arg2 and shows a success toast.
			if (message.arg1 == -1) {
				manager.activity.toastHelper.show(manager.activity, "下载章节失败，请检查网络",
						0);
			} else if (message.arg1 == -2) {
				manager.activity.requireLogin();
			} else {
				if (manager.callback != null) {
					manager.callback
							.onChapterDownloadFinished(message.arg2);
				}

				manager.activity.toastHelper.show(manager.activity, "下载章节成功",
						0);
			}
			break;
		case 1000012: // 删除单章节
			manager.dismissDialog(manager.progressDialog);
			if (manager.callback != null) {
				// For a deletion, arg1 holds the number passed to the callback.
				manager.callback.onChapterDeleted(message.arg1);
			}

			break;
		case 1000010: // 删除章节
			manager.dismissDialog(manager.progressDialog);
			// After a successful delete, a chapter list in obj is downloaded again through
			// downloadChapterBatch.
			if (message.arg1 == 0) {
				if (message.obj != null) {
					manager.downloadChapterBatch(message.arg2,
							(ArrayList<Integer>) message.obj);
				}
			} else {
				manager.activity.toastHelper.show(manager.activity, "删除章节失败，请重试",
						0);
			}
			break;

		}
	}
}
