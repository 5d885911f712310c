/*
 * A GridView that measures to the full height of its content instead of scrolling itself.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 让 GridView 展开全部内容，不再自己滚动
    @Override
    public void onMeasure(int width,int height){
        // Shifting right by two keeps the size within MeasureSpec's size bits, since the top two
        // bits hold the mode; AT_MOST lets GridView size itself to all rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(width,expandSpec);
    }
}
