/*
 * Chains a second animation onto one it listens to. When the first ends, bagIcon scales from 2x
 * back to 1x about its own centre, using the owner's animation duration.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

//动画结束后隐藏checkIcon并将bagIcon缩回原大小
final class ScaleOutAnimationListener implements Animation.AnimationListener {
	final BuyUnitView owner;
	ScaleOutAnimationListener(BuyUnitView owner) {
		this.owner = owner;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
        owner.checkIcon.setVisibility(View.GONE);
        // AnimationSet(true) makes the children share the set's interpolator; setFillAfter on the
        // set keeps bagIcon at 1x when the animation ends instead of letting it jump back.
        AnimationSet animationSet = new AnimationSet(true);
        //2=200%
        ScaleAnimation scaleAto2 = new ScaleAnimation(2, 1, 2, 1,
        		Animation.RELATIVE_TO_SELF, 0.5f,//x坐标取bagIcon对应的区域中心
        		Animation.RELATIVE_TO_SELF, 0.5f);//y坐标取bagIcon对应的区域中心（返回原大小）
        scaleAto2.setDuration(BuyUnitView.getAnimDuration(owner));
        animationSet.addAnimation(scaleAto2);
        animationSet.setFillAfter(true);//动画停在结束位置
        owner.bagIcon.startAnimation(animationSet);
	}
}
