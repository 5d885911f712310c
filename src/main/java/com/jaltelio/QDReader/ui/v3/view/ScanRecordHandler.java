/*
 * Handles message 1 posted by FavorLoadTask on the handler's thread. It swaps the view's first
 * state child for the second, stores the returned Data array as recommendArray and refreshes the
 * list. Other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

final class ScanRecordHandler extends Handler
{
  final ScanRecordView scanRecordView;

  ScanRecordHandler(ScanRecordView paramScanRecordView)
  {
    this.scanRecordView = paramScanRecordView;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      this.scanRecordView.stateLayout.getChildAt(0).setVisibility(View.GONE);
      this.scanRecordView.stateLayout.getChildAt(1).setVisibility(View.VISIBLE);
      try
      {
        // A null result means the request failed, so a short failure toast is shown and no refresh
        // follows.
        if (localJSONObject == null)
        {
          Toast.makeText(this.scanRecordView.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
          break;
        }
        // If Result is not 0 or Data is absent, the earlier recommendArray is kept but the list is
        // still refreshed. A missing Result key throws and leads to the long toast below.
        if ((localJSONObject.getInt("Result") == 0) && (localJSONObject.has("Data")))
          this.scanRecordView.recommendArray = localJSONObject.getJSONArray("Data");
        this.scanRecordView.refreshList();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Toast.makeText(this.scanRecordView.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
      }
      break;
    default:
      break;
    }
  }
}
