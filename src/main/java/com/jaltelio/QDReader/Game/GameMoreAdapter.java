/*
 * Backs the game list of GameMoreActivity by reading the activity's games list and a parallel list
 * of Boolean progress flags through static accessors. Each row shows the game's name and image, a
 * download button wired to an ItemActionListener for its position, and a progress bar whose
 * visibility follows the flag at the same index.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader_C1460788.R;

final class GameMoreAdapter extends BaseAdapter
{
  final GameMoreActivity activity;

  /**
   * Static accessor that gives other classes the owning activity.
   */
  static GameMoreActivity getActivity(GameMoreAdapter adapter)
  {
    return adapter.activity;
  }

  public GameMoreAdapter(GameMoreActivity gameMoreActivity)
  {
    this.activity = gameMoreActivity;
  }

  /**
   * getView reads a flag at every row position, so this must run for the current games before
   * their rows are drawn. For example, with 3 games one call appends three false flags, and flags
   * already at indexes 0 to 2 keep their values.
   */
  public final void refresh()
  {
    notifyDataSetChanged();
    for (int i = 0; i < GameMoreActivity.getGames(this.activity).size(); i++)
    {
      GameMoreActivity.getExtraGames(this.activity).add(Boolean.valueOf(false));
    }
  }

  @Override
  public final int getCount()
  {
    return GameMoreActivity.getGames(this.activity).size();
  }

  @Override
  public final Object getItem(int position)
  {
    return GameMoreActivity.getGames(this.activity).get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    if (convertView == null)
    {
      itemView = this.activity.inflater.inflate(R.layout.mygame_listview_item, parent, false);
      // The view is stored as its own tag, so a recycled convertView resolves back to the same
      // view below.
      itemView.setTag(itemView);
    }
    else
    {
      itemView = (View)convertView.getTag();
    }
    Button actionButton = (Button)itemView.findViewById(R.id.actionBtn);
    ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
    actionButton.setText("立即下载");
    // A new listener is bound on every call, so a recycled row always acts on the position it now
    // shows.
    actionButton.setOnClickListener(new ItemActionListener(this, position));
    // The progress bar shows only for rows flagged true.
    if (((Boolean)GameMoreActivity.getExtraGames(this.activity).get(position)).booleanValue())
      progressBar.setVisibility(View.VISIBLE);
    else
      progressBar.setVisibility(View.GONE);
    ((TextView)itemView.findViewById(R.id.gameName)).setText(((GameItem)GameMoreActivity.getGames(this.activity).get(position)).getGameName());
    ImageView gameImage = (ImageView)itemView.findViewById(R.id.gameImg);
    GameMoreActivity.getImageLoader(this.activity).display(((GameItem)GameMoreActivity.getGames(this.activity).get(position)).getImageUrl(), gameImage);
    return itemView;
  }
}
