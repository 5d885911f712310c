/*
 * One option on AllFinishedFifterActivity's filter: it keeps a title, the value the option stands
 * for, and a checked flag that starts false and changes only through setChecked.
 */
package com.jaltelio.QDReader.ui.v3;

final class FilterOption
{
  final AllFinishedFifterActivity activity;
  private boolean checked = false;
  private String title;
  private String value;

  public FilterOption(AllFinishedFifterActivity paramAllFinishedFifterActivity, String paramString1, String paramString2)
  {
    this.activity = paramAllFinishedFifterActivity;
    this.title = paramString1;
    this.value = paramString2;
  }

  public final boolean isChecked()
  {
    return this.checked;
  }

  public final String getValue()
  {
    return this.value;
  }

  public final void setChecked(boolean paramBoolean)
  {
    this.checked = paramBoolean;
  }
}
