/*
 * Renders IAP_ChargeView_List.chargeItems as rows showing the item name, its amount followed by
 * "移动币", and a notice for type -1. The adapter reads the list directly, so replacing chargeItems
 * must be followed by a refresh. getItem and getItemId return fixed placeholders (null and 0), so
 * callers work by position.
 */
package com.jaltelio.QDReader.IAP;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ProductInfo;
import com.jaltelio.QDReader_C1460788.R;

final class ChargeLogAdapter extends BaseAdapter {
	final IAP_ChargeView_List chargeList;

	public ChargeLogAdapter(IAP_ChargeView_List chargelist) {
		super();
		this.chargeList = chargelist;
	}

	@Override
	public final int getCount() {
		return this.chargeList.chargeItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChargeLogHolder holder;
		// New rows are inflated once and their TextViews cached in a holder tag; recycled rows
		// reuse the holder.
		if (convertView == null) {
			holder = new ChargeLogHolder();
			convertView = this.chargeList.inflater.inflate(R.layout.mobile_chargelog_item, null);
			holder.time = (TextView)convertView.findViewById(R.id.mobile_chargelog_time);
			holder.value = (TextView)convertView.findViewById(R.id.mobile_chargelog_value);
			holder.notice = (TextView)convertView.findViewById(R.id.notice_txt);
			convertView.setTag(holder);
		} else {
			holder = (ChargeLogHolder) convertView.getTag();
		}
		holder.time.setText(((ProductInfo)this.chargeList.chargeItems.get(position)).name);
		holder.value.setText(new StringBuilder(
				String.valueOf(((ProductInfo) this.chargeList.chargeItems.get(position)).sort)).append("移动币").toString());
		// Type 0 hides the notice and -1 shows it. Any other type keeps whatever visibility the
		// recycled row last had.
		int i = ((ProductInfo)this.chargeList.chargeItems.get(position)).type;
		if (i == 0) {
			holder.notice.setVisibility(View.GONE);
		}
		if (i == -1) {
			holder.notice.setVisibility(View.VISIBLE);
		}
		// Pads each row 10dp on the left and 5dp above and below, converted to pixels by the
		// activity.
		convertView.setPadding(this.chargeList.activity.dpToPx(10f), this.chargeList.activity.dpToPx(5f), 0, this.chargeList.activity.dpToPx(5f));
		return convertView;
	}
}
