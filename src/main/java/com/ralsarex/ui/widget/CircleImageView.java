/*
 * Spins the image endlessly around its own centre after start, until stop removes the animation.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载/刷新时绕中心转圈的图标
 */
public class CircleImageView extends ImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始转圈
	 */
	public void start() {
		// Pivot values of 0.5 relative to self put the rotation centre in the middle of the view,
		// whatever its size.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		// A linear interpolator keeps the speed constant, so each one-second turn joins the next
		// without slowing.
		animation.setInterpolator(new LinearInterpolator());
		startAnimation(animation);
	}

	/**
	 * 停止转圈
	 */
	public void stop() {
		clearAnimation();
	}
}
