/*
 * Background task that checks the signed-in user, then requests the book's leased chapters and
 * posts exactly one what-3 message to RentUnitView's handler. Failures carry arg1 -1 and a message
 * string. Otherwise arg1 holds the server Result and obj holds either a list of ChapterItem or the
 * server Message text. Along the way it may write the user id and lease expiry onto the activity's
 * bookUnitInfo and save it through getDataAccess.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChapterListLoader implements Runnable {

    final RentUnitView owner;
    private final String bookId;
    /**
     * Fixed at 2 by the constructor and passed as the last argument of requestChapters.
     */
    private final int mode;

    ChapterListLoader(final RentUnitView rentView, final String bookIdValue) {
        owner = rentView;
        bookId = bookIdValue;
        mode = 2;
    }

    @Override
    public final void run() {
        BookCaseApi api = new BookCaseApi(owner.activity, owner.activity.bookId);
        long userId = api.getQDUserId();
        // The sign of the returned id picks the outcome: 0 is reported as not logged in, a
        // negative value as a network failure, and a positive value is used as the user id.
        if (userId == 0) {
            Message message = new Message();
            message.what = 3;
            message.arg1 = -1;
            message.obj = "未登录，请重新登录";
            RentUnitView.obtainHandler(owner).sendMessage(message);
            return;
        }

        if (userId < 0) {
            Message message = new Message();
            message.what = 3;
            message.arg1 = -1;
            message.obj = "联网失败，请检查网络";
            RentUnitView.obtainHandler(owner).sendMessage(message);
            return;
        }

        // The first valid user id is stored on the book and saved. Afterwards any different user
        // id is rejected with a message.
        if (owner.activity.bookUnitInfo != null && owner.activity.bookUnitInfo.userId <= 0) {
            owner.activity.bookUnitInfo.userId = userId;
            owner.activity.getDataAccess().updateBook(owner.activity.bookUnitInfo);
        }

        if (owner.activity.bookUnitInfo != null && owner.activity.bookUnitInfo.userId != userId) {
            Message message = new Message();
            message.what = 3;
            message.arg1 = -1;
            message.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
            RentUnitView.obtainHandler(owner).sendMessage(message);
            return;
        }

        int bookIdValue = owner.activity.bookId;
        // The request uses the bookId string given to the constructor, while the api object was
        // built with activity.bookId.
        JSONObject jsonObject = api.requestChapters(bookId, 1, mode);

        Message msg = new Message();
        msg.what = 3;
        if (jsonObject == null) {
            msg.arg1 = -1;
            msg.obj = "访问网络失败,请检查网络";
        } else {
            try {
                // getInt throws when Result is absent, which lands in the catch and is reported as
                // a network failure. A negative Result sends the server Message instead of a list.
                msg.arg1 = jsonObject.getInt("Result");

                if (msg.arg1 >= 0) {
                    List<ChapterItem> listItems = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        JSONArray chapters = object.getJSONArray("ChapterIds");
                        for (int j = 0; j < chapters.length(); j++) {
                            // optInt with default 0 turns a missing or non-numeric id into chapter
                            // 0 rather than throwing; every item is marked not downloaded and VIP.
                            int chapterId = chapters.optInt(j, 0);
                            ChapterItem chapterItem = new ChapterItem();
                            chapterItem.chapterId = chapterId;
                            chapterItem.isDownloaded = 0;
                            chapterItem.isVip = 1;
                            listItems.add(chapterItem);
                        }
                        // A missing or zero ExpiredTime never overwrites the stored one. The user
                        // book is saved only when the value changes, so with several Data entries the
                        // last differing non-zero value wins.
                        long expiredTime = object.optLong("ExpiredTime");
                        if (owner.activity.bookUnitInfo != null && owner.activity.bookUnitInfo.leaseExpiredTime != expiredTime &&
                                expiredTime != 0) {
                            owner.activity.bookUnitInfo.leaseExpiredTime = expiredTime;
                            owner.activity.getDataAccess().updateBook(owner.activity.bookUnitInfo);
                        }
                    }
                    msg.obj = listItems;
                } else {
                    msg.obj = jsonObject.getString("Message");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                msg.arg1 = -1;
                msg.obj = "访问网络失败,请检查网络";
            }
        }
        RentUnitView.obtainHandler(owner).sendMessage(msg);
    }
}
