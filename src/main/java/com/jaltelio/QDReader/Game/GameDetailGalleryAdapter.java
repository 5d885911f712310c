/*
 * Supplies a fixed four-cell gallery for the game detail screen, inflating each cell from the
 * gallery item layout with the activity's inflater.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltelio.QDReader_C1460788.R;

final class GameDetailGalleryAdapter extends BaseAdapter
{
  final GameDetailActivity activity;

  private GameDetailGalleryAdapter(GameDetailActivity gameDetailActivity)
  {
    this.activity = gameDetailActivity;
  }

  /**
   * The byte argument is ignored; this overload only forwards to the private constructor.
   */
  GameDetailGalleryAdapter(GameDetailActivity gameDetailActivity, byte marker)
  {
    this(gameDetailActivity);
  }

  @Override
  public final int getCount()
  {
    // The count is fixed at four whatever the data, so positions run from 0 to 3.
    return 4;
  }

  @Override
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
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
      itemView = this.activity.inflater.inflate(R.layout.game_index_galleryitem, parent, false);
      // The view is stored as its own tag, so a recycled convertView resolves back to the same
      // view below.
      itemView.setTag(itemView);
    }
    else
    {
      itemView = (View)convertView.getTag();
    }
    itemView.findViewById(R.id.galleryImg);
    return itemView;
  }
}
