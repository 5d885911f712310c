/*
 * Holds one filter group for BigSearchHeaderView_FliterActivity: its PredicateLayout plus the key,
 * text and value currently selected, all kept in public mutable fields.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

final class FilterState
{
  public PredicateLayout predicateLayout;
  public String selectedKey;
  public String selectedText;
  public String selectedValue;
  final BigSearchHeaderView_FliterActivity activity;

  private FilterState(BigSearchHeaderView_FliterActivity paramBigSearchHeaderView_FliterActivity)
  {
    this.activity = paramBigSearchHeaderView_FliterActivity;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  FilterState(BigSearchHeaderView_FliterActivity paramBigSearchHeaderView_FliterActivity, byte paramByte)
  {
    this(paramBigSearchHeaderView_FliterActivity);
  }
}
