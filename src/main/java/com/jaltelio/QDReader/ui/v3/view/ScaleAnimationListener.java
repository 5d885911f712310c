/*
 * Ends the flying-image effect. When the animation it listens to finishes, it hides the flying
 * image and scales the bag image down from double size to normal. The scale-down uses
 * RentUnitView's animation duration, and start and repeat events are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class ScaleAnimationListener implements Animation.AnimationListener {

    final RentUnitView owner;

    ScaleAnimationListener(RentUnitView rentView) {
        owner = rentView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.flyImage.setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        // Pivots of 0.5 relative to the view itself scale about its centre, so the bag shrinks in
        // place rather than toward a corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(RentUnitView.getAnimDuration(owner));
        animationSet.addAnimation(scaleAnimation);
        // Keeps the bag at its final 1.0 scale after the set ends instead of snapping back.
        animationSet.setFillAfter(true);
        owner.bagImage.startAnimation(animationSet);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
