/*
 * Checks whether the installed WeChat app's supported API level meets a fixed minimum.
 */
package com.zendenor.app.utils;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class PayUtils {
	public static boolean isInstallWeiXin(IWXAPI api) {
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		return isPaySupported;
	}
}
