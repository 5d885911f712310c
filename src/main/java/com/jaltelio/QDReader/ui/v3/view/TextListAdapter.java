/*
 * Lists the entries of owner.displayItems, a JSON array, one TextView row per entry. Each row
 * shows the entry's Description or Text between "# " and " #", with <br> removed. Description rows
 * use the text view's original colors; Text rows use the entry's Color or a fixed fallback. Row
 * views are reused, with a TextHolder stored in each row's tag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

//列表适配器
final class TextListAdapter extends BaseAdapter {
	final FindView owner;

    private TextListAdapter(FindView owner) {
		this.owner = owner;
	}

    TextListAdapter(FindView owner, byte b) {
		this(owner);
	}
	@Override
	public int getCount() {
		// A null array gives an empty list rather than an error.
		return owner.displayItems != null ? owner.displayItems.length() : 0;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON entry; callers must read displayItems
		// directly.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject json = null;
		try {
			json = owner.displayItems.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) return null;
	    if (convertView == null) {
	    	convertView = owner.inflater.inflate(R.layout.find_list_item, null);
	    	TextHolder holder = new TextHolder(owner, (byte)0);
	    	holder.textView = (TextView)convertView.findViewById(R.id.book_infor);
	    	// The view's original ColorStateList is kept in its tag, so a reused row that last
	    	// showed a colored Text entry can be reset for a Description entry.
	    	holder.textView.setTag(holder.textView.getTextColors());
	    	convertView.setTag(holder);
	    }
	    TextHolder holder = (TextHolder)convertView.getTag();
	    // Description takes precedence when an entry has both keys.
	    if (json.has("Description")) {
	    	holder.textView.setText("# "+json.optString("Description").replaceAll("<br>","")+" #");
	    	holder.textView.setTextColor((ColorStateList)holder.textView.getTag());
	    } else if (json.has("Text")) {
	    	holder.textView.setText("# "+json.optString("Text").replaceAll("<br>","")+" #");
            if (json.has("Color")) {
                // Color must be in a format Color.parseColor accepts, such as #RRGGBB.
                String color = json.optString("Color");
                holder.textView.setTextColor(Color.parseColor(color));
            } else {//没有设置颜色的
                holder.textView.setTextColor(Color.parseColor("#0057b9"));//使用默认的颜色
            }
	    }
	    return convertView;
	}
}
