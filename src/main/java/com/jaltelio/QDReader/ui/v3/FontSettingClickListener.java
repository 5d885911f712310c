/*
 * Font-picker handler for ReadStyleActivity: it dismisses the dialog when one is given, then
 * writes the chosen row to the "SettingFont" key through SettingsStore, either as an empty string
 * or as a font file's absolute path.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import java.io.File;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

final class FontSettingClickListener
  implements DialogInterface.OnClickListener
{
  final ReadStyleActivity activity;
  private final File[] fontFiles;

  FontSettingClickListener(ReadStyleActivity paramReadStyleActivity, File[] paramArrayOfFile)
  {
    this.activity = paramReadStyleActivity;
    this.fontFiles = paramArrayOfFile;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null)
      DialogHelper.dismiss(paramDialogInterface);
    // Item 0 clears the font setting; the other items map to fontFiles shifted by one
    if (paramInt == 0)
    {
      SettingsStore.putString(this.activity.getDataAccess(), "SettingFont", "");
    }
    else
    {
      // Because of the extra first row, clicking row 3 reads fontFiles[2], so fontFiles needs one
      // entry for each row after the first, in the same order.
      File localFile = this.fontFiles[(paramInt - 1)];
      SettingsStore.putString(this.activity.getDataAccess(), "SettingFont", localFile.getAbsolutePath());
    }
  }
}
