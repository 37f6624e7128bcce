package com.demo.xclcharts.test;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
