/*
 * Fetches owner.url as text through NetworkUtil.get, parses it and posts the outcome to the
 * owner's handler: what 1 with the JSONObject on success, an empty what 2 when the text is not
 * valid JSON.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.util.NetworkUtil;

final class LoadJsonRunnable implements Runnable {
    final CompleteBookView owner;


    LoadJsonRunnable(CompleteBookView paramCompleteBookView) {
        owner = paramCompleteBookView;
    }

    @Override
    public final void run() {
        String jsonResult = NetworkUtil.get(owner.activity, owner.url);
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject(jsonResult);
            Message localMessage = new Message();
            localMessage.what = 1;
            localMessage.obj = localJSONObject;
            owner.handler.sendMessage(localMessage);

        } catch (JSONException localJSONException) {

            localJSONException.printStackTrace();

            // Sending 2 here lets the handler answer a malformed body with its failure toast.
            owner.handler.sendEmptyMessage(2);
        }
    }
}
