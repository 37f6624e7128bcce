package com.ralsarex.fusion;

import android.os.Environment;

/**
 * 常量
 */
public class FusionCode {

	/** SD卡根目录，应用的文件在其下的/MobileBI_RC/中 */
	public static final String SD_ROOTPATH = Environment.getExternalStorageDirectory().getPath();

	/**
	 * 登录方式：a 使用启动时传入的人员，b 用户名密码，c 使用SIM卡的IMSI
	 */
	public static final String[] load = { "a", "c" };
}
