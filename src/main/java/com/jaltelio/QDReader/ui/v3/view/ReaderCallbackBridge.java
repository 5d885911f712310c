/*
 * Adapts an InteractionView to the BookSubmitter interface. The module config is read from the
 * view's moduleConfig field on each call, and startLoading passes all nine arguments to the view's
 * own startLoading unchanged and in the same order.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.view.BookSubmitter;

import org.json.JSONObject;

final class ReaderCallbackBridge implements BookSubmitter {
  final InteractionView interactionView;

  ReaderCallbackBridge(InteractionView interactionView) {
    this.interactionView = interactionView;
  }

  @Override
  public final JSONObject getModuleConfig() {
    return interactionView.moduleConfig;
  }

  @Override
  public final void startLoading(String pageName, int bookId, String pathName, int pageCode,
                                 int groupIndex, int groupItemId, String context, int columnId,
                                 int columnItemId) {
    interactionView.startLoading(pageName, bookId, pathName, pageCode, groupIndex, groupItemId, context, columnId, columnItemId);
  }
}
