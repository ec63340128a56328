/*
 * Lets a company user register with a phone number. The fragment binds its form views, sends a
 * verification-code request and a register request through a LoginPorvider, and handles their
 * results by action name. The field sec also tracks the code button: 70 means idle, and 60 or less
 * means a request or countdown is running. After the code request succeeds, mHandler counts sec
 * down once per second. is_agreed holds the terms checkbox state and must be true before
 * registration is sent, and a successful registration closes the host activity.
 */
package com.zendenor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.pami.utils.Util;
import com.zendenor.app.R;
import com.zendenor.app.activity.UserRegisterServiceClauseActivity;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.requestporvider.LoginPorvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业用户注册
 *
 */
public class FirmRegisterFragment extends BaseFragment {
	/** 请求管理 */
	private LoginPorvider porvider = null;
	
	/** 手机号码 */
	private EditText phone_firm = null;
	/** 获取验证码 */
	private TextView btn_get_verification_firm = null;
	/** 验证码 */
	private EditText verification_code_firm = null;
	/** 密码 */
	private EditText password_firm = null;
	/** 再次确认密码 */
	private EditText password_affirm_firm = null;
	/** 注册 */
	private TextView btn_register = null;
	/** 是否同意服务条款 */
	private ImageView server_terms_iv = null;
	/** 用户服务条款 */
	private TextView server_terms_value = null;
	
	/**
	 * 秒
	 */
	private int sec = 70;
	
	/** 记录是否同意用户服务条款 */
	private boolean is_agreed = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.firm_register_fragment_layout,
				container, false);
		return view;
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		// The provider is built with this fragment as its callback target, so results come back in
		// handleActionSuccess and handleActionFinish under the action name passed to each request.
		porvider = new LoginPorvider(getActivity(), this);
	}

	@Override
	public void initListener() throws Exception {
		btn_get_verification_firm.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		server_terms_iv.setOnClickListener(this);
		server_terms_value.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		// initListener dereferences these fields, so they must be looked up from the inflated
		// layout before it runs.
		btn_register = (TextView) getView().findViewById(R.id.btn_register);
		phone_firm = (EditText) getView().findViewById(R.id.phone_firm);
		password_firm = (EditText) getView().findViewById(R.id.password_firm);
		btn_get_verification_firm = (TextView) getView().findViewById(R.id.btn_get_verification_firm);
		verification_code_firm = (EditText) getView().findViewById(R.id.verification_code_firm);
		password_affirm_firm = (EditText) getView().findViewById(R.id.password_affirm_firm);
		server_terms_iv = (ImageView) getView().findViewById(R.id.server_terms_iv);
		server_terms_value = (TextView) getView().findViewById(R.id.server_terms_value);
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_get_verification_firm:
				// Any sec of 60 or below means a code request is pending or the countdown is
				// showing, so repeat taps are refused; only the idle value 70 gets past this
				// check.
				if(sec <= 60) {
					showToast("正在获取验证码，请耐心等待...");
					return ;
				}
				// Null text and text that trims to nothing both become "", so the single emptiness
				// check below covers both.
				String phone = phone_firm.getText() != null && !TextUtils.isEmpty(phone_firm.getText().toString().trim()) ? phone_firm.getText().toString().trim() : "";
				if(TextUtils.isEmpty(phone)) {
					showToast("请先输入手机号码");
					return ;
				}
				if(!Util.isPhone(phone)) {
					showToast("手机号码错误");
					return ;
				}
				// Setting sec to 60 before the request blocks further taps and seeds the countdown
				// that starts on success; handleActionFinish puts back 70 if no countdown began.
				sec = 60;
				
				// 获取验证码
				porvider.requestVerificationCode("requestVerificationCode", phone);
				
				break;
			case R.id.server_terms_iv:
				// 选中
				isAgreed();
				break;
			case R.id.server_terms_value:
				// 跳到用户服务条款
				Intent intent = new Intent(getActivity(), UserRegisterServiceClauseActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_register:
				// 先检查参数
				String phone_firm1 = phone_firm.getText() != null && !TextUtils.isEmpty(phone_firm.getText().toString().trim()) ? phone_firm.getText().toString().trim() : "";
				if(TextUtils.isEmpty(phone_firm1)) {
					showToast("请先输入手机号码");
					return ;
				}
				if(!Util.isPhone(phone_firm1)) {
					showToast("手机号码错误");
					return ;
				}
				
				String verification_code_firm1 = verification_code_firm.getText() != null && !TextUtils.isEmpty(verification_code_firm.getText().toString().trim()) ? verification_code_firm.getText().toString().trim() : "";
				if(TextUtils.isEmpty(verification_code_firm1)) {
					showToast("验证码不能为空");
					return ;
				}
				
				String password_firm1 = password_firm.getText() != null && !TextUtils.isEmpty(password_firm.getText().toString().trim()) ? password_firm.getText().toString().trim() : "";
				if(TextUtils.isEmpty(password_firm1)) {
					showToast("密码不能为空");
					return ;
				}
				// Length is measured after trimming, so surrounding spaces do not count toward the
				// six-character minimum.
				if(password_firm1.length() < 6) {
					showToast("密码最少为6位");
					return ;
				}
				String password2 = password_affirm_firm.getText() != null && !TextUtils.isEmpty(btn_get_verification_firm.getText().toString().trim()) ? password_affirm_firm.getText().toString().trim() : "";
				if(TextUtils.isEmpty(password2)) {
					showToast("请再次输入密码");
					return ;
				}
				if(!password2.equals(password_firm1)) {
					showToast("两次输入的密码不一致");
					return ;
				}
				if(!is_agreed) {
					showToast("请先同意注册服务条款");
					return ;
				}
				
				// iscompany is fixed at "1" here, and the values are typed Object so the location
				// getters' results go in as returned.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phone_firm1);
				params.put("pword", password_firm1);
				params.put("iscompany", "1");
				params.put("code", verification_code_firm1);
				// When LocationBean.getInstance() returns null, fixed fallback coordinates and a
				// city name are sent instead of a current location.
				params.put("x", LocationBean.getInstance() == null ? "116.23" : LocationBean.getInstance().getLongitude());
				params.put("y", LocationBean.getInstance() == null ? "39.54" : LocationBean.getInstance().getLatitude());
				params.put("city", LocationBean.getInstance() == null ? "北京" : LocationBean.getInstance().getCity());
				
				// handleActionFinish dismisses this dialog unconditionally.
				showLoadingDialog();
				porvider.requestRegister("requestRegister", params);
		
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/** 选中当前的控件 */
	private void isAgreed() {
		// The flag and the icon are flipped together; the initial state is agreed, so the first
		// tap shows the unchecked icon.
		if(is_agreed) {
			is_agreed = false;
			server_terms_iv.setImageResource(R.drawable.server_terms_icon_nomal);
		} else {
			server_terms_iv.setImageResource(R.drawable.server_terms_icon_act);
			is_agreed = true;
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("requestRegister".equals(actionName)) {
				showToast("企业已注册成功，可立即体验了。");
				showToast("注册成功!");
				getActivity().finish();
			} else if("requestVerificationCode".equals(actionName)) {
				// Starts the countdown: the first tick shows 60 and schedules the next one.
				mHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		
		dismissDialog();
		// A queued message 0 means the countdown is running; without one, the code request ended
		// without success, so sec goes back to 70 and the button works again.
		if("requestVerificationCode".equals(actionName) && !mHandler.hasMessages(0)) {
			// 未开始倒计时（请求失败），允许重新获取验证码
			sec = 70;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Dropping pending ticks stops the countdown from writing to the button after the view is
		// gone, and resetting sec lets a recreated view start idle.
		mHandler.removeCallbacksAndMessages(null);
		sec = 70;
		super.onDestroyView();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Each tick shows sec, schedules the next tick one second later, then
					// decrements. Starting from 60, the button reads 60, 59 … 1, and the tick that
					// finds 0 restores the label and sets sec back to 70 without rescheduling.
					if(sec <= 0) {
						btn_get_verification_firm.setText("获取验证码");
						sec = 70;
					} else {
						btn_get_verification_firm.setText(sec+"");
						mHandler.sendEmptyMessageDelayed(0, 1000);
						sec--;
					}
					
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
