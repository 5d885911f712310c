/*
 * ActionCallback that, when executed, starts the directory download on the activity that
 * DirectoryRunnable.getActivity returns for the held presenter.
 */
package com.jaltelio.QDReader.ui;

final class DirectoryRefreshCallback implements ActionCallback {
   final DirectoryRunnable presenter;

   DirectoryRefreshCallback(DirectoryRunnable presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void execute() {
      DirectoryActivity.startDownloadDirectory(DirectoryRunnable.getActivity(this.presenter));
   }
}
