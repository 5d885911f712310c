/*
 * Layout holding a single arrow image pinned to the bottom centre, 40 dp above the bottom edge.
 * Its bounce animation is built once in the constructor and started by playAnimation.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * 好评提示视图
 */
public final class PraiseHintView extends RelativeLayout {
    public PraiseHintView(Context context) {
        super(context);
        // The context must be a TextReadActivity, or the cast throws. The activity is also used
        // for the dp-to-pixel conversion of the margin.
        activity = (TextReadActivity) context;
        arrowImage = new ImageView(activity);
        arrowImage.setImageResource(R.drawable.praise_help);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.bottomMargin = activity.dpToPx(40.0f);
        addView(arrowImage, layoutParams);
        // The image moves 20 pixels down over 1000 ms, then reverses back up, and repeats without
        // end.
        bounceAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 20.0f);
        bounceAnimation.setDuration(1000L);
        bounceAnimation.setRepeatMode(Animation.REVERSE);
        bounceAnimation.setRepeatCount(Animation.INFINITE);
    }

    TextReadActivity activity;
    ImageView arrowImage;
    TranslateAnimation bounceAnimation;

    /**
     * 启动动画效果
     */
    public final void playAnimation() {
        arrowImage.startAnimation(bounceAnimation);
    }
}
