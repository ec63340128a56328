/*
 * Serves as the messaging SDK's callback screen: onCreate and onNewIntent pass the incoming intent
 * to handleIntent, which calls onResp with the result. onResp forwards errCode to the static
 * payHandle if one is set, then closes the screen.
 */
package com.zendenor.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendenor.app.pay.PayHandle;

/**
 * Receives the messaging app's pay result and hands its code to payHandle (0 = paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/** Set by the screen that started the payment. */
	public static PayHandle payHandle = null;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for the newest delivery; api is created in onCreate,
		// which runs first.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (payHandle != null) {
			payHandle.pay(resp.errCode);
		}
		// The screen closes on every response, even when no payHandle is set.
		finish();
	}
}
