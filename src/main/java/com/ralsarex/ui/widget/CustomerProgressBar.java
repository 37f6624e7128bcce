/*
 * Animates a horizontal progress bar from zero up to a target by posting a runnable that adds one
 * unit every 10 ms, e.g. a target of 50 takes about half a second.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条：start时从0逐步涨到给定进度
 */
public class CustomerProgressBar extends ProgressBar {
	private int mTarget;

	public CustomerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public void start(int max, int progress) {
		setMax(max);
		setProgress(0);
		mTarget = progress;
		// Cancels any pending step first, so calling start again does not run two stepping loops
		// at once.
		removeCallbacks(mStep);
		post(mStep);
	}

	private Runnable mStep = new Runnable() {
		@Override
		public void run() {
			if (getProgress() < mTarget) {
				setProgress(getProgress() + 1);
				postDelayed(this, 10);
			}
		}
	};
}
