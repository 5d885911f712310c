/*
 * Backs an expandable list of purchasable units. Each group is an entry of the activity's
 * chapterIds array. That entry's UnitId looks up, in the activity's params map, the array of
 * chapter objects that become its children. Every count and lookup reads this shared activity
 * state at call time, so changes appear on the next redraw. Group rows show name, totals, price,
 * purchase status and a checkbox. The checkbox reports to the owner's checkedChangeListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnitExpandableAdapter extends BaseExpandableListAdapter
{
  final RentUnitView owner;

  private UnitExpandableAdapter(RentUnitView paramRentUnitView)
  {
    this.owner = paramRentUnitView;
  }

  UnitExpandableAdapter(RentUnitView paramRentUnitView, byte paramByte)
  {
    this(paramRentUnitView);
  }

  /**
   * Returns null when there are no groups, the unit has no entry in params, or the child index is
   * past the end of the unit's chapter array.
   */
  public final Object getChild(int paramInt1, int paramInt2)
  {
    Object localObject = null;
    if ((this.owner.activity.chapterIds == null) || (this.owner.activity.chapterIds.length() <= 0))
      return localObject;
    long l = this.owner.activity.chapterIds.optJSONObject(paramInt1).optLong("UnitId", 0L);
    if (!this.owner.activity.params.containsKey(l))
      return localObject;
    JSONArray localJSONArray = (JSONArray)this.owner.activity.params.get(l);
    if ((localJSONArray != null) && (localJSONArray.length() > paramInt2))
      localObject = localJSONArray.optJSONObject(paramInt2);
    return localObject;
  }

  /**
   * Every child and group reports id 0, and hasStableIds returns false, so positions rather than
   * ids identify rows.
   */
  public final long getChildId(int paramInt1, int paramInt2)
  {
    return 0L;
  }

  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    // A null child leaves convertView unchanged. Otherwise the row is inflated once and its holder
    // stored as the tag, so recycled rows only get their chapter name rewritten.
    Object localObject = getChild(paramInt1, paramInt2);
    if (localObject != null)
    {
      JSONObject localJSONObject = (JSONObject)localObject;
      if (paramView == null)
      {
        paramView = this.owner.inflater.inflate(R.layout.buy_unit_child_item, null);
        localObject = new ChildViewHolder((byte)0);
        ((ChildViewHolder)localObject).chapterName = ((TextView)paramView.findViewById(R.id.txtChapterName));
        paramView.setTag(localObject);
      }
      ((ChildViewHolder)paramView.getTag()).chapterName.setText(localJSONObject.optString("ChapterName"));
    }
    return paramView;
  }

  /**
   * Mirrors getChild's lookup: a group with no params entry, or a null or empty chapter array, has
   * 0 children.
   */
  public final int getChildrenCount(int paramInt)
  {
    int i = 0;
    if ((this.owner.activity.chapterIds == null) || (this.owner.activity.chapterIds.length() <= 0))
      return i;
    long l = this.owner.activity.chapterIds.optJSONObject(paramInt).optLong("UnitId", 0L);
    if (!this.owner.activity.params.containsKey(l))
      return i;
    JSONArray localJSONArray = (JSONArray)this.owner.activity.params.get(l);
    if ((localJSONArray != null) && (localJSONArray.length() > 0))
      i = localJSONArray.length();
    return i;
  }

  public final Object getGroup(int paramInt)
  {
    if ((this.owner.activity.chapterIds != null) && (this.owner.activity.chapterIds.length() > 0))
      return this.owner.activity.chapterIds.optJSONObject(paramInt);
    return null;
  }

  public final int getGroupCount()
  {
    if ((this.owner.activity.chapterIds != null) && (this.owner.activity.chapterIds.length() > 0))
      return this.owner.activity.chapterIds.length();
    return 0;
  }

  public final long getGroupId(int paramInt)
  {
    return 0L;
  }

  /**
   * If the group object cannot be read, for example because chapterIds is null, the exception is
   * printed and convertView is returned unfilled.
   */
  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject = null;
    try
    {
      localJSONObject = this.owner.activity.chapterIds.getJSONObject(paramInt);
      new StringBuilder("RentUnitView 单册:").append(localJSONObject).toString();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    if (localJSONObject != null)
    {
      if (paramView == null)
      {
        paramView = this.owner.inflater.inflate(R.layout.buy_unit_item, null);
        UnitViewHolder localUnitViewHolder1 = new UnitViewHolder((byte)0);
        localUnitViewHolder1.nameText = ((TextView)paramView.findViewById(R.id.txtUnitName));
        localUnitViewHolder1.selectCheckBox = ((CheckBox)paramView.findViewById(R.id.cbxBatchSelect));
        localUnitViewHolder1.infoText = ((TextView)paramView.findViewById(R.id.txtUnitInfo));
        localUnitViewHolder1.statusText = ((TextView)paramView.findViewById(R.id.txtStatus));
        localUnitViewHolder1.arrowImage = ((ImageView)paramView.findViewById(R.id.imgUnitArrow));
        paramView.setTag(localUnitViewHolder1);
      }
      UnitViewHolder localUnitViewHolder2 = (UnitViewHolder)paramView.getTag();
      localUnitViewHolder2.nameText.setText(localJSONObject.optString("UnitName"));
      long l = localJSONObject.optLong("WordsCount", 0L);
      // Word count is shown in units of 10,000 with integer division. For example, 30 chapters,
      // 125000 words and price 50 give "(共30章/12万字/50点)".
      String str = "(共" + localJSONObject.optInt("ChapterCount", 0) + "章/" + l / 10000L + "万字/" + localJSONObject.optInt("PriceLease", 0) + "点)";
      localUnitViewHolder2.infoText.setText(str);
      // detach the listener so restoring the checked state does not fire it
      localUnitViewHolder2.selectCheckBox.setOnCheckedChangeListener(null);
      // Only IsChecked values 1 and 0 change the box. Any other value leaves whatever state the
      // recycled row had.
      int j = localJSONObject.optInt("IsChecked", 0);
      if (j == 1)
        localUnitViewHolder2.selectCheckBox.setChecked(true);
      if (j == 0)
        localUnitViewHolder2.selectCheckBox.setChecked(false);
      // The group position is stored on the checkbox so the single shared listener can tell which
      // unit was toggled.
      localUnitViewHolder2.selectCheckBox.setTag(Integer.valueOf(paramInt));
      localUnitViewHolder2.selectCheckBox.setOnCheckedChangeListener(this.owner.checkedChangeListener);
      // An expanded group shows the down arrow; a collapsed one shows the up arrow.
      if (paramBoolean)
        localUnitViewHolder2.arrowImage.setImageResource(R.drawable.unit_arrow_down);
      else
        localUnitViewHolder2.arrowImage.setImageResource(R.drawable.unit_arrow_up);
      // BuyType 0 (available) shows the checkbox. Types 1 and 2 hide it while keeping its space
      // and show a rented or bought label. Other values leave the recycled row's visibility
      // unchanged.
      int i = localJSONObject.optInt("BuyType", 0);
      if (i == 0)
      {
        localUnitViewHolder2.selectCheckBox.setVisibility(View.VISIBLE);
        localUnitViewHolder2.statusText.setVisibility(View.GONE);
      }
      else if (i == 1)
      {
        localUnitViewHolder2.selectCheckBox.setVisibility(View.INVISIBLE);
        localUnitViewHolder2.statusText.setVisibility(View.VISIBLE);
        localUnitViewHolder2.statusText.setText("已租");
      }
      else if (i == 2)
      {
        localUnitViewHolder2.selectCheckBox.setVisibility(View.INVISIBLE);
        localUnitViewHolder2.statusText.setVisibility(View.VISIBLE);
        localUnitViewHolder2.statusText.setText("已买");
      }
    }
    return paramView;
  }

  public final boolean hasStableIds()
  {
    return false;
  }

  /**
   * Chapter rows cannot be selected; selection happens only through the unit checkboxes.
   */
  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return false;
  }
}
