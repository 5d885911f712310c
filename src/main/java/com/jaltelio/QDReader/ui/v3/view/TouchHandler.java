package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;

/**
 * 触摸事件处理接口
 */
public interface TouchHandler {
    /**
     * 处理触摸事件
     * @param motionEvent 触摸事件
     */
    boolean handleTouch(MotionEvent motionEvent);
}
