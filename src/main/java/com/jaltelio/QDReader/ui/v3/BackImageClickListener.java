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
    // The index is kept as text, so item 2 stores "2", and presets are saved one-based, so item 2
    // is saved as "3".
    this.activity.fontFilePath = String.valueOf(paramInt);
    // Item 6 is handled by the activity instead of being stored as a preset
    if (!this.activity.fontFilePath.equalsIgnoreCase("6"))
      this.activity.getSettings().putString("SettingBackImage", String.valueOf(paramInt + 1));
    else
      this.activity.pickBackgroundImage();
    // The dialog closes after either branch, including when the picker is opened.
    DialogHelper.dismiss(paramDialogInterface);
  }
}
