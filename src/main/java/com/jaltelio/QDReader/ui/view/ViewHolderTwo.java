/*
 * Caches a ChannelView row's line view and name TextView; the byte argument of the package
 * constructor is ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

 final class ViewHolderTwo
{
  public View lineView;
  public TextView nameView;
  final ChannelView owner;

  private ViewHolderTwo(ChannelView channelView)
  {
    this.owner = channelView;
  }

  ViewHolderTwo(ChannelView channelView, byte ignored)
  {
    this(channelView);
  }
}
