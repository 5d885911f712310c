/*
 * Accessibility delegate for QDSlidingPaneLayout that hides whatever the pane reports as obscured.
 * Node info is built on a pooled copy filled by the default delegate, its state copied back field
 * by field, and then only visible, unobscured children are added. Events from obscured children
 * are refused, and both events and nodes report the pane's class name.
 */
package com.jaltelio.QDReader.ui.widget;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

final class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final QDSlidingPaneLayout pane;
    /**
     * Reused for every bounds copy so building node info allocates no rectangle.
     */
    private final Rect tempRect;

    private boolean isIgnored(View view)
    {
        return pane.isObscured(view);
    }

    SlidingPaneAccessibilityDelegate(QDSlidingPaneLayout qdslidingpanelayout)
    {
        tempRect = new Rect();
        pane = qdslidingpanelayout;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(QDSlidingPaneLayout.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
    {
        // Super fills this pooled copy, not info, so only the fields copied below reach info.
        AccessibilityNodeInfoCompat infoCompat = AccessibilityNodeInfoCompat.obtain(info);
        super.onInitializeAccessibilityNodeInfo(host, infoCompat);
        // Copy the state of the super node into info, without its children
        Rect tempRect = this.tempRect;
        infoCompat.getBoundsInParent(tempRect);
        info.setBoundsInParent(tempRect);
        infoCompat.getBoundsInScreen(tempRect);
        info.setBoundsInScreen(tempRect);
        info.setVisibleToUser(infoCompat.isVisibleToUser());
        info.setPackageName(infoCompat.getPackageName());
        info.setClassName(infoCompat.getClassName());
        info.setContentDescription(infoCompat.getContentDescription());
        info.setEnabled(infoCompat.isEnabled());
        info.setClickable(infoCompat.isClickable());
        info.setFocusable(infoCompat.isFocusable());
        info.setFocused(infoCompat.isFocused());
        info.setAccessibilityFocused(infoCompat.isAccessibilityFocused());
        info.setSelected(infoCompat.isSelected());
        info.setLongClickable(infoCompat.isLongClickable());
        info.addAction(infoCompat.getActions());
        info.setMovementGranularities(infoCompat.getMovementGranularities());
        // Returned to the pool only after every field has been read from it.
        infoCompat.recycle();
        // Set after the copy so the pane's class name replaces the one from the default node.
        info.setClassName(QDSlidingPaneLayout.class.getName());
        info.setSource(host);
        // The accessibility parent can differ from the view parent; it is set only when it is a
        // View.
        ViewParent parent = ViewCompat.getParentForAccessibility(host);
        if ((parent instanceof View))
        {
            info.setParent((View)parent);
        }
        // Only visible children that are not obscured are exposed
        int childCount = pane.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = pane.getChildAt(i);
            // INVISIBLE and GONE children fail this check.
            if (!isIgnored(child) && child.getVisibility() == View.VISIBLE)
            {
                // Marking the child important makes accessibility services report it even if it
                // had opted out.
                ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
                info.addChild(child);
            }
        }

    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewgroup, View child, AccessibilityEvent event)
    {
        // Returning false stops events from an obscured child from being sent.
        if (!isIgnored(child))
        {
            return super.onRequestSendAccessibilityEvent(viewgroup, child, event);
        } else
        {
            return false;
        }
    }
}
