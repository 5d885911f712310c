/*
 * Builds the charge-log list rows from the activity's shared logArray, showing each entry's date
 * and price in a recycled row layout. Rows are read by position only, and the count follows
 * logArray, which may be null before loading.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import java.util.Date;

import org.json.JSONObject;

final class ChargeLogAdapter extends BaseAdapter
{
  final BookStore_UserCenter_ChargeLogActivity activity;

  public ChargeLogAdapter(BookStore_UserCenter_ChargeLogActivity paramBookStore_UserCenter_ChargeLogActivity)
  {
    this.activity = paramBookStore_UserCenter_ChargeLogActivity;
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
      // A new row is inflated only when no recycled view is passed; the holder keeps its four text
      // views so later calls skip findViewById.
      if (paramView == null)
      {
        paramView = this.activity.inflater.inflate(R.layout.bookstore_usercenter_consumelog_item, null);
        ViewHolder localViewHolder = new ViewHolder((byte)0);
        localViewHolder.statusText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_name));
        localViewHolder.detailText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_price));
        localViewHolder.titleText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_source));
        localViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.bookstore_consumelog_item_time));
        paramView.setTag(localViewHolder);
      }
      ViewHolder localViewHolder2 = (ViewHolder)paramView.getTag();
      try
      {
        // CreateTime is read as epoch milliseconds and shown in the name slot; Price is read as a
        // double, so a price of 12 displays as "12.0元".
        Date localDate = new Date(localJSONObject2.getLong("CreateTime"));
        localViewHolder2.statusText.setText(this.activity.dateFormat.format(localDate));
        localViewHolder2.detailText.setText(localJSONObject2.getDouble("Price") + "元");
        // The time and source slots take no space in charge rows.
        localViewHolder2.subtitleText.setVisibility(View.GONE);
        localViewHolder2.titleText.setVisibility(View.GONE);
        paramView.setBackgroundResource(R.drawable.listitembg);
        // Padding is 10 dp on the left, 5 dp top and bottom, 0 on the right, converted to pixels
        // by the activity.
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
