// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk.api;

import android.content.Context;

/** Stand-in for the login SDK's error texts. */
public final class ErrorMessages {
	public static void init(Context context) {
	}

	public static String getMessage(int code) {
		switch (code) {
		case -10801023:
			return "账号和密码不能为空";
		case -10801099:
			return "网络不可用，请稍后再试";
		case -10801303:
			return "未检测到SIM卡";
		case -10801309:
			return "无法读取SIM卡信息";
		case -10801310:
			return "暂不支持手机号登录，请使用账号和密码登录";
		default:
			return "登录失败(" + code + ")";
		}
	}
}
