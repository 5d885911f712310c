/*
 * Lists BookChapter entries, each row showing the title, the reading progress as a percentage and
 * the timestamp as a date and time. getView reuses a recycled row through the holder kept in its
 * tag, so the child lookups run only when a row is first inflated. The group header of the row
 * layout is always hidden. The same array is handed to ArrayAdapter and kept in units, and getView
 * reads its rows from units.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader_C1460788.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class BookmarkAdapter extends ArrayAdapter
{
    Context context;
    SimpleDateFormat dateFormat;
    final LayoutInflater inflater;
    final ChapterDownloadActivity outer;
    public BookChapter[] units;

    public BookmarkAdapter(ChapterDownloadActivity outer, Context context, BookChapter[] units)
    {
        super(context, android.R.layout.simple_list_item_1, units);
        this.outer = outer;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.context = context;
        this.units = units;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ChapterItemHolder holder;
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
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
        BookChapter chapter = this.units[position];
        holder.titleView.setText(chapter.title);
        // progress is a fraction, always printed with two decimals: 0.5 becomes 50.00%, and about
        // 0.4567 becomes 45.67%.
        String str = new DecimalFormat("0.00").format(100.0F * chapter.progress) + "%";
        holder.groupView.setVisibility(View.GONE);
        // timestamp is read as milliseconds since the epoch, as Date expects, and dateFormat
        // prints it in the device's default time zone.
        Date date = new Date(chapter.timestamp);
        holder.statusView.setText("进度:" + str);
        holder.timeView.setText(this.dateFormat.format(date));
        return convertView;
    }
}
