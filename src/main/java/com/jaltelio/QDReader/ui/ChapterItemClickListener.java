/*
 * Toggles a chapter's selection when a row of the chapter list is tapped, keeping selectedChapters
 * and the row's check box in step. The row whose ChapterId equals the activity's chapterId returns
 * early and cannot be toggled.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChapterItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final BuyChapterActivity activity;

    ChapterItemClickListener(BuyChapterActivity buyChapterActivity)
    {
        super();
        activity = buyChapterActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        BuyChapterViewHolder holder = (BuyChapterViewHolder)view.getTag();
        // Header rows shift adapter positions, so subtracting their count gives the chapterList
        // index; one header and position 3 give index 2.
        int index = position - activity.bookListView.getHeaderViewsCount();
        try
        {
            // If the lookup throws, for example on a negative index from a header tap, the
            // exception is logged and the toggle below still runs.
            if(activity.chapterList.getJSONObject(index).getInt("ChapterId") == activity.chapterId)
                return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Integer.valueOf makes remove use the object overload instead of removing by position.
        if(activity.selectedChapters.contains(Integer.valueOf(index)))
        {
            activity.selectedChapters.remove(Integer.valueOf(index));
            holder.checkBox.setChecked(false);
        } else
        {
            activity.selectedChapters.add(Integer.valueOf(index));
            holder.checkBox.setChecked(true);
        }
    }
}
