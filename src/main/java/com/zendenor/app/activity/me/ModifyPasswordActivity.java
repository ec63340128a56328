/*
 * Lets a signed-in user reset the login password with a code sent to a phone number or, for
 * company users, an email. initViewFromXML binds the views and initListener attaches clicks, so
 * the views must be bound first. The get-code button starts a 60-second countdown on mHandler and
 * asks the provider to send a code. The submit button checks each field in turn and stops at the
 * first failure with a toast; only when all pass does it send the reset request. Provider results
 * come back by action name to handleActionSuccess and handleActionFinish.
 */
package com.zendenor.app.activity.me;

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
import com.pami.utils.Util;
import com.zendenor.app.R;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.LoginPorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 * 
 */
public class ModifyPasswordActivity extends BaseActivity
{
	/**
	 * Created in initData. It sends both the "requestVerificationCode" and the "modifyPassword"
	 * requests, whose results return through the handleAction callbacks below.
	 */
	private LoginPorvider porvider = null;
	
	private ImageView left_img = null;
	/** 手机号码输入框 */
	private EditText phone = null;
	/** 获取验证码按钮 */
	private TextView btn_get_verification = null;
	/** 验证码输入框 */
	private EditText verification_code = null;
	/** 登录密码输入框 */
	private EditText password = null;
	/** 确认登录密码输入框 */
	private EditText password_affirm = null;
	/** 注册按钮 */
	private TextView btn_register = null;

	/** 获取验证码间隔时间 */
	private int sec = 70;
	/** 是否同意注册服务条款 */
	private boolean is_agreed = true;

	@Override
	public void fillView() throws Exception
	{

	}

	@Override
	public void initData() throws Exception
	{
		porvider = new LoginPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception
	{
		// These fields are assigned in initViewFromXML; if that has not run yet, these calls throw
		// NullPointerException.
		left_img.setOnClickListener(this);
		btn_get_verification.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception
	{
		hideTitleBar();
		setContentView(R.layout.modify_password_activity_layout);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("修改密码");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root = (LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		
		phone = (EditText) findViewById(R.id.phone);
		
		// Only the hint changes for company users ("1"). The check at submit accepts an email-like
		// value whatever the user type.
		if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany()))
		{
			// 企业用户可以登陆邮箱或手机号
			if (UserInfo.getInstance().getIscompany().equals("1"))
			{
				phone.setHint("请输入手机号/邮箱");
			}
		}
		
		btn_register = (TextView) findViewById(R.id.btn_register);
		password = (EditText) findViewById(R.id.password);
		
		btn_get_verification = (TextView) findViewById(R.id.btn_get_verification);
		verification_code = (EditText) findViewById(R.id.verification_code);
		password_affirm = (EditText) findViewById(R.id.password_affirm);
	}
	
	@Override
	protected void onButtonClick(View v)
	{
		super.onButtonClick(v);
		try
		{
			switch (v.getId())
			{
				case R.id.btn_register:
					
					// A null or blank field becomes "", so the check below catches both cases with
					// one test.
					String phoneValue = phone.getText() != null && !TextUtils.isEmpty(phone.getText().toString().trim()) ? phone.getText().toString().trim() : "";
					if (TextUtils.isEmpty(phoneValue))
					{
						showToast("请先输入手机号码");
						return;
					} 
					if (phoneValue.indexOf("@") <= 0 && !Util.isPhone(phoneValue))
					{
						showToast("手机号码错误");
						return;
					} 
					// An email skips this parse; any other value here is already a valid mobile
					// number, so this parse always passes.
					if (phoneValue.indexOf("@") <= 0)
					{
						try
						{
							Long.parseLong(phoneValue);
						}
						catch(Exception e)
						{
							showToast("手机号码有误");
							return;
						}
					}
					String verification_codeValue = verification_code.getText() != null && !TextUtils.isEmpty(verification_code.getText().toString().trim()) ? verification_code.getText().toString().trim() : "";
					if (TextUtils.isEmpty(verification_codeValue))
					{
						showToast("验证码不能为空");
						return;
					} 
					String passwordValue = password.getText() != null && !TextUtils.isEmpty(password.getText().toString().trim()) ? password.getText().toString().trim() : "";
					if (TextUtils.isEmpty(passwordValue))
					{
						showToast("密码不能为空");
						return;
					} 
					// The length is measured after trimming, so " 12345 " counts as 5 characters
					// and is rejected.
					if (passwordValue.length() < 6)
					{
						showToast("密码最少为6位");
						return;
					} 
					String password_affirmValue = password_affirm.getText() != null && !TextUtils.isEmpty(btn_get_verification.getText().toString().trim()) ? password_affirm.getText().toString().trim() : "";
					if (TextUtils.isEmpty(password_affirmValue))
					{
						showToast("请再次输入密码");
						return;
					} 
					if (!password_affirmValue.equals(passwordValue))
					{
						showToast("两次输入的密码不一致");
						return;
					}
					if (!is_agreed)
					{
						showToast("请先同意注册服务条款");
						return;
					}
					
					// "phone" also carries the email when one was entered; the code goes in "code"
					// and the new password in "pword".
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("phone", phoneValue);
					params.put("pword", passwordValue);
					params.put("code", verification_codeValue);
					
					showLoadingDialog();
					// The action name "modifyPassword" is what handleActionSuccess matches to
					// close the screen.
					porvider.requestForgetPassword("modifyPassword", params);
					
					break;
				case R.id.btn_get_verification:
					// sec is 70 while idle and runs 60 down to 0 during a countdown, so any value
					// up to 60 means a code was just requested.
					if (sec <= 60)
					{
						showToast("正在获取验证码，请耐心等待...");
						return;
					}
					String phoneValue0 = phone.getText() != null && !TextUtils.isEmpty(phone.getText().toString().trim()) ? phone.getText().toString().trim() : "";
					if (TextUtils.isEmpty(phoneValue0))
					{
						showToast("请先输入手机号码");
						return;
					} 
					// Setting sec before the first message makes the handler show "60" on its
					// first tick and blocks further clicks right away.
					sec = 60;
					
					mHandler.sendEmptyMessage(0);
					porvider.requestVerificationCode("requestVerificationCode", phoneValue0);
					
					break;
				case R.id.left_img:
					this.finish();
					break;
			}
		}
		catch (Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		
		try {
			// Only the reset request has success handling; a successful code request changes
			// nothing on screen.
			if ("modifyPassword".equals(actionName)) {
				showToast("修改密码成功");
				finish();
			} 
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		
		// This runs for every action, including the code request, which opened no loading dialog.
		dismissDialog();
	}
	
	@Override
	protected void onDestroy()
	{
		// Drops the pending countdown tick so the handler stops rescheduling itself and touching
		// views after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 倒计时，帮助Handler
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					case 0:

						// Each tick shows sec, schedules the next one a second later, then
						// decrements. From 60 the label reads 60…1, and the tick after sec reaches
						// 0 restores the label and returns sec to 70 (idle).
						if (sec <= 0)
						{
							btn_get_verification.setText("获取验证码");
							sec = 70;
						}
						else
						{
							btn_get_verification.setText(sec + "");
							mHandler.sendEmptyMessageDelayed(0, 1000);
							sec--;
						}

						break;
					case -100:
						
						// Built here so the dialog is created on the handler's thread, not on
						// whatever thread called onAppDownLine.
						DownLineDialog dialog = new DownLineDialog(ModifyPasswordActivity.this);
						dialog.show();
						
						break;
				}
			}
			catch (Exception e)
			{

			}
		}
	};
	
	@Override
	public void onAppDownLine()
	{
		// Only posts a message; the handler's -100 case shows the dialog.
		mHandler.sendEmptyMessage(-100);
	}
}
