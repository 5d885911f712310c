/*
 * Builds the consume-log list rows from the activity's logArray, showing each entry's name, price
 * with its service text, source area and time. The row count follows logArray, which may be null
 * before loading, and rows are read by position only.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import java.util.Date;

import org.json.JSONObject;

final class ConsumeLogAdapter extends BaseAdapter
{
  final BookStore_UserCenter_ConsumeLogActivity activity;

  public ConsumeLogAdapter(BookStore_UserCenter_ConsumeLogActivity paramBookStore_UserCenter_ConsumeLogActivity)
  {
    this.activity = paramBookStore_UserCenter_ConsumeLogActivity;
  }

  public final int getCount()
  {
    int i;
    // A null logArray means nothing has loaded yet, so the list shows zero rows.
    if (this.activity.logArray != null)
      i = this.activity.logArray.length();
    else
      i = 0;
    return i;
  }

  /**
   * Rows are not backed by item objects or stable ids; getView reads logArray by position instead.
   */
  public final Object getItem(int paramInt)
  {
    return null;
  }

  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject2;
    try
    {
      localJSONObject2 = this.activity.logArray.getJSONObject(paramInt);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      localJSONObject2 = null;
    }
    // A row that can't be read from logArray yields null instead of a view.
    if (localJSONObject2 == null)
    {
      paramView = null;
    }
    else
    {
      // A new row is inflated only when no recycled view is passed, and its holder caches the four
      // text views for reuse.
      if (paramView == null)
      {
        paramView = this.activity.inflater.inflate(R.layout.bookstore_usercenter_consumelog_item, null);
        SearchItemViewHolder localSearchItemViewHolder = new SearchItemViewHolder((byte)0);
        localSearchItemViewHolder.countText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_name));
        localSearchItemViewHolder.priceText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_price));
        localSearchItemViewHolder.titleText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_source));
        localSearchItemViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_time));
        paramView.setTag(localSearchItemViewHolder);
      }
      SearchItemViewHolder localSearchItemViewHolder2 = (SearchItemViewHolder)paramView.getTag();
      try
      {
        localSearchItemViewHolder2.countText.setText(localJSONObject2.getString("Name"));
        String str = localJSONObject2.getString("Service");
        // Price is read with getInt and joined directly to the Service text, so Price 5 with
        // Service "X" shows "5X"; the charge log reads its price as a double instead.
        localSearchItemViewHolder2.priceText.setText(localJSONObject2.getInt("Price")+str);
        // LogTime is taken as epoch milliseconds and formatted with the activity's shared
        // dateFormat.
        Date localDate = new Date(localJSONObject2.getLong("LogTime"));
        localSearchItemViewHolder2.subtitleText.setText(this.activity.dateFormat.format(localDate));
        localSearchItemViewHolder2.titleText.setText("来自:" + localJSONObject2.getString("Area"));
        paramView.setBackgroundResource(R.drawable.listitembg);
        // Padding is 10 dp on the left, 5 dp top and bottom, 0 on the right.
        paramView.setPadding(this.activity.dpToPx(10.0F), this.activity.dpToPx(5.0F), 0, this.activity.dpToPx(5.0F));
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
    }
    return paramView;
  }
}
