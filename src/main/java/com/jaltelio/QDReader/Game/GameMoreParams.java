/*
 * Mutable query state for GameMoreActivity: a page index starting at 1, a keyword that stays null
 * until set, and a sort type fixed at "5" with no setter.
 */
package com.jaltelio.QDReader.Game;

final class GameMoreParams
{
  private String keyword;
  final GameMoreActivity activity;
  private int pageIndex = 1;
  private String sortType = "5";

  private GameMoreParams(GameMoreActivity gameMoreActivity)
  {
    this.activity = gameMoreActivity;
  }

  /**
   * The byte argument is ignored; this overload only forwards to the private constructor.
   */
  GameMoreParams(GameMoreActivity gameMoreActivity, byte marker)
  {
    this(gameMoreActivity);
  }

  public final String getSortType()
  {
    return this.sortType;
  }

  public final int getPageIndex()
  {
    return this.pageIndex;
  }

  public final String getKeyword()
  {
    return this.keyword;
  }

  public final void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }

  public final void setKeyword(String keyword)
  {
    this.keyword = keyword;
  }
}
