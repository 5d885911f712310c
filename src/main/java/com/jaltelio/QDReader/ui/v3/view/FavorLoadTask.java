package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import org.json.JSONObject;

final class FavorLoadTask
  implements Runnable
{
  final ScanRecordView scanRecordView;

  FavorLoadTask(ScanRecordView paramScanRecordView)
  {
    this.scanRecordView = paramScanRecordView;
  }

  /**
   * Performs a blocking JSON request and posts the result, which may be null, to the view's
   * handler as message 1, so the UI is updated on the handler's thread.
   */
  public final void run()
  {
    JSONObject localObject = this.scanRecordView.network.requestJson("http://bookstore.example/BookStoreAPI/GetUserFavorNew.ashx", "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localObject;
    this.scanRecordView.handler.sendMessage(localMessage);
  }
}
