/*
 * Sends messages to Android's Log by a style constant, gated by a global off switch and a
 * per-level switch. Styles other than DEBUG, VERBOSE and WARN match no case and log nothing.
 */
package com.ralsarex.utils;

import android.util.Log;

/**
 * log管理器
 * 
 * 
 */
public class LogManager {
	
	private static boolean IS_LOG_OFF = false ;
	private static boolean IS_VERBOSE_LOGOFF = false ;
	/**
	 * Public, so other code can silence debug output at run time.
	 */
	public static boolean IS_DEBUG_LOGOFF = false ;
	private static boolean IS_INFO_LOGOFF = false ;
	private static boolean IS_WARN_LOGOFF = false ;
	private static boolean IS_ERROR_LOGOFF = false ;
	
	public static final int DEBUG = 1;	//调试信息
	public static final int ERROR = 2;	//错误信息
	public static final int INFO = 3;		//一般信息
	public static final int VERBOSE = 4;	//详细信息
	public static final int WARN = 5;		//警告信息

	/**
	 * 显示 log 信息
	 * 
	 * @param tag
	 * @param msg
	 * @param style
	 */
	public static void showLog(String tag,String msg,int style){
		// A null msg is dropped before any level is checked.
		if(msg != null && !IS_LOG_OFF){
			switch(style){
			case DEBUG:
				if(!IS_DEBUG_LOGOFF)
					Log.d(tag,msg);
				break ;
			case VERBOSE:
				if(!IS_VERBOSE_LOGOFF)
					Log.v(tag,msg) ;
				break ;
			case WARN:
				if(!IS_WARN_LOGOFF)
					Log.w(tag,msg) ;
				break ;
			}
		}
	}
	
}
