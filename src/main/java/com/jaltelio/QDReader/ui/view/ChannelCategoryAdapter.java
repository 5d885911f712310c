/*
 * Builds the rows of the channel's category list from owner.channelModels. A row layout is
 * inflated only when no view is given to reuse, and its name and divider views are cached in a
 * ViewHolderTwo tag. Each bind sets the category name, then styles the row by comparing the
 * owner's channelId with the category id, so the row of the current channel looks selected.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Lists owner.channelModels; getItem always returns null and getItemId 0, so callers read categories
 * by position.
 */
final class ChannelCategoryAdapter extends BaseAdapter
{
  final ChannelView owner;

  private ChannelCategoryAdapter(ChannelView paramChannelView)
  {
    this.owner = paramChannelView;
  }

  /**
   * This is the only constructor other classes can call; the byte argument is ignored and it just
   * delegates to the private constructor.
   */
  ChannelCategoryAdapter(ChannelView paramChannelView, byte paramByte)
  {
    this(paramChannelView);
  }

  @Override
  public final int getCount()
  {
    return this.owner.channelModels.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A null convertView means there is no row to reuse: inflate one and attach its holder, so
    // later binds of this view skip the findViewById lookups.
    if (paramView == null)
    {
      paramView = this.owner.inflater.inflate(R.layout.bookstore_category_item, null);
      ViewHolderTwo localViewHolderTwo = new ViewHolderTwo(this.owner, (byte)0);
      localViewHolderTwo.nameView = ((TextView)paramView.findViewById(R.id.bookstore_category_item_name));
      localViewHolderTwo.lineView = paramView.findViewById(R.id.bookstore_category_line);
      paramView.setTag(localViewHolderTwo);
    }
    ViewHolderTwo localViewHolderTwo1 = (ViewHolderTwo)paramView.getTag();
    // The cast assumes every element of channelModels is a CategoryItem; any other element throws
    // a ClassCastException here.
    CategoryItem localCategoryItem = (CategoryItem)this.owner.channelModels.get(paramInt);
    localViewHolderTwo1.nameView.setText(localCategoryItem.name);
    // The selected row is disabled, hides its divider and is indented 5dp; other rows are reset
    // too, since a recycled view may carry the selected state. channelId must not be null.
    if (this.owner.channelId.equalsIgnoreCase(localCategoryItem.id))
    {
      paramView.setEnabled(false);
      // The text is black in both branches; only the enabled state, the divider and the left
      // padding differ, 5dp here against 0dp below.
      localViewHolderTwo1.nameView.setTextColor(-16777216);
      localViewHolderTwo1.lineView.setVisibility(View.GONE);
      localViewHolderTwo1.nameView.setPadding(this.owner.activity.dpToPx(5.0F), this.owner.activity.dpToPx(10.0F), 0, this.owner.activity.dpToPx(5.0F));
    }
    else
    {
      paramView.setEnabled(true);
      localViewHolderTwo1.nameView.setTextColor(-16777216);
      localViewHolderTwo1.lineView.setVisibility(View.VISIBLE);
      localViewHolderTwo1.nameView.setPadding(this.owner.activity.dpToPx(0.0F), this.owner.activity.dpToPx(10.0F), 0, this.owner.activity.dpToPx(5.0F));
    }
    return paramView;
  }
}
