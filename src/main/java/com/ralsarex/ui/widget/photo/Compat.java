/*
 * Runs a Runnable on a view after one frame's delay, 16 ms at 60 fps.
 */
package com.ralsarex.ui.widget.photo;

import android.view.View;

/**
 * 兼容类，主要用支持动画
 */
public class Compat
{
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable r)
	{
		view.postDelayed(r, SIXTY_FPS_INTERVAL);
	}
}
