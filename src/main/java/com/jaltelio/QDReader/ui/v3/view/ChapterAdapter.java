/*
 * Supplies the rows of a chapter list whose data lives in the owning ChapterDownloadActivity. The
 * row count is the size of its chapterNames list, and each row shows that name. A row is inflated
 * once and then reused through a ChapterItemHolder stored as its view tag. On every bind the group
 * header, checkbox, download status and time views are hidden, so only the title shows. The row at
 * the owner's currentPosition is disabled and every other row is enabled.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import java.text.SimpleDateFormat;

final class ChapterAdapter extends BaseAdapter
{
  final ChapterDownloadActivity owner;
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:MM:ss");
  Drawable defaultIcon;

  public ChapterAdapter(ChapterDownloadActivity owner)
  {
    this.owner = owner;
    this.defaultIcon = owner.activity.getResources().getDrawable(R.drawable.icon_v);
  }

  @Override
  public final int getCount()
  {
    return this.owner.chapterNames.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the position itself, boxed, not the chapter name; code that needs the name reads
    // chapterNames.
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
    ChapterItemHolder holder;
    // A null convertView means there is no recycled row to reuse, so the row is inflated and its
    // child lookups are cached in a holder; later binds then skip findViewById.
    if (convertView == null)
    {
      convertView = this.owner.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
      holder = new ChapterItemHolder();
      holder.titleView = ((TextView)convertView.findViewById(R.id.txtChapterName));
      holder.statusView = ((TextView)convertView.findViewById(R.id.txtIsDownload));
      holder.timeView = ((TextView)convertView.findViewById(R.id.txtUpdateTime));
      holder.groupView = ((TextView)convertView.findViewById(R.id.bookdirectory_qd_group));
      holder.itemLayout = ((LinearLayout)convertView.findViewById(R.id.bookdirectory_qd_item));
      holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cbx));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ChapterItemHolder)convertView.getTag();
    }
    // These views are hidden on every bind, not only at inflation, because a recycled row may
    // arrive with state left by another position.
    holder.groupView.setVisibility(View.GONE);
    holder.checkBox.setVisibility(View.GONE);
    holder.titleView.setText((CharSequence)this.owner.chapterNames.get(position));
    holder.statusView.setVisibility(View.GONE);
    holder.timeView.setVisibility(View.GONE);
    // Both branches are needed: a recycled row that was disabled as the current chapter would
    // otherwise stay disabled. With currentPosition 3, only row 3 is disabled.
    if (position == this.owner.currentPosition)
      holder.itemLayout.setEnabled(false);
    else
      holder.itemLayout.setEnabled(true);
    return convertView;
  }
}
