/*
 * Shows the order confirmation screen for an installment purchase and submits the order. The
 * "info" extra fills the goods, price and installment fields. A TextWatcher keeps the points entry
 * within the usable points and shows their cash value. The submit button first makes sure an ID
 * card number exists, asking through EditorCdcardDialog if needed. commitOrder then validates the
 * city and address and sends the parameters through HomePorvider. On success the ID card is saved
 * to UserInfo, and getmMark() decides between PaySuccessActivity and ChoosePayWayActivity. A
 * RESULT_OK coming back from either one closes this screen with RESULT_OK.
 */
package com.zendenor.app.activity.installment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.SelectCityActivity;
import com.zendenor.app.models.ConfirmOrderBean;
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.widget.DownLineDialog;
import com.zendenor.app.widget.EditorCdcardDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends BaseActivity {

	/**
	 * Request codes for the two kinds of child screen. RQUEST_BACK serves both PaySuccessActivity
	 * and ChoosePayWayActivity, and an OK from either closes this screen.
	 */
	private static final int REQUEST_SELECT_CITY = 0;
	private static final int RQUEST_BACK = 1;
	private ConfirmOrderBean info = null;
	private ImageView left_img = null;
	private ImageView confirm_merchandise_face = null;
	private TextView confirm_merchandise_title = null;
	private TextView confirm_merchandise_attribute = null;
	private TextView confirm_merchandise_price = null;
	private TextView confirm_first_price = null;
	private TextView confirm_staging = null;
	private TextView confirm_monthly = null;
	private EditText use_integral = null;
	private TextView integral_price = null;
	private TextView confirm_integral = null;
	private EditText select_city_name = null;
	private EditText confirm_address = null;
	private TextView confirm_company = null;
	private ImageView is_use_integral = null;
	private String mSelectCityName = null;
	private HomePorvider porvider = null;
	/**
	 * Starts true, so points are sent with the order unless the user toggles them off.
	 */
	private boolean is_use_integral_value = true;
	/**
	 * The ID card number, preloaded from UserInfo and replaceable through the dialog. It is
	 * written back to UserInfo only after the server accepts the order.
	 */
	private String mCdcard = null;


	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		findViewById(R.id.select_city_layout).setOnClickListener(this);
		findViewById(R.id.confirm_commit_order).setOnClickListener(this);
		is_use_integral.setOnClickListener(this);
		select_city_name.setOnClickListener(this);
		use_integral.addTextChangedListener(new TextWatcher() {
			
			// Text captured before each edit, used to undo an entry that exceeds the usable
			// points.
			private String oldValue = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				oldValue = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Empty input or a value of zero or below shows a deduction of -￥0.00.
					if (s != null && !TextUtils.isEmpty(s.toString())) {
						int use_integral_value = Integer.parseInt(s.toString());
						if (use_integral_value > 0) {
							int integral_value = Integer.parseInt(info
									.getIntegral());
							// Above the usable points, the previous text is restored. setText
							// fires this watcher again with that old value, which passes the
							// check. For example, typing 300 with 200 usable reverts the field.
							if (use_integral_value > integral_value) {
								use_integral.setText(oldValue);
							} else {
								// The cash value is the points divided by the exchange rate. For
								// example, 250 points at exchange 100 gives "-￥2.50".
								double value = (use_integral_value / (double) info
										.getExchange());
								integral_price.setText("-￥"
										+ String.format(Locale.US, "%.2f", value));
							}
						} else {
							integral_price.setText("-￥0.00");
						}
					} else {
						integral_price.setText("-￥0.00");
					}
				} catch (Exception e) {
					showToast("积分输入错误");
				}
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.confirm_order_activity);
		// The "info" extra is required. Every field filled below dereferences it.
		info = (ConfirmOrderBean) getIntent().getSerializableExtra("info");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("确认订单");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root = (LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		confirm_merchandise_face = (ImageView) findViewById(R.id.confirm_merchandise_face);
		ImageLoaderUtils.getinstance(this).getImage(confirm_merchandise_face,
				info.getFace());
		confirm_merchandise_title = (TextView) findViewById(R.id.confirm_merchandise_title);
		confirm_merchandise_title.setText(info.getTitle());
		confirm_merchandise_attribute = (TextView) findViewById(R.id.confirm_merchandise_attribute);
		confirm_merchandise_attribute.setText(info.getAttribute());
		confirm_merchandise_price = (TextView) findViewById(R.id.confirm_merchandise_price);
		confirm_merchandise_price.setText(info.getPrice());
		confirm_first_price = (TextView) findViewById(R.id.confirm_first_price);
		confirm_first_price.setText(info.getFirstPrice());
		confirm_staging = (TextView) findViewById(R.id.confirm_staging);
		confirm_staging.setText(info.getStaging());
		confirm_monthly = (TextView) findViewById(R.id.confirm_monthly);
		confirm_monthly.setText(info.getMonthlyPrice());
		use_integral = (EditText) findViewById(R.id.use_integral);
		use_integral.setText(info.getIntegral());
		integral_price = (TextView) findViewById(R.id.integral_price);
		// 按兑换比例把可用积分折算成抵扣金额
		if(!TextUtils.isEmpty(info.getIntegral())){
			int use_integral_value = Integer.parseInt(info.getIntegral());
			double value = (use_integral_value / (double) info.getExchange());
			integral_price.setText("-￥"
					+ String.format(Locale.US, "%.2f", value));
		}else{
			integral_price.setText("-￥0.00");
		}
		
		confirm_integral = (TextView) findViewById(R.id.confirm_integral);
		// The label shows the total points from getMark() alongside the usable points from
		// getIntegral().
		confirm_integral.setText("（你有" + info.getMark() + "个积分，"
				+ info.getIntegral() + "个积分可用）");
		select_city_name = (EditText) findViewById(R.id.select_city_name);
		confirm_address = (EditText) findViewById(R.id.confirm_address);
		confirm_company = (TextView) findViewById(R.id.confirm_company);
		confirm_company.setText(info.getCompid());

		is_use_integral = (ImageView) findViewById(R.id.is_use_integral);
		mCdcard = UserInfo.getInstance().getCdcard();

	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			// 左边返回按钮
			case R.id.left_img:
				finish();
				break;

			// 选择城市
			case R.id.select_city_layout:
			// Both the city row and the city field open the same picker.
			case R.id.select_city_name:
				Intent intent = new Intent(ConfirmOrderActivity.this,
						SelectCityActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_CITY);
				break;
			// 是否使用积分
			case R.id.is_use_integral:
				// The toggle changes only the icon and whether "mark" is sent. The points text
				// itself stays as entered.
				if(is_use_integral_value){
					is_use_integral_value = false;
					is_use_integral.setImageResource(R.drawable.server_terms_icon_nomal);		
				}else{

					is_use_integral_value = true;
					is_use_integral.setImageResource(R.drawable.server_terms_icon_act);
				}
				break;
			// 确认支付
			case R.id.confirm_commit_order:
				MLog.e("yyg", "身份证号：" + (TextUtils.isEmpty(mCdcard) ? mCdcard : "***"));
				// A missing number, or "0", opens the dialog, and its confirm callback stores the
				// entry and submits. Any other value submits directly.
				if (TextUtils.isEmpty(mCdcard)||"0".equals(mCdcard)) {
					EditorCdcardDialog editorCdcardDialog = new EditorCdcardDialog();
					editorCdcardDialog.setOnSuerListener(new EditorCdcardDialog.OnSuerListener() {
						
						@Override
						public void onSuer(String cdcard) {
							mCdcard = cdcard;
							commitOrder();
						}
					});
					editorCdcardDialog.show(getSupportFragmentManager(),"EditorCdcardDialog");
				}else{
					commitOrder();
				}
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统本科了");
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交订单
	 */
	private void commitOrder(){
		// Checks run in order: city first, then the address for null, empty and whitespace-only.
		// The first failure shows a toast and stops the submission.
		if (TextUtils.isEmpty(mSelectCityName)) {
			showToast("请先选择城市");
			return;
		}
		if (confirm_address.getText() == null) {
			showToast("请填写收货地址");
			return;
		}
		String confirm_address_value = confirm_address.getText()
				.toString();
		if (TextUtils.isEmpty(confirm_address_value)) {
			showToast("请填写收货地址");
			return;
		}
		if (TextUtils.isEmpty(confirm_address_value.trim())) {
			showToast("请填写收货地址");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// ispay is 0 when getmMark() is zero or below, otherwise 1. The same test picks the next
		// screen after the server's success.
		if(info.getmMark()<=0){
			params.put("ispay", 0);
		}else{
			params.put("ispay", 1);
		}
		params.put("idcard",mCdcard);
		params.put("goodsid", info.getGoodsId());
		params.put("firstpay", confirm_first_price.getText()
				.toString().trim());
		params.put("fenqi", info.getStaging());
		params.put("fqpay", info.getMonthlyPrice());
		if (is_use_integral_value) {
			// Sends the trimmed points text, or "" when the field is empty or points are switched
			// off.
			params.put("mark", (use_integral.getText() == null || TextUtils
					.isEmpty(use_integral.getText()
					.toString())) ? "" : use_integral
					.getText().toString().trim());
		} else {
			params.put("mark", "");
		}
		params.put("city", mSelectCityName);
		params.put("type", "1");
		params.put("address", confirm_address_value.trim());
		// The loading dialog is dismissed in handleActionFinish.
		showLoadingDialog("正在提交订单......");
		porvider.requestCommitOrder("requestCommitOrder",
				params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_CITY:
				// Picking a different city from the previous non-empty one clears the address. The
				// first pick, or the same city again, keeps it.
				String cityName = data.getStringExtra("cityName");
				if (!TextUtils.isEmpty(mSelectCityName)
						&& mSelectCityName.equals(cityName) == false) {
					// 说明选择了其它城市
					confirm_address.setText("");
				}
				mSelectCityName = cityName;
				select_city_name.setText(mSelectCityName);
				break;
			// An OK from either child screen is forwarded with RESULT_OK, and this screen closes.
			case RQUEST_BACK:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("requestCommitOrder".equals(actionName)){
				// 保存一下身份证
				UserInfo.getInstance().setCdcard(mCdcard);
				UserInfo.getInstance().commit(this);
				ConfirmOrderResultBean result = (ConfirmOrderResultBean) object;
				MLog.e("yyg", "mark【2】"+info.getmMark());
				// A positive getmMark() goes straight to PaySuccessActivity. Otherwise
				// ChoosePayWayActivity receives the server's result to collect payment.
				if(info.getmMark()>0){
				Intent intent = new Intent(this,
						PaySuccessActivity.class);
				startActivityForResult(intent, RQUEST_BACK);
				}else{
					
					Intent intent = new Intent(this,
							ChoosePayWayActivity.class);
					intent.putExtra("result", result);
					startActivityForResult(intent, RQUEST_BACK);
				
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统本科了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs for every action, whether it succeeded or failed, so the submission's loading
		// dialog always closes.
		dismissDialog();
	}
	
	/**
	 * Handles the -100 message from onAppDownLine, showing DownLineDialog on the thread that
	 * created the activity.
	 */
	public Handler mHander = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(
						ConfirmOrderActivity.this);
				dialog.show();
				break;
			}
		};
	};

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}
}
