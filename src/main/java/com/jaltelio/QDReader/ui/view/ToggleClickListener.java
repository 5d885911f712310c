/*
 * On a click, calls expand when isExpanded reports true and collapse otherwise.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ToggleClickListener
  implements View.OnClickListener
{
  final TopListView topListView;

  ToggleClickListener(TopListView paramTopListView)
  {
    this.topListView = paramTopListView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.topListView.isExpanded())
    {
      this.topListView.expand();
      return;
    }
    this.topListView.collapse();
  }
}
