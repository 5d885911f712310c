/*
 * Processes two results for the book detail view. What 1 carries the detail JSON: a zero Result
 * stores its Data on the view and refreshes it, and any other outcome shows a failure toast. What
 * 2 reports an add-to-shelf attempt through arg1 and arg2. A -202 defers a retry until login,
 * failure codes return early, and other codes write a local shelf record and may switch the
 * buttons.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONException;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

final class AddBookHandler extends Handler {
	final BookDetailView owner;

	AddBookHandler(final BookDetailView param) {
		super();
		owner = param;
	}

	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {

		case 1:
			final JSONObject jObject = (JSONObject) message.obj;
			try {
				// A null object, a missing Result key (getInt throws JSONException, caught below)
				// or any nonzero Result all end in the same toast.
				if (jObject == null || jObject.getInt("Result") != 0) {
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
					return;
				}
				// bookInfo is set before the refresh, and message 2 later reads author and chapter
				// fields from it.
				owner.bookInfo = jObject.getJSONObject("Data");
				final String detailLog = "书介绍页信息:" + owner.bookInfo;
				BookDetailView.refreshBookDetail(owner);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			final String argLog = "msg.arg1==" + message.arg1;
			// arg2 == 1: switch the buttons to the "on shelf" state after adding
			final boolean append = message.arg2 == 1;
			// -202 parks a retry that repeats the add with the same append flag once login
			// completes; nothing else happens until then.
			if (message.arg1 == -202) {
				owner.activity.pendingLoginAction = new AddBookRetryCallback(this,
						append);
				owner.activity.requireLogin();
				return;
			}

			// -201 is a network failure and -1/-2 mean a full shelf. Each returns before any local
			// record is written, and the button text is reset.
			if (message.arg1 == -201) {
				if (owner.activity.toastHelper != null) {
					owner.activity.toastHelper.showMessage(owner.activity,
							"加入云端书架失败，请检查网络", 0);
					owner.addBookText.setText("加入书架");
				}
				return;
			}

			if (message.arg1 == -1 || message.arg1 == -2) {
				if (owner.activity.toastHelper != null) {
					owner.activity.toastHelper.showMessage(owner.activity,
							"加入云端书架失败，您的书架藏书已满", 0);
					owner.addBookText.setText("加入书架");
				}
				return;
			}

			if (owner.activity.toastHelper != null) {
				owner.activity
						.toastHelper
						.showMessage(owner.activity, "加入云端书架完成", 0);
			}

			{
				// The local record is written only when the detail data has loaded and bookId is
				// positive; otherwise the success toast is all that happens.
				if (owner.bookInfo != null) {
					String authorName = owner.bookInfo
							.optString("AuthorName");
					int lastChapterId = owner.bookInfo
							.optInt("LastChapterId");
					String lastReadChapter = owner.bookInfo
							.optString("LastReadChapter");
					if (owner.bookId > 0) {
						if (authorName == null) {
							authorName = "";
						}
						// Negative chapter ids are stored as 0, e.g. -5 becomes 0.
						if (lastChapterId <= 0) {
							lastChapterId = 0;
						}
						if (lastReadChapter == null) {
							lastReadChapter = "";
						}

						final String token = SettingsStore
								.getString(owner.activity.getDataAccess(),
										"SettingUserToken", "");
						// If the token is empty or fails to parse, userModel and userId keep their
						// earlier values, so the record is written under that earlier id.
						if (token != null && token.length() != 0) {
							try {
								owner.userModel = UserInfo
										.parse(token);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (owner.userModel != null) {
							owner.userId = owner.userModel.userId;
						}
						BookShelfManager.addDownloadRecord(
								owner.activity.getDataAccess(), owner.bookId,
								owner.nameText.getText().toString(),
								owner.userId, authorName, lastChapterId,
								lastReadChapter);
						// Re-read after the write so bookItem reflects the stored row for this
						// book and user.
						owner.bookItem = owner.activity.getDataAccess()
								.getBookItem(owner.bookId, owner.userId);

						// Without the append flag the shelf record is still written but the
						// buttons are left as they were.
						if (append) {
							owner.activity.refreshBookStatus(owner.bookId);
							owner.isLoading = true;
							if (owner.addBookText != null) {
								owner.addBookText.setText("已加书架");
								owner.addBookText
										.setBackgroundDrawable(owner.activity
												.getResources()
												.getDrawable(
														R.drawable.showbook_main_addedbookcase_btn_grey_bg));
								owner.addBookText
										.setTextColor(owner.activity
												.getResources()
												.getColor(
														R.color.showbook_main_unselected_btn_grey));
								owner.addBookText.setClickable(false);
							}
							if (owner.readText != null) {
								owner.readText.setText("打开阅读");
							}
						}

					}
				}
			}
			break;
		default:
			break;
		}
	}

	static BookDetailView getOwner(final AddBookHandler param) {
		return param.owner;
	}
}
