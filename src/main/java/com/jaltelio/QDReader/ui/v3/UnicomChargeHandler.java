/*
 * Receives the two JSON results of the charge flow on the handler's thread. Message 1 comes from
 * UnicomChargeLoadTask and fills the goods list, and message 2 comes from UnicomChargeInfoTask and
 * prepares the confirm dialog. Other what values are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

final class UnicomChargeHandler extends Handler {
    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeHandler(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // UnicomChargeLoadTask posts null when parsing fails, so the null check sends that
            // case to the toast.
            case 1: {
                JSONObject obj = (JSONObject) message.obj;
                try {
                    // Only Result equal to 0 counts as success; a missing Result key makes getInt
                    // throw, which the catch turns into the same long toast.
                    if (obj != null && obj.getInt("Result") == 0) {
                        activity.goodsArray = obj.optJSONArray("Data");
                        UnicomCdmaMessageChargeActivity.showGoodsList(activity);
                        break;
                    }
                    Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            // UnicomChargeInfoTask posts an empty JSONObject on failure, so getInt throws and the
            // catch shows the toast.
            case 2: {
                JSONObject obj = (JSONObject) message.obj;
                try {
                    if (obj != null && obj.getInt("Result") == 0) {
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.channelName = obj.optString("Description");
                        activity.phoneNumber = obj.optString("To");
                        activity.smsContent = obj.optString("Content");
                        // The fields set above must be stored before the dialog opens, since it
                        // shows channelName.
                        activity.showConfirmDialog("提示", activity.channelName);
                        break;
                    }
                    Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            default:
                break;
        }
    }
}
