/*
 * Shows the activity's popup window over the page widget, printing any exception instead of
 * throwing it.
 */
package com.jaltelio.QDReader.ui;

final class PopupShower implements Runnable {
    final TextReadActivity activity;

    PopupShower(TextReadActivity textreadactivity) {
        activity = textreadactivity;
    }

    public final void run() {
        try {
            activity.popupWindow.showAtLocation(activity.pageWidget, 81, activity.pageWidget.getLeft(), activity.pageWidget.getTop());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
