/*
 * Wraps a call to the category popup's refreshAllStates in a Runnable, for example for posting to
 * a handler.
 */
package com.jaltelio.QDReader.ui.view;

final class PopupInitRunnable
  implements Runnable
{
  final BookStoreCategoryPopup popup;

  PopupInitRunnable(BookStoreCategoryPopup paramBookStoreCategoryPopup)
  {
    this.popup = paramBookStoreCategoryPopup;
  }

  @Override
  public final void run()
  {
    this.popup.refreshAllStates();
  }
}
