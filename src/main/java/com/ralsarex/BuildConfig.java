package com.ralsarex;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
