package com.zendenor.app.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pami.utils.MLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendenor.app.models.WeiXinRequestBean;
import com.zendenor.app.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

/**
 * Pays an order through the messaging app. Its answer comes back through
 * WXPayEntryActivity.payHandle; when the app does not take the request, "not paid" is reported
 * here.
 */
public class WeiXinPayTool {
	private final Context context;
	private final String orderCode;
	private final String body;
	private final long totalFeeFen;
	private final String clientIp;

	public WeiXinPayTool(Context context, String orderCode, String body, long totalFeeFen, String clientIp) {
		this.context = context;
		this.orderCode = orderCode;
		this.body = body;
		this.totalFeeFen = totalFeeFen;
		this.clientIp = clientIp;
	}

	public void pay() {
		boolean sent = false;
		try {
			// The prepay request for the merchant's order service.
			JSONObject order = new WeiXinRequestBean().toJson();
			order.put("body", body);
			order.put("out_trade_no", orderCode);
			order.put("total_fee", String.valueOf(totalFeeFen));
			order.put("spbill_create_ip", clientIp);
			MLog.e("yyg", order.toString());

			IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
			PayReq req = new PayReq();
			req.appId = order.optString("appid");
			req.partnerId = order.optString("mch_id");
			// No prepay id: the merchant's order service that issues it is not part of the app.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = order.optString("nonce_str");
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			req.sign = order.optString("sign");
			sent = api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!sent) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (WXPayEntryActivity.payHandle != null) {
						WXPayEntryActivity.payHandle.pay(-1);
					}
				}
			});
		}
	}
}
