/*
 * Shows the payment-method picker for an order that was just submitted, then starts the chosen
 * payment. The order comes in as the "result" extra and supplies the amount, balance and order
 * code. The four method rows set payType, and the commit button then branches on it: Alipay goes
 * through PayAlipay, WeChat through WeiXinPayTool, and balance through a HomePorvider request.
 * Outcomes come back on two paths. One is pay(Object) via the PayHandle callback. The other is
 * handleActionSuccess for the balance request. Both open PaySuccessActivity, and its RESULT_OK
 * makes this screen return RESULT_OK and finish, unwinding to the order screen.
 */
package com.zendenor.app.activity.installment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendenor.app.R;
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.pay.PayAlipay;
import com.zendenor.app.pay.PayHandle;
import com.zendenor.app.pay.WeiXinPayTool;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.PayUtils;
import com.zendenor.app.widget.DownLineDialog;
import com.zendenor.app.wxapi.WXPayEntryActivity;

public class ChoosePayWayActivity extends BaseActivity implements PayHandle {
	/**
	 * Request code for PaySuccessActivity. When it comes back with RESULT_OK, onActivityResult
	 * passes RESULT_OK upward and closes this screen too.
	 */
	private static final int REQUEST_BACK = 1;
	private ImageView left_img = null;
	private TextView btn_commit = null;
	private ImageView alipay_select_mark = null;
	private ImageView unionpay_select_mark = null;
	private ImageView weixin_select_mark = null;
	private ImageView balance_select_mark = null;
	private TextView balance_value = null;
	private TextView pay_tv = null;
	
	// 支付类型.0支付宝支付，1。银联支付。2微信支付.3.余额支付
	private int payType = -1;
	private PayAlipay alipay = null;
	private IWXAPI api;
	/**
	 * The submitted order, read from the "result" extra. Its price, balance, order code, title and
	 * description feed every payment route.
	 */
	private ConfirmOrderResultBean result = null;
	private HomePorvider porvider = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(this, this);
		alipay = new PayAlipay(this, this);
		alipay.check();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);

	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		findViewById(R.id.alipay_layout).setOnClickListener(this);
		findViewById(R.id.unionpay_layout).setOnClickListener(this);
		findViewById(R.id.weixin_layout).setOnClickListener(this);
		findViewById(R.id.balance_layout).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.choose_pay_way_activity);
		// A non-null "result" extra is required. The price label just below and every click
		// handler dereference it.
		result = (ConfirmOrderResultBean) getIntent().getSerializableExtra(
				"result");
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("支付");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		btn_commit.getPaint().setFakeBoldText(true);
		
		TextView balance_title = (TextView) findViewById(R.id.balance_title);
		balance_title.getPaint().setFakeBoldText(true);
		
		pay_tv = (TextView) findViewById(R.id.pay_tv);
		pay_tv.setText("支付金额:"+result.getPrice());

		alipay_select_mark = (ImageView) findViewById(R.id.alipay_select_mark);
		unionpay_select_mark = (ImageView) findViewById(R.id.unionpay_select_mark);
		weixin_select_mark = (ImageView) findViewById(R.id.weixin_select_mark);
		balance_select_mark = (ImageView) findViewById(R.id.balance_select_mark);
		balance_value = (TextView) findViewById(R.id.balance_value);
		// An empty balance is shown as zero. For example, "" becomes "（￥：0.00）".
		balance_value.setText("（￥："
				+ (TextUtils.isEmpty(result.getLeavemoney()) ? "0.00" : result
						.getLeavemoney()) + "）");
		// Publishes this activity in the static WXPayEntryActivity.payHandle field. onDestroy
		// clears it only while it still points here, so a newer instance's registration survives
		// an older one being destroyed.
		WXPayEntryActivity.payHandle = this;
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		// Any exception thrown by the cases below lands in the catch and shows 支付失败. One example
		// is Double.valueOf on a non-numeric price or balance.
		try {
			switch (v.getId()) {
			// 左边返回按钮
			case R.id.left_img:
				finish();
				break;

			// 支付宝支付
			case R.id.alipay_layout:
				// Each selection case marks its own row active and the other three inactive, so
				// exactly one row looks chosen. It then records the matching payType.
				alipay_select_mark.setImageResource(R.drawable.pay_select_act);
				unionpay_select_mark.setImageResource(R.drawable.pay_select);
				weixin_select_mark.setImageResource(R.drawable.pay_select);
				balance_select_mark.setImageResource(R.drawable.pay_select);
				payType = 0;
				break;
			case R.id.unionpay_layout:
				alipay_select_mark.setImageResource(R.drawable.pay_select);
				unionpay_select_mark.setImageResource(R.drawable.pay_select_act);
				weixin_select_mark.setImageResource(R.drawable.pay_select);
				balance_select_mark.setImageResource(R.drawable.pay_select);
				payType = 1;
				break;
			case R.id.weixin_layout:
				alipay_select_mark.setImageResource(R.drawable.pay_select);
				unionpay_select_mark.setImageResource(R.drawable.pay_select);
				weixin_select_mark
						.setImageResource(R.drawable.pay_select_act);
				balance_select_mark.setImageResource(R.drawable.pay_select);
				payType = 2;
				break;
			case R.id.balance_layout:
				// 如果余额不足，则不让选择
				double leaveMoneyD = Double.valueOf(TextUtils
						.isEmpty(result.getLeavemoney()) ? "0" : result
						.getLeavemoney());
				double priceD = Double.valueOf(TextUtils.isEmpty(result
						.getPrice()) ? "0" : result.getPrice());
				if(priceD>leaveMoneyD){
					showToast("余额不够，请选择其它支付方式。");
					break;
				}
				alipay_select_mark.setImageResource(R.drawable.pay_select);
				unionpay_select_mark.setImageResource(R.drawable.pay_select);
				weixin_select_mark.setImageResource(R.drawable.pay_select);
				balance_select_mark
						.setImageResource(R.drawable.pay_select_act);
				payType = 3;
				break;
			// 提交支付
			case R.id.btn_commit:

				// payType stays -1 until a row is chosen, and -1 falls to default, so pressing
				// commit first does nothing.
				switch (payType) {
				case 0:
					alipay.alipay(result.getTitle(), result.getDescription(),
							result.getPrice(), result.getOrdercode());
					break;
				case 1:

					break;
				case 2:
					// The WeChat check runs before any request is built. The break leaves payType
					// at 2, so the user can install WeChat and press commit again.
					if (!PayUtils.isInstallWeiXin(api)) {
						showToast("未安装微信客户端或版本过低");
						break;
					}
					// 金额换算为分，四舍五入避免浮点误差
					String priceResult = Math.round(Double.valueOf(result.getPrice()) * 100)
							+"";
					// 小数点后的忽略
					if (priceResult.indexOf(".") >= 0)
						priceResult = priceResult.substring(0, priceResult
								.indexOf("."));
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					int ipAddress = 0;
					if (wifiManager != null) {
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						ipAddress = wifiInfo.getIpAddress();
					}
					String ip = int2ip(ipAddress);
					MLog.e("yyg", ip);
					// 微信支付
					WeiXinPayTool weixin = new WeiXinPayTool(this, result
							.getOrdercode(), result.getDescription(), Long
							.valueOf(priceResult), ip);
					weixin.pay();
					break;
				case 3:
					showLoadingDialog("正在努力提交数据。");
					porvider.requestBalancePay("requestBalancePay",result.getOrdercode(),result.getPrice());
					break;
				default:
					break;
				}

				break;
			}

		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			showToast("支付失败");
		}
	}
	
	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	/**
	 * 微信支付
	 * 
	 * @param appid
	 * @param partnerId
	 * @param prepayId
	 * @param packageValue
	 * @param nonceStr
	 * @param timeStamp
	 * @param sign
	 */
	private void WeiXinPay(String appid, String partnerId, String prepayId,
			String packageValue, String nonceStr, String timeStamp,
			String sign) {
		// Copies the signed payment fields into a PayReq and sends it through the IWXAPI created
		// in initData. The fields have to arrive exactly as signed, because the signature covers
		// them.
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		api.sendReq(req);
	}

	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code -100 is sent by onAppDownLine. Routing it through this Handler builds the
			// dialog on the thread that created the activity.
			case -100:
				DownLineDialog dialog = new DownLineDialog(
						ChoosePayWayActivity.this);
				dialog.show();
				break;
			}
		};
	};

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}

	@Override
	public void pay(Object object) {
		MLog.e("yyg", object.toString());
		// The callback value is parsed as an integer. 0 or 1 counts as success and opens
		// PaySuccessActivity, and any other number shows 支付失败. A non-numeric value makes parseInt
		// throw out of this method.
		if (Integer.parseInt(object.toString()) == 1||Integer.parseInt(object.toString()) == 0) {
			
			paySuccess();
		}else{
			showToast("支付失败");
		}
	}

	@Override
	public void check(Object object) {
		MLog.e("yyg", object.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts here. For REQUEST_BACK, it forwards RESULT_OK to the caller and
		// finishes, so the whole purchase chain closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_BACK:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void handleActionSuccess(String actionName, Object _object) {
		super.handleActionSuccess(actionName, _object);
		try {
			// Balance payment needs no further client step. The server's success alone leads to
			// the success screen.
			if("requestBalancePay".equals(actionName)){
				paySuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	private void paySuccess() {
		Intent intent = new Intent(this, PaySuccessActivity.class);
		startActivityForResult(intent, REQUEST_BACK);
	}
	@Override
	public void handleActionFinish(String actionName, Object _object) {
		super.handleActionFinish(actionName, _object);
		// Runs for every action, whether it succeeded or failed, so the loading dialog shown
		// before the balance request is always dismissed.
		dismissDialog();
	}

	@Override
	protected void onDestroy() {
		if (WXPayEntryActivity.payHandle == this) {
			WXPayEntryActivity.payHandle = null;
		}
		super.onDestroy();
	}
}
