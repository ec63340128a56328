// Stand-in for the messaging-app SDK (com.tencent.mm.sdk.openapi), billing: it answers unpaid. The
// messaging app is reported as not installed (support level 0; the system property wx.supportApi may
// report another level). A pay request is never paid: with no handler it is refused, else the handler
// that handleIntent registered gets a cancelled answer (errCode -2), posted once to the main looper.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** Requests sent so far, for tests. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();
	private static IWXAPIEventHandler handler;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return getWXAppSupportAPI() > 0;
			}

			public int getWXAppSupportAPI() {
				return Integer.getInteger("wx.supportApi", 0);
			}

			public boolean sendReq(BaseReq req) {
				sent.add(req);
				final IWXAPIEventHandler h = handler;
				if (h == null || !isWXAppInstalled()) return false;
				final PayResp resp = new PayResp();
				resp.errCode = -2;
				resp.errStr = "未支付";
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						h.onResp(resp);
					}
				});
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
				if (intent == null || h == null) return false;
				handler = h;
				return true;
			}
		};
	}
}
