/*
 * Holds two mutable global animation values, which setLayout sets and clear resets to 0.
 */
package com.ralsarex.utils;

public class PendindTransitionAnimUtil {
	public static int ANIM_IN = 0;
	public static int ANIM_OUT = 0;
	public static void setLayout(int animIn,int animOut){
		ANIM_IN = animIn;
		ANIM_OUT = animOut;
	}
	
	public static void clear(){
		ANIM_IN = 0;
		ANIM_OUT = 0;
	}
}
