/*
 * Runs a password-reset screen where the user enters a phone number, an SMS code and a new
 * password twice, and asks LoginPorvider first for a verification code and then for the reset.
 * Click handling checks the inputs in a fixed order and stops at the first failure with a toast. A
 * shared counter, sec, drives a one-second countdown on the code button through mHandler. The
 * value 70 means idle, and 60 down to 0 mean a countdown is running. Replies come back by action
 * name to handleActionSuccess and handleActionFinish.
 */
package com.zendenor.app.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.Util;
import com.zendenor.app.R;
import com.zendenor.app.requestporvider.LoginPorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

	private LoginPorvider porvider = null;

	/** 返回按钮 */
	private ImageView left_img = null;
	/** 手机号码 */
	private EditText phone = null;
	/** 密码 */
	private EditText password = null;
	/** 再次输入密码 */
	private EditText password_affirm = null;
	/** 验证码 */
	private EditText verification_code = null;
	/** 获取验证码 */
	private TextView btn_get_verification = null;
	/** 提交 */
	private TextView btn_register = null;

	/**
	 * Countdown state shared by the click handler and mHandler. Because 70 is the idle value, the
	 * check sec <= 60 blocks new code requests while a countdown is running.
	 */
	private int sec = 70;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// The activity is passed as both context and result callback, so replies arrive in
		// handleActionSuccess and handleActionFinish, keyed by the action-name strings used below.
		porvider = new LoginPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		// Uses views assigned in initViewFromXML, so that method must already have run or these
		// calls throw NullPointerException.
		left_img.setOnClickListener(this);
		btn_get_verification.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.forget_password_activity);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("忘记密码");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);

		LinearLayout title_root = (LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		password_affirm = (EditText) findViewById(R.id.password_affirm);
		verification_code = (EditText) findViewById(R.id.verification_code);
		btn_get_verification = (TextView) findViewById(R.id.btn_get_verification);
		btn_register = (TextView) findViewById(R.id.btn_register);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.btn_register: {
				String phoneValue = "";
				// Each field is trimmed before it is checked, so input made only of spaces counts
				// as empty and gets the toast below.
				if (phone.getText() != null
						&& !TextUtils.isEmpty(phone.getText().toString().trim())) {
					phoneValue = phone.getText().toString().trim();
				}
				if (TextUtils.isEmpty(phoneValue)) {
					showToast("请先输入手机号码");
					return;
				}
				if (!Util.isPhone(phoneValue)) {
					showToast("手机号码错误");
					return;
				}
				String verification_codeValue = "";
				if (verification_code.getText() != null
						&& !TextUtils.isEmpty(verification_code.getText()
								.toString().trim())) {
					verification_codeValue = verification_code.getText()
							.toString().trim();
				}
				if (TextUtils.isEmpty(verification_codeValue)) {
					showToast("验证码不能为空");
					return;
				}
				String passwordValue = "";
				if (password.getText() != null
						&& !TextUtils.isEmpty(password.getText().toString()
								.trim())) {
					passwordValue = password.getText().toString().trim();
				}
				if (TextUtils.isEmpty(passwordValue)) {
					showToast("密码不能为空");
					return;
				}
				// Length is measured after trimming. For example, " 12345 " becomes "12345", which
				// has 5 characters and is rejected.
				if (passwordValue.length() < 6) {
					showToast("密码最少为6位");
					return;
				}

				String password_affirmValue = "";
				if (password_affirm.getText() != null
						&& !TextUtils.isEmpty(password_affirm.getText()
								.toString().trim())) {
					password_affirmValue = password_affirm.getText().toString()
							.trim();
				}
				if (TextUtils.isEmpty(password_affirmValue)) {
					showToast("请再次输入密码");
					return;
				}
				if (!password_affirmValue.equals(passwordValue)) {
					showToast("两次输入的密码不一致");
					return;
				}
				// Reached only once every check passes. The keys phone, pword and code are what
				// the provider receives, and the confirmation value is not sent.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phoneValue);
				params.put("pword", passwordValue);
				params.put("code", verification_codeValue);
				// The loading dialog is closed in handleActionFinish rather than in the success
				// path.
				this.showLoadingDialog();
				porvider.requestForgetPassword("requestForgetPassword", params);
			}
				break;
			case R.id.btn_get_verification: {
				// sec is 60 or less only while a countdown is running, so a second tap within that
				// minute just shows a toast.
				if (sec <= 60) {
					showToast("正在获取验证码，请耐心等待...");
					return;
				}
				String phoneValue = "";
				if (phone.getText() != null
						&& !TextUtils.isEmpty(phone.getText().toString().trim())) {
					phoneValue = phone.getText().toString().trim();
				}
				if (TextUtils.isEmpty(phoneValue)) {
					showToast("请先输入手机号码");
					return;
				}
				if (!Util.isPhone(phoneValue)) {
					showToast("手机号码错误");
					return;
				}
				// start the countdown only once the number is valid
				sec = 60;
				// The first tick is handled at once and shows 60. The code request is sent right
				// after the countdown starts.
				mHandler.sendEmptyMessage(0);
				porvider.requestVerificationCode("requestVerificationCode",
						phoneValue);
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Only the reset action is acted on here. A finished code request gets no extra
			// handling beyond the base class.
			if ("requestForgetPassword".equals(actionName)) {
				showToast("您的密码已修改成功，请妥善保管好您的密码。");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	@Override
	public void onAppDownLine() {
		// Posts -100 instead of showing the dialog directly, so DownLineDialog is created inside
		// handleMessage on the handler's looper thread.
		mHandler.sendEmptyMessage(-100);
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so that no delayed message updates btn_get_verification
		// after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Trace starting at 60: each tick shows sec, schedules the next tick and then
					// decrements, so the button reads 60 down to 1, one second apart. The tick
					// that finds 0 restores the label and sets sec back to the idle 70.
					if (sec <= 0) {
						btn_get_verification.setText("获取验证码");
						sec = 70;
					} else {
						btn_get_verification.setText(sec + "");
						mHandler.sendEmptyMessageDelayed(0, 1000);
						sec--;
					}
					break;
				case -100: {
					DownLineDialog dialog = new DownLineDialog(
							ForgetPasswordActivity.this);
					dialog.show();
				}
					break;
				}
			} catch (Exception e) {

			}
		}
	};

}
