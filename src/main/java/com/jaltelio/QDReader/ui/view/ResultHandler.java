/*
 * Receives LoadJsonRunnable's messages on the handler's thread and updates the owning
 * CompleteBookView. Message 1 carries the parsed reply: when its Result is 0, the CoverBookList
 * and RecommendList arrays from Data are stored on the owner, banner images load and the books are
 * shown; any other Result, or a null object, shows a failure toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class ResultHandler extends Handler {
    final CompleteBookView owner;


    ResultHandler(CompleteBookView paramCompleteBookView) {
        owner = paramCompleteBookView;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:

                JSONObject localJSONObject = (JSONObject) paramMessage.obj;

                try {
                    if ((localJSONObject != null) && (localJSONObject.getInt("Result") == 0)) {
                        owner.bannerJson = localJSONObject.getJSONObject("Data").getJSONArray("CoverBookList");
                        owner.booksJson = localJSONObject.getJSONObject("Data").getJSONArray("RecommendList");
                        owner.loadBannerImages();
                        CompleteBookView.showBooks(owner);
                        return;

                    } else {
                        Toast.makeText(owner.activity, "加载失败，请检查网络1", Toast.LENGTH_LONG).show();
                        return;
                    }

                } catch (Exception localException) {
                    localException.printStackTrace();
                }

            // A JSON error in case 1 reaches no return or break, so control falls through here and
            // the generic failure toast is shown.
            case 2:

                Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            default:
        }

    }
}
