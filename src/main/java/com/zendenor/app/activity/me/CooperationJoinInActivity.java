/*
 * Collects a cooperation application: the user picks one of three types, and switchSeleType
 * records the choice in selectType and updates the check marks and the company form to match. For
 * type 1 the user also fills in company details, choosing province and city through
 * SelectProvinceOrCityActivity. onButtonClick routes taps, and onActivityResult writes the picked
 * names back and keeps provinceId for the city picker. commitMethod validates the form and sends
 * it through MePorvider under the action name requestCooperationJoinIn. The base class then
 * reports to handleActionSuccess, which closes the screen, and to handleActionFinish, which hides
 * the loading dialog.
 */
package com.zendenor.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.activity.SelectProvinceOrCityActivity;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的－》合作加盟
 */
public class CooperationJoinInActivity extends BaseActivity {
	private ImageView left_img = null;

	private LinearLayout partner_layout = null;

	private ImageView partner_mark = null;

	private LinearLayout cooperation_firm_layout = null;

	private ImageView cooperation_firm_mark = null;

	private LinearLayout firm_message_layout = null;
	
	private LinearLayout gaoji_layout = null;
	private ImageView gaoji_mark = null;

	private int selectType = -1;// 0=>加盟合作人；1=>加盟合作公司；2=>高级贸易合作商

	private EditText firm_name_et = null;

	private EditText products_et = null;

	private LinearLayout province_layout = null;

	private TextView province_value = null;

	/**
	 * Id of the chosen province; the city picker is opened with it, and a change of it clears the
	 * chosen city.
	 */
	private String provinceId = null;

	private LinearLayout city_layout = null;

	private TextView city_value = null;

	private EditText contact_et = null;

	private EditText phone_et = null;

	private EditText email_et = null;

	private MePorvider porvider = null;
	
	/**
	 * Request codes that let onActivityResult tell a province result from a city result.
	 */
	private static final int REQUEST_PROVINCE = 0;
	private static final int REQUEST_CITY = 1;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(this, this);
		// Starts on type 0, so selectType is no longer -1 after this; it touches the mark views,
		// so initViewFromXML must already have bound them or this throws a NullPointerException.
		switchSeleType(0);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		partner_layout.setOnClickListener(this);
		cooperation_firm_layout.setOnClickListener(this);
		province_layout.setOnClickListener(this);
		city_layout.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		gaoji_layout.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.cooperation_join_in_activity_layout);

		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("合作加盟");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

		partner_layout = (LinearLayout) findViewById(R.id.partner_layout);
		partner_mark = (ImageView) findViewById(R.id.partner_mark);

		cooperation_firm_layout = (LinearLayout) findViewById(R.id.cooperation_firm_layout);
		cooperation_firm_mark = (ImageView) findViewById(R.id.cooperation_firm_mark);
		
		gaoji_layout = (LinearLayout) findViewById(R.id.gaoji_layout);
		gaoji_mark = (ImageView) findViewById(R.id.gaoji_mark);

		firm_name_et = (EditText) findViewById(R.id.firm_name_et);
		products_et = (EditText) findViewById(R.id.products_et);

		province_layout = (LinearLayout) findViewById(R.id.province_layout);
		city_layout = (LinearLayout) findViewById(R.id.city_layout);
		province_value = (TextView) findViewById(R.id.province_value);
		city_value = (TextView) findViewById(R.id.city_value);

		contact_et = (EditText) findViewById(R.id.contact_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		email_et = (EditText) findViewById(R.id.email_et);

		firm_message_layout = (LinearLayout) findViewById(R.id.firm_message_layout);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.partner_layout:
				switchSeleType(0);
				break;
			case R.id.cooperation_firm_layout:
				switchSeleType(1);
				break;
			case R.id.gaoji_layout:
				switchSeleType(2);
				break;
			case R.id.btn_commit:
				commitMethod();
				break;
			case R.id.province_layout:
				Intent intent = new Intent(CooperationJoinInActivity.this,
						SelectProvinceOrCityActivity.class);
				startActivityForResult(intent, REQUEST_PROVINCE);
				break;
			case R.id.city_layout:
				// A city can only be picked after a province, since the picker is given provinceId
				// to list that province's cities.
				if (TextUtils.isEmpty(provinceId)) {
					showToast("请先选择省");
					return;
				}
				Intent intent2 = new Intent(CooperationJoinInActivity.this,
						SelectProvinceOrCityActivity.class);
				intent2.putExtra("provinceId", provinceId);
				startActivityForResult(intent2, REQUEST_CITY);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	private void commitMethod() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Stops submission while no type is set; selectType is -1 only until initData selects type
		// 0.
		if (selectType < 0) {
			showToast("请申请合作类型");
			return;
		} else {
			// The type goes out as a string, e.g. 1 becomes "1".
			params.put("action", selectType + "");
			// Only type 1 validates and sends company fields; types 0 and 2 send the action alone,
			// even if text was typed in the hidden form.
			if (selectType == 1) {
				// Fields are trimmed and checked in screen order, and the first empty one stops
				// with a toast, so no request goes out with a partly filled map.
				if (firm_name_et.getText() == null||TextUtils.isEmpty(firm_name_et.getText().toString().trim())) {
					showToast("请输入企业名称");
					return;
				} else {
					params.put("company", firm_name_et.getText().toString().trim());
				}
				
				if (products_et.getText() == null||TextUtils.isEmpty(products_et.getText().toString().trim())) {
					showToast("请输入经营产品");
					return;
				} else {
					params.put("prodoct", products_et.getText().toString().trim());
				}
				
				if (province_value.getText() == null||TextUtils.isEmpty(province_value.getText().toString().trim())) {
					showToast("请选择省份信息");
					return;
				} else {
					params.put("province", province_value.getText().toString().trim());
				}
				
				if (city_value.getText() == null||TextUtils.isEmpty(city_value.getText().toString().trim())) {
					showToast("请选择城市信息");
					return;
				} else {
					params.put("city", city_value.getText().toString().trim());
				}
				
				if (contact_et.getText() == null||TextUtils.isEmpty(contact_et.getText().toString().trim())) {
					showToast("请输入联系人");
					return;
				} else {
					params.put("linkman", contact_et.getText().toString().trim());
				}
				
				if (phone_et.getText() == null||TextUtils.isEmpty(phone_et.getText().toString().trim())) {
					showToast("请输入联系方式");
					return;
				} else {
					params.put("phone", phone_et.getText().toString().trim());
				}
				
				if (email_et.getText() == null||TextUtils.isEmpty(email_et.getText().toString().trim())) {
					showToast("请输入邮箱");
					return;
				} else {
					String ev  = email_et.getText().toString().trim();
					// The only format check is that the address contains an @, so "a@b" passes.
					if (!ev.contains("@")) {
						showToast("邮箱格式不对");
						return;
					}
					params.put("email", ev);
				}
			}
			// The dialog stays up until handleActionFinish dismisses it.
			showLoadingDialog("正在提交信息···");
			porvider.requestCooperationJoinIn("requestCooperationJoinIn", params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PROVINCE:
				try {
					String provinceName = intent.getStringExtra("name");
					String pid = intent.getStringExtra("id");
					// The city is cleared only when a different province replaces an earlier one;
					// reselecting the same province keeps it, and a first pick has no city to
					// clear because the city picker needs a province.
					if (!TextUtils.isEmpty(provinceId) && !provinceId.equals(pid)) {
						city_value.setText(""); // 清除市
					}
					// The id is stored before the name check, so an empty name still updates
					// provinceId.
					provinceId = pid;
					if (TextUtils.isEmpty(provinceName)) {
						province_value.setText("");
						return;
					}
					province_value.setText(provinceName);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			case REQUEST_CITY:
				try {
					String cityName = intent.getStringExtra("name");
					intent.getStringExtra("id");
					if (TextUtils.isEmpty(cityName)) {
						city_value.setText("");
						return;
					}
					city_value.setText(cityName);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	// 切换选择类型
	private void switchSeleType(int type) {
		selectType = type;
		switch (selectType) {
		case 0:// 加盟合作人
			partner_mark.setVisibility(View.VISIBLE);
			cooperation_firm_mark.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the form's space in the layout, so switching
			// between types does not move the views below it.
			firm_message_layout.setVisibility(View.INVISIBLE);
			gaoji_mark.setVisibility(View.GONE);
			break;
		case 1:// 加盟合作公司
			cooperation_firm_mark.setVisibility(View.VISIBLE);
			partner_mark.setVisibility(View.GONE);
			firm_message_layout.setVisibility(View.VISIBLE);
			gaoji_mark.setVisibility(View.GONE);
			break;
		case 2:// 高级贸易合作商
			gaoji_mark.setVisibility(View.VISIBLE);
			cooperation_firm_mark.setVisibility(View.GONE);
			partner_mark.setVisibility(View.GONE);
			firm_message_layout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Only the cooperation request closes the screen; other action names are left to the base
		// class.
		if ("requestCooperationJoinIn".equals(actionName)) {
			showToast("申请成功");
			finish();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs for any action name, so the loading dialog from commitMethod is hidden once the
		// base class reports the request finished.
		dismissDialog();
	}

	// 线程控制
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -100 is the code onAppDownLine posts, so the dialog is created and shown on this
			// handler's looper rather than on the thread that reported going offline.
			case -100:
				// 程序断线
				DownLineDialog dialog = new DownLineDialog(
						CooperationJoinInActivity.this);
				dialog.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onAppDownLine() {
		// Only posts the message; mHander does the dialog work.
		mHander.sendEmptyMessage(-100);
	}
}
