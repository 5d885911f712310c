/*
 * Click listener tied to one GameSummary that opens GameDetailActivity through the owning
 * ExpandableAdapter, passing the game's id under the key gameId.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.GameSummary;

final class GameItemClickListener
  implements View.OnClickListener
{
  final ExpandableAdapter owner;
  private final GameSummary game;

  GameItemClickListener(ExpandableAdapter gameOwner, GameSummary gameSummary)
  {
    this.owner = gameOwner;
    this.game = gameSummary;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.startActivity(view, GameDetailActivity.class, this.game.getGameId(), "gameId");
  }
}
