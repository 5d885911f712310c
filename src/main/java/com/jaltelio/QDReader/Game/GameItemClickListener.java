package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.entity.GameSummary;

final class GameItemClickListener
  implements View.OnClickListener
{
  final GameOwner owner;
  private final GameSummary game;

  GameItemClickListener(GameOwner gameOwner, GameSummary gameSummary)
  {
    this.owner = gameOwner;
    this.game = gameSummary;
  }

  @Override
  public final void onClick(View view)
  {
    // Passes GameDetailActivity.class and this game's id to the owner, with the id under the key
    // "gameId".
    this.owner.startActivity(QDGameViewManage.createGameView(GameOwner.getContext(this.owner)), GameDetailActivity.class, this.game.getGameId(), "gameId");
  }
}
