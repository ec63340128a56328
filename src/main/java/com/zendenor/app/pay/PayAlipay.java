package com.zendenor.app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through the wallet client. The client answers with a result text holding
 * resultStatus={9000} when the order is paid.
 */
public class PayAlipay {
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String NOTIFY_URL = "http://pay.shop.example/api/alipay/notify.php";

	private final Activity activity;
	private final PayHandle handle;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public PayAlipay(Activity activity, PayHandle handle) {
		this.activity = activity;
		this.handle = handle;
	}

	/** Tells the handle that the wallet client can be asked. */
	public void check() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handle.check("true");
			}
		});
	}

	/** @param price amount in yuan, as decimal text */
	public void alipay(String subject, String body, String price, String orderCode) {
		final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER
				+ "\"&out_trade_no=\"" + orderCode + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = new PayTask(activity).pay(orderInfo, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int code = "9000".equals(resultStatus(result)) ? 1 : -1;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handle.pay(code);
					}
				});
			}
		}).start();
	}

	/** The value of resultStatus={...} in the client's result, or null. */
	private static String resultStatus(String result) {
		String key = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return null;
		}
		int end = result.indexOf('}', start);
		return end < 0 ? null : result.substring(start + key.length(), end);
	}
}
