/*
 * Mutable holder for an AllFinishedFifterActivity's current selection, with index, size and type
 * starting at 0, 0 and "2". Of the three, only type can be read back here. The package-visible
 * constructor ignores its byte argument and delegates to the private one.
 */
package com.jaltelio.QDReader.ui.v3;

final class FifterState
{
  final AllFinishedFifterActivity activity;
  private int index;
  private int size;
  private String type;

  private FifterState(AllFinishedFifterActivity paramAllFinishedFifterActivity)
  {
    this.activity = paramAllFinishedFifterActivity;
    this.index = 0;
    this.size = 0;
    this.type = "2";
  }

  FifterState(AllFinishedFifterActivity paramAllFinishedFifterActivity, byte paramByte)
  {
    this(paramAllFinishedFifterActivity);
  }

  public final void setSize(int paramInt)
  {
    this.size = paramInt;
  }

  public final String getType()
  {
    return this.type;
  }

  public final void setIndex(int paramInt)
  {
    this.index = paramInt;
  }

  public final void setType(String paramString)
  {
    this.type = paramString;
  }
}
