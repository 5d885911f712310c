/*
 * Supplies one row per category held by the category view's top list and reuses row views through
 * a ViewHolderOne tag. getView inflates a row only when no recycled view is given and fills in the
 * category name. It then styles the row by comparing its index with topListView.position, so a new
 * position shows only after the list redraws.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Shows one row per category of the top list view and marks the row at its position.
 */
final class CategoryAdapter extends BaseAdapter
{
  final BookStoreCategoryView categoryView;

  private CategoryAdapter(BookStoreCategoryView paramBookStoreCategoryView)
  {
    this.categoryView = paramBookStoreCategoryView;
  }

  CategoryAdapter(BookStoreCategoryView paramBookStoreCategoryView, byte paramByte)
  {
    this(paramBookStoreCategoryView);
  }

  @Override
  public final int getCount()
  {
    // Counts straight from topListView.categories, so that list must exist whenever the adapter is
    // asked for its size.
    return this.categoryView.topListView.categories.size();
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
    // Only new rows are inflated and tagged; a recycled row already carries its holder.
    if (paramView == null)
    {
      paramView = this.categoryView.inflater.inflate(R.layout.bookstore_category_item, null);
      ViewHolderOne localHolder = new ViewHolderOne(this.categoryView, (byte)0);
      localHolder.titleView = ((TextView)paramView.findViewById(R.id.bookstore_category_item_name));
      localHolder.rootView = paramView.findViewById(R.id.bookstore_category_line);
      paramView.setTag(localHolder);
    }
    ViewHolderOne localViewHolder = (ViewHolderOne)paramView.getTag();
    if ((this.categoryView.topListView != null) && (this.categoryView.topListView.categories != null))
    {
      // A bad index or a null entry is logged instead of thrown, and the recycled row keeps its
      // old text.
      try
      {
        localViewHolder.titleView.setText(((CategoryItem)this.categoryView.topListView.categories.get(paramInt)).name);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    // The selected category hides its divider line and is shifted right
    if (this.categoryView.topListView.position == paramInt)
    {
      paramView.setEnabled(false);
      // -16777216 is opaque black (0xFF000000) in both branches; only the enabled flag, the
      // divider visibility and a 5 dp versus 0 dp left padding differ.
      localViewHolder.titleView.setTextColor(-16777216);
      localViewHolder.rootView.setVisibility(View.GONE);
      localViewHolder.titleView.setPadding(this.categoryView.activity.dpToPx(5.0F), this.categoryView.activity.dpToPx(10.0F), 0, this.categoryView.activity.dpToPx(5.0F));
    }
    else
    {
      paramView.setEnabled(true);
      localViewHolder.titleView.setTextColor(-16777216);
      localViewHolder.rootView.setVisibility(View.VISIBLE);
      localViewHolder.titleView.setPadding(this.categoryView.activity.dpToPx(0.0F), this.categoryView.activity.dpToPx(10.0F), 0, this.categoryView.activity.dpToPx(5.0F));
    }
    return paramView;
  }
}
