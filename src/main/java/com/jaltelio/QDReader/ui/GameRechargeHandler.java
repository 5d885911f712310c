/*
 * Handles only code 1, sent by OrderInfoLoader with the recharge JSON, on the thread whose looper
 * it was created on. It hides the loading bar in every case and passes a non-null result to
 * parseRechargeInfo. Any other code is ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

final class GameRechargeHandler extends Handler {

    GameRechargeHandler(GameRechargeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                GameRechargeActivity.getLoadingBar(activity).setVisibility(View.GONE);
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject != null)
                    GameRechargeActivity.parseRechargeInfo(activity, jsonObject);
                break;
        }
    }

    final GameRechargeActivity activity;
}
