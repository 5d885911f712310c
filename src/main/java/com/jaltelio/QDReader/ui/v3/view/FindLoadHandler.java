/*
 * Handles the find page's loading results on the handler's thread. Message 1 carries the parsed
 * reply or null, message 2 a network failure, and any other code is ignored. On success the banner
 * list is rebuilt from ImageData and the banner and rotation are redrawn; a null reply or a
 * nonzero Result only shows the failure toast.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FindLoadHandler extends Handler
{
    final FindView outer;

    FindLoadHandler(FindView findView)
    {
        this.outer = findView;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            // The spinner is hidden before parsing, so it disappears whatever the
            // outcome.
            this.outer.loadingLayout.setVisibility(View.GONE);
            try
            {
                this.outer.jsonData = ((JSONObject)message.obj);
                this.outer.bannerItems = new JSONArray();
                this.outer.publicItems = new JSONArray();
                this.outer.rotatingItems = new JSONArray();
                // publicItems and rotatingItems are left empty here; only the banners are copied.
                if ((this.outer.jsonData != null) && (this.outer.jsonData.optInt("Result") == 0))
                {
                    // getJSONArray throws when ImageData is missing, which goes to the catch; that
                    // path still refreshes the rotation, unlike the nonzero Result path.
                    for (int i = 0; i < this.outer.jsonData.getJSONArray("ImageData").length(); ++i)
                        this.outer.bannerItems.put(this.outer.jsonData.optJSONArray("ImageData").optJSONObject(i));
                    this.outer.refreshBanner();
                    this.outer.refreshRotation();
                    break;
                }
                Toast.makeText(this.outer.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(this.outer.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                this.outer.refreshRotation();
            }
            break;
        case 2:
            Toast.makeText(this.outer.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
}
