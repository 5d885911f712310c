/*
 * Runnable that shows an alert with the given message. It offers an extend-bag button only when
 * the flag is positive, and always offers a dismiss button.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;

final class ExtendBagDialogTask implements Runnable {


    final RentUnitView owner;
    private final int extendFlag;
    private final String message;

    ExtendBagDialogTask(final RentUnitView rentView, final String messageText, final int flag) {
        owner = rentView;
        message = messageText;
        extendFlag = flag;
    }

    /**
     * Static accessor that ExtendBagClickListener uses to reach the RentUnitView's activity and
     * selection totals.
     */
    static RentUnitView getOwner(ExtendBagDialogTask task) {
        return task.owner;
    }

    @Override
    public final void run() {

        // Nothing is shown once the activity is finishing, so no dialog is attached to a window
        // that is going away.
        if (owner.activity.isFinishing()) return;
         /*
            扩容功能
		 */
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setMessage(message);
        if (extendFlag > 0) {
            builder.setPositiveButton("月租包扩容", new ExtendBagClickListener(this));
        }
        builder.setNegativeButton("我知道了", new ConfirmClickListener(this));
        builder.show();
    }
}
