/*
 * Supplies the category grid of the finished-books filter popup, with one cell for each fixed name
 * in sortNames. A cell shows its check mark when the activity's FilterOption at the same position
 * is checked, and it gets a SortItemClickListener. Positions serve as both item and id and index
 * sortNames and the activity's category list alike.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

final class SortGridAdapter extends BaseAdapter
{
	static AllFinishedFifterActivity getActivity(SortGridAdapter adapter)
	{
		return adapter.activity;
	}

	private SortGridAdapter(AllFinishedFifterActivity paramAllFinishedFifterActivity)
	{
		activity = paramAllFinishedFifterActivity;
	}

	public int getCount()
	{
		return this.sortNames.length;
	}

	public Object getItem(int paramInt)
	{
		return Integer.valueOf(paramInt);
	}

	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		// paramView is not reused, so every call inflates a fresh cell.
		View localView = AllFinishedFifterActivity.getInflater(activity).inflate(R.layout.bookstore_sort_popugridview_item, null);
		((TextView)localView.findViewById(R.id.sortNameText)).setText(this.sortNames[paramInt]);
		
		ImageView localImageView = (ImageView)localView.findViewById(R.id.chechedImg);
		// An unchecked cell keeps the mark's space, so text does
		// not shift.
		if (((FilterOption)AllFinishedFifterActivity.getCategories(activity).get(paramInt)).isChecked() == true)
			localImageView.setVisibility(View.VISIBLE);
		else
			localImageView.setVisibility(View.INVISIBLE);
		localView.setOnClickListener(new SortItemClickListener(this, localImageView, paramInt));
		return localView;
	}

	private String[] sortNames =
	{
		"玄幻", "奇幻", "武侠", "仙侠", "都市", "青春", "历史", "军事", "游戏", "竞技", "科幻", "灵异", "女生"
	};

	final AllFinishedFifterActivity activity;
	/**
	 * Package-visible constructor that forwards to the private one; the byte is not used.
	 */
	SortGridAdapter(AllFinishedFifterActivity paramAllFinishedFifterActivity,
			byte paramByte)
	{
		this(paramAllFinishedFifterActivity);
	}
}
