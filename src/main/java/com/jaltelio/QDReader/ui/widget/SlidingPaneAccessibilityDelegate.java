package com.jaltelio.QDReader.ui.widget;

import android.graphics.Rect;
import android.support.v4.view.$000000000000000000;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Keeps children that the pane reports as obscured out of the node tree and out of event
 * forwarding.
 */
final class SlidingPaneAccessibilityDelegate extends android.support.v4.view.$OOOOOOOOOOOOOOOO_2
{
    final QDSlidingPaneLayout pane;
    /**
     * Reused on every call so no Rect is allocated per node.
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
    public final void $$000000(View host, AccessibilityEvent event)
    {
        super.$$000000(host, event);
        // Events report the layout's class name rather than the host view's.
        event.setClassName(QDSlidingPaneLayout.class.getName());
    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(View host, android.support.v4.view.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 info)
    {
        // The superclass fills a separate node, and only the fields below are copied across.
        android.support.v4.view.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 infoCompat = android.support.v4.view.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(info);
        super.$OOOOOOOOOOOOOOOO(host, infoCompat);
        // Copy the state of the super node into info, without its children
        Rect tempRect = this.tempRect;
        infoCompat.$OOOOOOOOOOOOOOOO(tempRect);
        info.$OOOOOOOOOOOOO(tempRect);
        infoCompat.$$OOOOOOOOOOOO(tempRect);
        info.$$000000(tempRect);
        info.$$OOOOOOOOOOOO(infoCompat.$OOOOOOOOOOOOOOOOOOO());
        info.$OOOOOOOOOOOOOOOO(infoCompat.$$OOOOOOOOOOO());
        info.$OOOOOOOOOOOOO(infoCompat.$$OOOOOOOOOOOOOOOOOOOOO());
        info.$$OOOOOOOOOOOO(infoCompat.$OOOOOOOOOOOOOO());
        info.$OOOOOOOOOOO(infoCompat.$OOOOOOO());
        info.$OOOOOOOOOOOOOOOOOOO(infoCompat.$00000000000000());
        info.$OOOOOOOOOOOOOOOO(infoCompat.$$000000());
        info.$OOOOOOOOOOOOO(infoCompat.$000000000000000000000());
        info.$$000000(infoCompat.$$000000000000000());
        info.$000000000000000000000(infoCompat.$OOOOOOOOOOO());
        info.$$000000000000000(infoCompat.$OOOOOOOO());
        info.$OOOOOOOOOOOOOOOO(infoCompat.$OOOOOOOOOOOOO());
        info.$OOOOOOOOOOOOO(infoCompat.$$OOOOOOOOOOOO());
        infoCompat.$OOO();
        info.$OOOOOOOOOOOOO(QDSlidingPaneLayout.class.getName());
        info.$OOOOOOOOOOOOOOOO(host);
        // The parent is set only when it is a View; any other ViewParent leaves it unset.
        ViewParent parent = $000000000000000000.$$000000000000000(host);
        if ((parent instanceof View))
        {
            info.$$OOOOOOOOOOOO((View)parent);
        }
        // Only visible children that are not obscured are exposed
        int childCount = pane.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = pane.getChildAt(i);
            // The literal 0 is View.VISIBLE, so INVISIBLE and GONE children fail this check.
            if (!isIgnored(child) && child.getVisibility() == 0)
            {
                $000000000000000000.$$000000(child);
                info.$OOOOOOOOOOOOO(child);
            }
        }

    }

    @Override
    public final boolean $OOOOOOOOOOOOOOOO(ViewGroup viewgroup, View child, AccessibilityEvent event)
    {
        // Events from obscured children are dropped, and the superclass never sees them.
        if (!isIgnored(child))
        {
            return super.$OOOOOOOOOOOOOOOO(viewgroup, child, event);
        } else
        {
            return false;
        }
    }
}
