/*
 * Handles phone-and-password sign-in through LoginPorvider and the steps that follow a successful
 * login. initViewFromXML reads the flag extra and pre-fills the last phone number saved in
 * preferences. A flag of 1 clears other activities on entry and opens MainActivity after login.
 * login() validates the input, saves the number for next time and sends the request.
 * handleActionSuccess notifies the HX connection listener, registers the JPush alias and finishes.
 * The phone number is kept in a field because the success callback needs it for the alias.
 */
package com.zendenor.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.utils.PreferenceHelper;
import com.pami.utils.ScreenManager;
import com.pami.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.zendenor.app.R;
import com.zendenor.app.listenerts.HXConnectionListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.LoginPorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {

	/**
	 * Sent to the server as iscompany; nothing in this class changes it from 0.
	 */
	private int loginType = 0;
	
	private EditText phone = null;
	private EditText password = null;
	private TextView btn_login = null;

	private LoginPorvider porvider = null;
	
	/**
	 * Value of the flag intent extra, or -1 when the extra is absent. A value of 1 changes
	 * behaviour both on entry and after login.
	 */
	private int flag = -1;

	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100: {
				DownLineDialog dialog = new DownLineDialog(LoginActivity.this);
				dialog.show();
			}
				break;
			}
		};
	};
	
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new LoginPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		btn_login.setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_forget_password).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.login_activity_layout);
		flag = this.getIntent().getIntExtra("flag", -1);
		if(flag == 1) {
			// With flag 1, ScreenManager.popAllActivityExceptOne is called with MainActivity.class
			// as the activity to keep, before the views are looked up.
			ScreenManager.getScreenManager().popAllActivityExceptOne(MainActivity.class);
		}
		
		phone = (EditText) findViewById(R.id.phone);
		// Pre-fills the number that login() saved earlier. When nothing is saved, the default is
		// returned and the field stays blank.
		String nextLoginUserName = PreferenceHelper.getInstance(this).getString("next_login_username", "");
		if (!TextUtils.isEmpty(nextLoginUserName)) {
			phone.setText(nextLoginUserName);
		}
		password = (EditText) findViewById(R.id.password);
		btn_login = (TextView) findViewById(R.id.btn_login);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_register:
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_login:
				login();
				break;
			case R.id.btn_forget_password:
				Intent intent1 = new Intent(this, ForgetPasswordActivity.class);
				startActivity(intent1);
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	private String phoneValue;

	private void login() {
		phoneValue = "";
		// Emptiness is tested before trimming, so "  " passes this test. It then trims to "",
		// which the isEmpty check below catches.
		if (phone.getText() != null
				&& !TextUtils.isEmpty(phone.getText()
						.toString())) {
			phoneValue = phone.getText().toString()
					.trim();
		}
		String passwordValue = "";
		if (password.getText() != null
				&& !TextUtils.isEmpty(password.getText()
						.toString())) {
			passwordValue = password.getText()
					.toString().trim();
		}
		if (TextUtils.isEmpty(phoneValue)) {
			showToast("手机号码不能为空。");
			return;
		}

		if (!Util.isPhone(phoneValue)) {
			showToast("手机号码错误。");
			return;
		}
		
		// Saved after the number passes isPhone but before the password check, so a valid number
		// is remembered even when the password is empty.
		PreferenceHelper.getInstance(LoginActivity.this).putString(
				"next_login_username", phoneValue.trim());

		if (TextUtils.isEmpty(passwordValue)) {
			showToast("密码不能为空。");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phoneValue);
		params.put("pword", passwordValue);
		params.put("iscompany", loginType);
		// Closed by handleActionFinish once the login request completes.
		showLoadingDialog("正在玩命登录···");
		porvider.login("login", params);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("login".equals(actionName)) {
				// The listener is optional; when one is registered, it is told to connect after a
				// successful login.
				HXConnectionListener connectionListener = ListenerManager
						.getInstence().getConnectionListener();
				if (connectionListener != null) {
					connectionListener.onConnection();
				}
				showToast("登录成功");
				// Uses the phoneValue kept by login() as the JPush alias. The callback only logs
				// the result code and the alias.
				JPushInterface.setAlias(getApplicationContext(), phoneValue, new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						Log.d("AAA", arg0 + "+arg0");
						Log.d("AAA", arg1 + "+arg1");
					}
				});
				// With flag 1, UserInfo is reloaded first so that getPhone returns the signed-in
				// user's number, which becomes the only JPush tag before MainActivity opens. A
				// failed reload is only logged, and the phone number is read anyway.
				if(flag == 1) {
					Set<String> s2 = new LinkedHashSet<String>();
					try {
						UserInfo.getInstance().restData(LoginActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					s2.add(UserInfo.getInstance().getPhone());
					JPushInterface.setAliasAndTags(LoginActivity.this, null, s2);
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
				}
				// Runs after every successful login, whether or not MainActivity was started.
				finish();
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃饿了");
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
	}

	private Set<String> mStyle;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes only this activity and consumes the event; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session call, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
