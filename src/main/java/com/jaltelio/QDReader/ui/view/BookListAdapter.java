/*
 * Supplies list rows for the book list held by BookStore_BookList, one row per entry of its
 * bookArray JSON array. getView inflates a row or reuses a recycled one, caching its child views
 * in a CategoryViewHolder kept as the row's tag. It then fills those views from the book's JSON
 * fields. Text and cover sizes depend on the "SettingHD" flag, read once when the adapter is
 * built. Any exception is printed and the row is returned as it stands.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

 final class BookListAdapter extends BaseAdapter
{
  final BookStore_BookList host;
  boolean useLargeLayout;

  public BookListAdapter(BookStore_BookList bookList)
  {
    this.host = bookList;
    // Only a stored value of "1" (any case) selects the large layout, and later changes to the
    // setting do not reach an adapter that already exists.
    this.useLargeLayout = SettingsStore.getString(bookList.screen.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
  }

  public final int getCount()
  {
    // A null array yields zero rows rather than an exception.
    if (this.host.bookArray != null)
      return this.host.bookArray.length();
    return 0;
  }

  public final Object getItem(int position)
  {
    // Rows are addressed only by position; the item and id lookups carry no data.
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView = convertView;
    JSONObject book;
    CategoryViewHolder holder;
    try
    {
      // If the entry is not a JSON object the exception is caught below, and the unfilled
      // convertView, possibly null, is returned.
      book = this.host.bookArray.getJSONObject(position);
      if (book == null)
        return null;
      // Sizes are applied only on inflation; recycled rows keep them, which holds because
      // useLargeLayout never changes for this adapter.
      if (itemView == null)
      {
        itemView = this.host.inflater.inflate(R.layout.bookstore_booklist_item, null);
        holder = new CategoryViewHolder((byte)0);
        holder.coverView = ((ImageView)itemView.findViewById(R.id.bookstore_booklist_item_cover));
        holder.priceView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_name));
        holder.countView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_author));
        holder.titleView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_chapter));
        holder.timeView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_time));
        holder.subtitleView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_extra));
        holder.statusView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_index));
        holder.tagView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_wordcount));
        holder.authorView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_unitCount));
        holder.saleCountView = ((TextView)itemView.findViewById(R.id.bookstore_booklist_item_unitSaleCount));
        int coverWidth;
        int coverHeight;
        if (this.useLargeLayout)
        {
          // Large covers are 120x150 dp and small ones 48x60 dp, both a 4:5 width-to-height ratio.
          coverWidth = this.host.screen.dpToPx(120.0F);
          coverHeight = this.host.screen.dpToPx(150.0F);
          holder.priceView.setTextSize(20.0F);
          holder.countView.setTextSize(18.0F);
          holder.titleView.setTextSize(16.0F);
          holder.authorView.setTextSize(16.0F);
          holder.saleCountView.setTextSize(16.0F);
        }
        else
        {
          coverWidth = this.host.screen.dpToPx(48.0F);
          coverHeight = this.host.screen.dpToPx(60.0F);
          holder.priceView.setTextSize(17.0F);
          holder.countView.setTextSize(14.0F);
          holder.titleView.setTextSize(12.0F);
          holder.authorView.setTextSize(12.0F);
          holder.saleCountView.setTextSize(12.0F);
        }
        holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(coverWidth, coverHeight));
        itemView.setTag(holder);
      }
      else
      {
        holder = (CategoryViewHolder)itemView.getTag();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return itemView;
    }
    try
    {
      // Rows with a review count hide the chapter line and its time.
      holder.countView.setVisibility(View.VISIBLE);
      // Recycled rows may carry GONE from an earlier book, so visibility is reset on every bind
      // before the fields decide it again.
      holder.titleView.setVisibility(View.VISIBLE);
      holder.timeView.setVisibility(View.VISIBLE);
      if (book.has("ReviewPostCnt"))
      {
        holder.countView.setText("评论数：" + book.getString("ReviewPostCnt"));
        holder.titleView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
      }
      else if ((!book.has("CategoryName")) && (!book.has("AuthorName")))
        holder.countView.setVisibility(View.GONE);
      else if ((book.has("CategoryName")) && (book.has("AuthorName")))
        holder.countView.setText(book.getString("CategoryName") + " / " + book.getString("AuthorName") + " 著");
      else if (book.has("AuthorName"))
        holder.countView.setText(book.getString("AuthorName") + " 著");
      // Show whichever of the free or VIP chapter was updated last
      if ((!book.has("LastUpdateChapterID")) && (!book.has("LastVipUpdateChapterId")))
      {
        holder.titleView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
      }
      else if ((book.has("LastUpdateChapterID") ? book.getInt("LastUpdateChapterID") : 0) > book.optInt("LastVipUpdateChapterId"))
      {
        holder.titleView.setText("最新：" + book.getString("LastUpdateChapterName"));
        long updateTime = book.getLong("LastChapterUpdateTime");
        holder.timeView.setText(DateFormatter.formatDate(updateTime));
      }
      else
      {
        holder.titleView.setText("最新：" + book.getString("LastVipUpdateChapterName"));
        long updateTime = book.getLong("LastVipChapterUpdateTime");
        holder.timeView.setText(DateFormatter.formatDate(updateTime));
      }
      // With the host's noImage set, the bundled default cover is used and no network load is
      // started.
      if (this.host.noImage)
      {
        holder.coverView.setImageResource(R.drawable.defaultcover);
      }
      else
      {
        // BookId fills both the folder and the file name of the cover address.
        String coverUrl = "http://covers.example/books/" + book.getInt("BookId") + "/" + book.getInt("BookId") + ".jpg";
        BookStore_BookList.getImageLoader(this.host).display(coverUrl, holder.coverView);
      }
      holder.priceView.setText(DateFormatter.ellipsize(book.getString("BookName"), 7));
      if (book.has("ExtraName"))
      {
        holder.subtitleView.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.VISIBLE);
        holder.subtitleView.setText(book.getString("ExtraName") + book.getString("ExtraValue"));
        // Rows with an extra field also show a 1-based rank, so position 0 displays "1".
        holder.statusView.setText(String.valueOf(position + 1));
      }
      else
      {
        holder.subtitleView.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
      }
      int wordCount;
      // The count is read only when the key exists; zero or negative counts hide the tag.
      if ((book.has("WordsCount")) && ((wordCount = book.getInt("WordsCount")) > 0))
      {
        holder.tagView.setVisibility(View.VISIBLE);
        holder.tagView.setText(DateFormatter.formatCount(wordCount));
      }
      else
      {
        holder.tagView.setVisibility(View.GONE);
      }
      // Books allowing unit buying or leasing get a green notice in place of the chapter text set
      // above. Its visibility is left alone, so a hidden chapter line stays hidden.
      if ((book.optInt("EnableBookUnitBuy") == 1) || (book.optInt("EnableBookUnitLease") == 1))
        holder.titleView.setText(Html.fromHtml("<font color='green'>可分册租赁、分册购买</font>"));
      if (book.has("UnitBuyCount"))
      {
        holder.saleCountView.setVisibility(View.VISIBLE);
        holder.saleCountView.setText("已销售" + book.getString("UnitBuyCount") + "本");
      }
      else
      {
        holder.saleCountView.setVisibility(View.GONE);
      }
      if (book.has("UnitCount"))
      {
        holder.authorView.setVisibility(View.VISIBLE);
        holder.authorView.setText("共" + book.getString("UnitCount") + "册");
      }
      else
      {
        holder.authorView.setVisibility(View.GONE);
      }
      itemView.setBackgroundResource(R.drawable.listitembg);
      // Background and padding (10 dp left, 5 dp top and bottom) are reapplied on each bind.
      itemView.setPadding(this.host.screen.dpToPx(10.0F), this.host.screen.dpToPx(5.0F), 0, this.host.screen.dpToPx(5.0F));
      return itemView;
    }
    catch (Exception e)
    {
      // A failure part way through leaves later views holding whatever the recycled row showed
      // before.
      e.printStackTrace();
    }
    return itemView;
  }
}
