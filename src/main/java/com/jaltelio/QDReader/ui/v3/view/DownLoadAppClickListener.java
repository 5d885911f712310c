/*
 * Click handler that starts CPAActivity from the DownLoadAppView's activity and passes that view's
 * sourceId under the "Source" extra key.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.cpa.CPAActivity;

final class DownLoadAppClickListener
  implements View.OnClickListener
{
  final DownLoadAppView downLoadAppView;

  DownLoadAppClickListener(DownLoadAppView downLoadAppView)
  {
    this.downLoadAppView = downLoadAppView;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.downLoadAppView.activity, CPAActivity.class);
    intent.putExtra("Source", this.downLoadAppView.sourceId);
    this.downLoadAppView.activity.startActivity(intent);
  }
}
