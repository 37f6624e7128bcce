/*
 * A lazily created singleton keeps a record of started activities. Every access through getStack
 * first prunes activities that are finishing or destroyed, and pushActivity goes through it too.
 */
package com.ralsarex.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开过的Activity
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static MyActivityManager getScreenManager() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		getStack().push(activity);
	}

	/**
	 * 仍在运行的activity，已结束的先移出
	 */
	public Stack<Activity> getStack() {
		// The loop walks from the top down so that removing index i does not shift the entries
		// still to be checked.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing() || activityStack.get(i).isDestroyed()) {
				activityStack.remove(i);
			}
		}
		return activityStack;
	}
}
