/*
 * Adapts the untyped accessibility-node calls declared by $OOOOOOOOOOOOOOOOOOO to the platform
 * AccessibilityNodeInfo API. Every method casts its Object argument to AccessibilityNodeInfo and
 * forwards exactly one call, so passing any other object throws ClassCastException. The class
 * holds no state of its own; all state lives in the node passed in. Several methods share one name
 * and differ only in parameter types, so the argument types at the call site decide which platform
 * call runs.
 */
package android.support.v4.view.$OOOOOOOOOOOOOOOO;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class $OOOOOOOOOOOOO_2 extends $OOOOOOOOOOOOOOOOOOO {
    /**
     * Adds one action flag to the node's action bitmask, which the getActions delegate below reads
     * back as a single int.
     */
    @Override
    public final void $OOOOOOOOOOOOOOOO(Object info, int action) {
        ((AccessibilityNodeInfo) info).addAction(action);
    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(Object info, View child) {
        ((AccessibilityNodeInfo) info).addChild(child);
    }

    @Override
    public final int $OOOOOOOOOOOOO(Object info) {
        // All actions come back OR-ed into one int, so a caller checks one action with a bitwise
        // AND, not with equality.
        return ((AccessibilityNodeInfo) info).getActions();
    }

    /**
     * The Rect is an out parameter filled in place with parent-relative bounds, so the caller must
     * pass a non-null instance and read it after the call.
     */
    @Override
    public final void $OOOOOOOOOOOOOOOO(Object info, Rect outBounds) {
        ((AccessibilityNodeInfo) info).getBoundsInParent(outBounds);
    }

    /**
     * Same out-parameter rule as the parent-bounds read, but the coordinates are relative to the
     * screen.
     */
    @Override
    public final void $OOOOOOOOOOOOO(Object info, Rect outBounds) {
        ((AccessibilityNodeInfo) info).getBoundsInScreen(outBounds);
    }

    @Override
    public final CharSequence $$OOOOOOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).getClassName();
    }

    @Override
    public final CharSequence $$000000(Object info) {
        return ((AccessibilityNodeInfo) info).getContentDescription();
    }

    @Override
    public final CharSequence $000000000000000000000(Object info) {
        return ((AccessibilityNodeInfo) info).getPackageName();
    }

    @Override
    public final CharSequence $OOOOOOOOOOOOOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).getText();
    }

    @Override
    public final boolean $$000000000000000(Object info) {
        return ((AccessibilityNodeInfo) info).isCheckable();
    }

    @Override
    public final boolean $OOOOOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).isChecked();
    }

    @Override
    public final boolean $00000000000000(Object info) {
        return ((AccessibilityNodeInfo) info).isClickable();
    }

    @Override
    public final boolean $OOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).isEnabled();
    }

    @Override
    public final boolean $OOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).isFocusable();
    }

    @Override
    public final boolean $$OOOOOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).isFocused();
    }

    @Override
    public final boolean $$OOOOOOOOOOOOOOOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).isLongClickable();
    }

    @Override
    public final boolean $OOOOOOOOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).isPassword();
    }

    @Override
    public final boolean $OOO(Object info) {
        return ((AccessibilityNodeInfo) info).isScrollable();
    }

    @Override
    public final boolean $$OOOOOOOOOOOOOOOOO(Object info) {
        return ((AccessibilityNodeInfo) info).isSelected();
    }

    /**
     * Returns a new pooled node holding a copy of the given node's state, so the copy and the
     * source must each be recycled on their own.
     */
    @Override
    public final Object $OOOOOOOOOOOOOOOO(Object info) {
        return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo) info);
    }

    /**
     * Hands the node back to the platform pool, after which it must not be read or written by any
     * of these delegates.
     */
    @Override
    public final void $$0000000000(Object info) {
        ((AccessibilityNodeInfo) info).recycle();
    }

    @Override
    public final void $$OOOOOOOOOOOO(Object info, Rect bounds) {
        ((AccessibilityNodeInfo) info).setBoundsInParent(bounds);
    }

    @Override
    public final void $$000000(Object info, Rect bounds) {
        ((AccessibilityNodeInfo) info).setBoundsInScreen(bounds);
    }

    /**
     * The CharSequence parameter is what makes this overload reach setClassName rather than
     * addAction, addChild or setClickable.
     */
    @Override
    public final void $OOOOOOOOOOOOOOOO(Object info, CharSequence className) {
        ((AccessibilityNodeInfo) info).setClassName(className);
    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(Object info, boolean clickable) {
        ((AccessibilityNodeInfo) info).setClickable(clickable);
    }

    @Override
    public final void $OOOOOOOOOOOOO(Object info, CharSequence contentDescription) {
        ((AccessibilityNodeInfo) info).setContentDescription(contentDescription);
    }

    @Override
    public final void $OOOOOOOOOOOOO(Object info, boolean enabled) {
        ((AccessibilityNodeInfo) info).setEnabled(enabled);
    }

    @Override
    public final void $$OOOOOOOOOOOO(Object info, boolean focusable) {
        ((AccessibilityNodeInfo) info).setFocusable(focusable);
    }

    @Override
    public final void $$000000(Object info, boolean focused) {
        ((AccessibilityNodeInfo) info).setFocused(focused);
    }

    @Override
    public final void $000000000000000000000(Object info, boolean longClickable) {
        ((AccessibilityNodeInfo) info).setLongClickable(longClickable);
    }

    @Override
    public final void $$OOOOOOOOOOOO(Object info, CharSequence packageName) {
        ((AccessibilityNodeInfo) info).setPackageName(packageName);
    }

    /**
     * Sets only this node's parent link; the parent's own child list changes only when the
     * addChild delegate is called on the parent's node.
     */
    @Override
    public final void $OOOOOOOOOOOOO(Object info, View parent) {
        ((AccessibilityNodeInfo) info).setParent(parent);
    }

    @Override
    public final void $OOOOOOOOOOOOOOOOOOO(Object info, boolean scrollable) {
        ((AccessibilityNodeInfo) info).setScrollable(scrollable);
    }

    @Override
    public final void $$000000000000000(Object info, boolean selected) {
        ((AccessibilityNodeInfo) info).setSelected(selected);
    }

    /**
     * Binds the node to the View it describes; the other setters change fields on the node only
     * and leave that View untouched.
     */
    @Override
    public final void $$OOOOOOOOOOOO(Object info, View source) {
        ((AccessibilityNodeInfo) info).setSource(source);
    }
}
