package com.jaltelio.QDReader.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens or closes a row's menu by animating its height.
 */
public final class ExpandAnimator {

	public static void animate(final View view, final boolean collapse) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		int height;
		if (collapse) {
			height = view.getHeight();
		} else {
			View parent = (View) view.getParent();
			int widthSpec = parent != null && parent.getWidth() > 0
					? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
			lp.height = 0;
			view.setVisibility(View.VISIBLE);
		}
		ValueAnimator animator = collapse ? ValueAnimator.ofInt(height, 0) : ValueAnimator.ofInt(0, height);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				lp.height = (Integer) animation.getAnimatedValue();
				view.requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (collapse) {
					view.setVisibility(View.GONE);
				}
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.requestLayout();
			}
		});
		animator.start();
	}
}
