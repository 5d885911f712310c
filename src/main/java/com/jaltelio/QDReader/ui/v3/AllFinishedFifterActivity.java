/*
 * Lets the user check book categories and pick one of five ordering options, then turns these
 * choices into a query URL for AllFinishedBookActivity. onCreate fills the category list and
 * attaches one FifterClickListener to the back button, the five condition rows and the submit
 * view. FilterOption holds each entry's checked flag and value. The listener reads the shared
 * FifterState through the static accessors below. On back or submit it calls buildUrl, which joins
 * getSelectedIds with the order type held in that state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllFinishedFifterActivity extends BaseActivity {
	
	/**
	 * Category options in grid order. They are filled in onCreate and read by getSelectedIds and,
	 * through getCategories, by other classes in this package.
	 */
	private List items = new ArrayList();
	private SortGridAdapter categoryAdapter;
	Button backButton;
	TextView titleView;
	private GridView categoryGrid;
	LinearLayout condition1Layout;
	LinearLayout condition2Layout;
	LinearLayout condition3Layout;
	LinearLayout condition4Layout;
	LinearLayout condition5Layout;
	ImageView check1;
	ImageView check2;
	ImageView check3;
	ImageView check4;
	ImageView check5;
	TextView submitView;
	/**
	 * The last computed category string; "-1" means no category is checked.
	 */
	private String selectedIds = "-1";
	private LayoutInflater inflater;
	private FifterState state;
	View.OnClickListener clickListener = new FifterClickListener(this);
	
    // Comma-separated values of the checked categories, or "-1" when none is checked
    private String getSelectedIds()
    {
        String str = "";
        Iterator iter = items.iterator();
        FilterOption filteritem;
        while(iter.hasNext())
        {
        	filteritem = (FilterOption) iter.next();
            // Appends each checked value followed by a comma. For example, checked values "21" and
            // then "1" give "21,1,". A value that already holds commas adds all of its ids at
            // once.
            if(filteritem.isChecked())
                str = (new StringBuilder(String.valueOf(str))).append(filteritem.getValue()).append(",").toString();
	            
        }
        // Drops the trailing comma, so "21,1," becomes "21,1" and a lone "1," becomes "1". An
        // empty string skips this step.
        if(str.length() > 1)
            str = str.substring(0, str.length() - 1);

        // Together these two branches keep selectedIds equal to the current checks: the joined ids
        // when any option is checked, otherwise "-1".
        if(!str.equals(selectedIds) && !str.equals(""))
            selectedIds = str;
        if(str.equals("") && !selectedIds.equals("-1"))
            selectedIds = "-1";
        
        return selectedIds;
    } 
    
	/**
	 * For example, ids "21,1" and type "3" give categoryId=21,1&order=3. The ids are inserted into
	 * the query as they are.
	 */
	static String buildUrl(AllFinishedFifterActivity activity) {
		return "http://books.example/BookUnit/GetUnitBookList.ashx?categoryId=" + activity.getSelectedIds() + "&order=" + activity.state.getType();
	}

	/**
	 * These static accessors expose private fields to helper classes in this package, such as
	 * FifterClickListener, which reads the state through getState.
	 */
	static List getCategories(AllFinishedFifterActivity activity) {
		return activity.items;
	}
	
	static LayoutInflater getInflater(AllFinishedFifterActivity activity) {
		return activity.inflater;
	}
	
	static FifterState getState(AllFinishedFifterActivity activity) {
		return activity.state;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.all_finished_fifter_layout);
		inflater = LayoutInflater.from(this);
		categoryAdapter = new SortGridAdapter(this, (byte) 0);
		// The state must exist before any click, because every condition click and buildUrl read
		// it.
		state = new FifterState(this, (byte) 0);
	
		backButton = (Button) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.title);
		categoryGrid = (GridView) findViewById(R.id.category_grid);
		condition1Layout = (LinearLayout) findViewById(R.id.condition1);
		condition2Layout = (LinearLayout) findViewById(R.id.condition2);
		condition3Layout = (LinearLayout) findViewById(R.id.condition3);
		condition4Layout = (LinearLayout) findViewById(R.id.condition4);
		condition5Layout = (LinearLayout) findViewById(R.id.condition5);
		check1= (ImageView) findViewById(R.id.check1);
		check2 = (ImageView) findViewById(R.id.check2);
		check3 = (ImageView) findViewById(R.id.check3);
		check4 = (ImageView) findViewById(R.id.check4);
		check5 = (ImageView) findViewById(R.id.check5);
		submitView = (TextView) findViewById(R.id.submit);
		
	     // Each value is sent unchanged as the category id, and the options appear in the order
	     // they are added here.
	     items.add(new FilterOption(this,"玄幻","21")); 
	     items.add(new FilterOption(this,"奇幻","1")); 
	     items.add(new FilterOption(this,"武侠","2"));
	     items.add(new FilterOption(this,"仙侠","22"));
	     items.add(new FilterOption(this,"都市","4"));
	     items.add(new FilterOption(this,"青春","15")); 
	     items.add(new FilterOption(this,"历史","5")); 
	     items.add(new FilterOption(this,"军事","6"));
	     items.add(new FilterOption(this,"游戏","7"));
	     items.add(new FilterOption(this,"竞技","8")); 
	     items.add(new FilterOption(this,"科幻","9")); 
	     items.add(new FilterOption(this,"灵异","10"));
	     items.add(new FilterOption(this,"女生","71,72,73,74,75,76,77,78,79"));
	    
	     // The adapter is attached only after all options have been added.
	     categoryGrid.setAdapter(categoryAdapter);
	     backButton.setOnClickListener(clickListener);
	     condition1Layout.setOnClickListener(clickListener);
	     condition2Layout.setOnClickListener(clickListener);
	     condition3Layout.setOnClickListener(clickListener);
	     condition4Layout.setOnClickListener(clickListener);
	     condition5Layout.setOnClickListener(clickListener);
	     submitView.setOnClickListener(clickListener);
	}	
}
