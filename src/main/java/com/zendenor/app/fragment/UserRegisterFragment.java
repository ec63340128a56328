/*
 * Collects phone, verification code, password, confirmation and an optional invite code, checks
 * them locally, then sends a registration request through LoginPorvider and closes the host
 * activity when it succeeds. The sec field also serves as the state of the code button: 70 means
 * idle, 60 means a code request was sent, and values from 60 down to 1 are shown as a countdown. A
 * successful code request posts message 0 to mHandler, which redraws the button once a second and
 * returns it to idle when sec reaches 0. handleActionFinish and onDestroyView also return it to
 * idle. Tapping the terms icon toggles agreement, and registration requires it.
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
 * 用户注册
 */
public class UserRegisterFragment extends BaseFragment {

	private EditText phone = null;
	private EditText password = null;
	private EditText password_affirm = null;
	private EditText verification_code = null;
	private EditText invite_code = null;
	private TextView btn_get_verification = null;
	private TextView btn_register = null;
	private ImageView server_terms_iv = null;
	private TextView server_terms_value = null;

	private LoginPorvider porvider = null;
	
	/**
	 * Only a value above 60 lets a new code request through; see the check in onButtonClick.
	 */
	private int sec = 70;
	
	/**
	 * Starts as agreed; isAgreed flips this flag and the icon together.
	 */
	private boolean is_agreed = true;

	@Override
	public void onDestroyView() {
		// Passing null removes every pending message, so no countdown tick reaches the destroyed
		// views, and sec is reset so that a recreated view starts idle.
		mHandler.removeCallbacksAndMessages(null);
		sec = 70;
		super.onDestroyView();
	}

	/**
	 * Each message 0 shows sec, schedules the next tick one second later and then decrements.
	 * Starting at 60, the button reads 60 down to 1, and the tick after 1 restores the label and
	 * sets sec back to 70.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				
				 switch (msg.what) {
				case 0:
					if (sec <= 0) {
						btn_get_verification.setText("获取验证码");
						sec = 70;
						break;
					}
					btn_get_verification.setText(sec +"");
					mHandler.sendEmptyMessageDelayed(0, 1000);
					sec--;
					
					break;

				default:
					break;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		};
	};
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_register_fragment_layout, container, false);
	}

	@Override
	public void fillView() throws Exception {

	}
	
	@Override
	public void initData() throws Exception {
		porvider = new LoginPorvider (getActivity(), this);
	}
	
	@Override
	public void initListener() throws Exception {
		btn_get_verification.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		server_terms_iv.setOnClickListener(this);
		server_terms_value.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		btn_get_verification = (TextView) getView().findViewById(R.id.btn_get_verification);
		btn_register = (TextView) getView().findViewById(R.id.btn_register);
		phone = (EditText) getView().findViewById(R.id.phone);
		password = (EditText) getView().findViewById(R.id.password);
		password_affirm = (EditText) getView().findViewById(R.id.password_affirm);
		verification_code = (EditText) getView().findViewById(R.id.verification_code);
		invite_code = (EditText) getView().findViewById(R.id.invite_code);
		server_terms_iv = (ImageView) getView().findViewById(R.id.server_terms_iv);
		server_terms_value = (TextView) getView().findViewById(R.id.server_terms_value);
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			
			
			switch (v.getId()) {
			case R.id.btn_get_verification:
				// A value of 60 or less means a request or countdown is already under way; only
				// the idle value 70 passes.
				if(sec<=60){
					showToast("正在获取验证码，请耐心等待...");
					break;
				}
				final String phoneValue;
				if(phone.getText()!=null&&!TextUtils.isEmpty(phone.getText().toString().trim())){
					phoneValue = phone.getText().toString().trim();
				}else{
					phoneValue = "";
				}
				if(TextUtils.isEmpty(phoneValue)){
					showToast("请先输入手机号码");
					return;
				}
				if(!Util.isPhone(phoneValue)){
					showToast("手机号码错误");
					return;
				}
				// Set before sending so that a second tap is refused while the reply is awaited.
				sec = 60;
				porvider.requestVerificationCode("requestVerificationCode", phoneValue);
				
				break;
			case R.id.btn_register:
				final String phoneValue6;
				// Fields are checked in the order phone, code, password, confirmation, then terms;
				// the first failure shows its toast and ends the click.
				if(phone.getText()!=null&&!TextUtils.isEmpty(phone.getText().toString().trim())){
					phoneValue6 = phone.getText().toString().trim();
				}else{
					phoneValue6 = "";
				}
				if(TextUtils.isEmpty(phoneValue6)){
					showToast("请先输入手机号码");
					return;
				}
				if(!Util.isPhone(phoneValue6)){
					showToast("手机号码错误");
					return;
				}
				
				final String verification_codeValue;
				if(verification_code.getText()!=null&&!TextUtils.isEmpty(verification_code.getText().toString().trim())){
					verification_codeValue = verification_code.getText().toString().trim();
				}else{
					verification_codeValue = "";
				}
				if(TextUtils.isEmpty(verification_codeValue)){
					showToast("验证码不能为空");
					return;
				}
				final String passwordValue;
				if(password.getText()!=null&&!TextUtils.isEmpty(password.getText().toString().trim())){
					passwordValue = password.getText().toString().trim();
				}else{
					passwordValue = "";
				}
				if(TextUtils.isEmpty(passwordValue)){
					showToast("密码不能为空");
					return;
				}
				// The length is measured after trimming, so "  abcde " counts as 5 characters and
				// is refused.
				if(passwordValue.length() < 6){
					showToast("密码最少为6位");
					return;
				}
				
				final String password_affirmValue;
				if(password_affirm.getText()!=null&&!TextUtils.isEmpty(password_affirm.getText().toString().trim())){
					password_affirmValue = password_affirm.getText().toString().trim();
				}else{
					password_affirmValue = "";
				}
				if(TextUtils.isEmpty(password_affirmValue)){
					showToast("请再次输入密码");
					return;
				}
				
				if(!password_affirmValue.equals(passwordValue)){
					showToast("两次输入的密码不一致");
					return;
				}
				if(!is_agreed){
					showToast("请先同意注册服务条款");
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phoneValue6);
				params.put("pword", passwordValue);
				params.put("iscompany", "0");
				// 邀请码
				params.put("invcode", invite_code.getText()!=null&&!TextUtils.isEmpty(invite_code.getText().toString().trim())?invite_code.getText().toString().trim():"");
				params.put("code", verification_codeValue);
				// When no LocationBean instance exists, fixed strings stand in for longitude,
				// latitude and city; otherwise all three values come from the instance.
				params.put("x", LocationBean.getInstance()==null?"116.23":LocationBean.getInstance().getLongitude());
				params.put("y", LocationBean.getInstance()==null?"39.54":LocationBean.getInstance().getLatitude());
				params.put("city", LocationBean.getInstance()==null?"北京":LocationBean.getInstance().getCity());
				
				// The dialog is dismissed in handleActionFinish whatever the outcome of the
				// request.
				this.showLoadingDialog();
				porvider.requestRegister("requestRegister", params);
				break;
			case R.id.server_terms_iv:
				isAgreed();
				break;
			case R.id.server_terms_value:
				Intent intent = new Intent(getActivity(),UserRegisterServiceClauseActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	/**
	 * Flips agreement and shows the unchecked or checked terms drawable to match.
	 */
	private void isAgreed() {
		if (is_agreed) {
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
			
			if ("requestRegister".equals(actionName)) {
				showToast("用户已注册成功，可立即体验了。");
				// Registration succeeded, so the host activity is closed.
				getActivity().finish();
			}else if ("requestVerificationCode".equals(actionName)) {
				
				// Starts the countdown from the 60 set when the request was sent.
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
		// A code request that ended without starting the countdown returns to idle.
		if ("requestVerificationCode".equals(actionName) && !mHandler.hasMessages(0)) {
			sec = 70;
		}
	}

}
