package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

/**
 * Applies the background chosen from styleNames and shows its name in the activity.
 */
final class BackImageClickListener
  implements DialogInterface.OnClickListener
{
  final ReadStyleActivity activity;
  private final String[] styleNames;

  BackImageClickListener(ReadStyleActivity paramReadStyleActivity, String[] paramArrayOfString)
  {
    this.activity = paramReadStyleActivity;
    this.styleNames = paramArrayOfString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = this.styleNames[paramInt];
    ReadStyleActivity.getBackBgText(this.activity).setText(str);
    // Presets are saved one-based, so item 2 is saved as "3".
    this.activity.backImageIndex = paramInt;
    // Item 6 is handled by the activity instead of being stored as a preset
    if (paramInt != 6)
      this.activity.getDataAccess().putString("SettingBackImage", String.valueOf(paramInt + 1));
    else
      this.activity.pickBackgroundImage();
    // The dialog closes after either branch, including when the picker is opened.
    DialogHelper.dismiss(paramDialogInterface);
  }
}
