/*
 * Applies the line height picked in the dialog: the chosen option's text is shown, its index is
 * kept on the activity, and the index is saved under SettingLineHeight.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class LineHeightClickListener
  implements DialogInterface.OnClickListener
{
  final ReadStyleActivity activity;

  LineHeightClickListener(ReadStyleActivity paramReadStyleActivity)
  {
    this.activity = paramReadStyleActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = this.activity.lineHeightOptions[paramInt];
    ReadStyleActivity.getLineHeightText(this.activity).setText(str);
    this.activity.lineHeightIndex = paramInt;
    // The index, not the label, is saved, so picking the third option stores "2".
    this.activity.getDataAccess().putString("SettingLineHeight", String.valueOf(paramInt));
    DialogHelper.dismiss(paramDialogInterface);
  }
}
