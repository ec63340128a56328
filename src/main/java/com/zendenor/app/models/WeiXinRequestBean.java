/*
 * Collects the parameters of a payment order request and turns the non-empty ones into a
 * JSONObject. The constructor sets appid, mch_id, notify_url and trade_type to fixed values, draws
 * a random nonce_str, and then takes sign from getSign. No other field has a setter, so the rest
 * stay null, and toJson can only emit the keys that the constructor filled with non-empty values.
 */
package com.zendenor.app.models;

import android.text.TextUtils;

import com.pami.utils.MLog;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class WeiXinRequestBean {

	private String appid = null;

	private String mch_id = null;

	private String device_info = null;

	private String nonce_str = null;

	private String sign = null;

	private String body = null;

	private String detail = null;

	private String attach = null;

	private String out_trade_no = null;

	private String fee_type = null;

	private String total_fee = null;

	private String spbill_create_ip = null;

	private String time_start = null;

	private String time_expire = null;

	private String goods_tag = null;

	private String notify_url = null;

	private String trade_type = null;

	private String product_id = null;

	private String limit_pay = null;

	private String openid = null;

	public WeiXinRequestBean() {
		appid = "YOUR_WX_APP_ID";
		mch_id = "YOUR_WX_MCH_ID";
		nonce_str = getNonceStr();
		notify_url = "http://pay.shop.example/api/wxpay/notify.php";
		trade_type = "APP";

		sign = getSign();

		MLog.e("yyg", "----------生成随机数----------->" + nonce_str);

	}

	/**
	 * SecureRandom.nextFloat gives a value in [0, 1), which is turned into its decimal text; for
	 * example, 0.7312 becomes "0.7312", so the length of the text varies with the value drawn.
	 */
	private String getNonceStr() {
		Random random = new SecureRandom();

		return random.nextFloat() + "";
	}

	private String getSign() {

		return null;
	}

	/**
	 * Each field is added only when TextUtils.isEmpty finds it neither null nor "", so an absent
	 * parameter leaves no key rather than an empty value. An exception is printed, and the object
	 * built so far is returned.
	 */
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			if (!TextUtils.isEmpty(appid))
				jo.put("appid", appid);
			if (!TextUtils.isEmpty(mch_id))
				jo.put("mch_id", mch_id);
			if (!TextUtils.isEmpty(device_info))
				jo.put("device_info", device_info);
			if (!TextUtils.isEmpty(nonce_str))
				jo.put("nonce_str", nonce_str);
			if (!TextUtils.isEmpty(sign))
				jo.put("sign", sign);
			if (!TextUtils.isEmpty(body))
				jo.put("body", body);
			if (!TextUtils.isEmpty(detail))
				jo.put("detail", detail);
			if (!TextUtils.isEmpty(attach))
				jo.put("attach", attach);
			if (!TextUtils.isEmpty(out_trade_no))
				jo.put("out_trade_no", out_trade_no);
			if (!TextUtils.isEmpty(fee_type))
				jo.put("fee_type", fee_type);
			if (!TextUtils.isEmpty(total_fee))
				jo.put("total_fee", total_fee);
			if (!TextUtils.isEmpty(spbill_create_ip))
				jo.put("spbill_create_ip", spbill_create_ip);
			if (!TextUtils.isEmpty(time_start))
				jo.put("time_start", time_start);
			if (!TextUtils.isEmpty(time_expire))
				jo.put("time_expire", time_expire);
			if (!TextUtils.isEmpty(goods_tag))
				jo.put("goods_tag", goods_tag);
			if (!TextUtils.isEmpty(notify_url))
				jo.put("notify_url", notify_url);
			if (!TextUtils.isEmpty(trade_type))
				jo.put("trade_type", trade_type);
			if (!TextUtils.isEmpty(product_id))
				jo.put("product_id", product_id);
			if (!TextUtils.isEmpty(limit_pay))
				jo.put("limit_pay", limit_pay);
			if (!TextUtils.isEmpty(openid))
				jo.put("openid", openid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jo;
	}

	@Override
	public String toString() {

		return toJson().toString();
	}

}
