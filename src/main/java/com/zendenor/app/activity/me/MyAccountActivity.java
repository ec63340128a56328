/*
 * Shows the user's balance and points, loaded once from the server in initData, and links to
 * top-up, withdrawal, balance history, points, orders and password change. The server reply
 * reaches handleActionSuccess and is passed to mHandler, which parses the JSON and fills the two
 * fields. Top-up and withdrawal are started for a result. When they return OK, the displayed
 * balance is changed locally by the returned amount, with no fresh request to the server.
 */
package com.zendenor.app.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

/**
 * 我的账户
 * 
 */
public class MyAccountActivity extends BaseActivity
{

	private ImageView left_img = null;
	/** 账户余额 */
	private TextView account_balance_num = null;
	/** 我的积分 */
	private TextView my_integral_value = null;
	/** 充值 */
	private TextView btn_top_up = null;
	/** 提现 */
	private TextView btn_withdrawal = null;

	/** 充值 */
	private static final int REQUEST_TOP_UP = 0;
	/** 提现 */
	private static final int REQUEST_WITHDRAWAL = 1;

	/**
	 * Created and used once in initData. Its "requestMyAccount" reply is matched by name in
	 * handleActionSuccess.
	 */
	private MePorvider porvider = null;
	
	@Override
	public void fillView() throws Exception
	{

	}

	@Override
	public void initData() throws Exception
	{
		porvider = new MePorvider(this, this);
		//获取我的账户详情
		porvider.requestMyAccount("requestMyAccount");
	}

	@Override
	public void initListener() throws Exception
	{
		// These four views are looked up by id here without being stored; btn_top_up,
		// btn_withdrawal and left_img come from fields set in initViewFromXML.
		findViewById(R.id.look_account_balance_detail).setOnClickListener(this);
		findViewById(R.id.btn_my_integral).setOnClickListener(this);
		findViewById(R.id.btn_modify_password).setOnClickListener(this);
		findViewById(R.id.btn_order_manager).setOnClickListener(this);
		
		btn_top_up.setOnClickListener(this);
		btn_withdrawal.setOnClickListener(this);
		findViewById(R.id.btn_money_details).setOnClickListener(this);
		left_img.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception
	{
		hideTitleBar();
		setContentView(R.layout.my_account_activity_layout);
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的账户");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		account_balance_num = (TextView) findViewById(R.id.account_balance_num);
		account_balance_num.getPaint().setFakeBoldText(true);
		my_integral_value = (TextView) findViewById(R.id.my_integral_value);
		btn_top_up = (TextView) findViewById(R.id.btn_top_up);
		btn_top_up.getPaint().setFakeBoldText(true);
		btn_withdrawal = (TextView) findViewById(R.id.btn_withdrawal);
		btn_withdrawal.getPaint().setFakeBoldText(true);
	}

	@Override
	protected void onButtonClick(View v)
	{
		super.onButtonClick(v);
		try
		{
			switch (v.getId())
			{
				case R.id.left_img:
					this.finish();
					break;
				case R.id.btn_top_up:
					Intent intent = new Intent(MyAccountActivity.this, TopUpActivity.class);
					startActivityForResult(intent, REQUEST_TOP_UP);
					break;
				case R.id.btn_withdrawal:
					Intent intent2 = new Intent(MyAccountActivity.this, WithdrawalActivity.class);
					// The withdrawal screen gets the balance as currently displayed, which after
					// earlier top-ups or withdrawals is the locally adjusted figure.
					intent2.putExtra("money", account_balance_num.getText().toString().trim());
					startActivityForResult(intent2, REQUEST_WITHDRAWAL);
					break;
				case R.id.btn_money_details:
					Intent intent3 = new Intent(MyAccountActivity.this, MeBalanceActivity.class);
					startActivity(intent3);
					break;
				case R.id.btn_my_integral:
					Intent intent4 = new Intent(MyAccountActivity.this, MeIntegralActivity.class);
					startActivity(intent4);
					break;
				case R.id.btn_order_manager:
					Intent intent5 = new Intent(MyAccountActivity.this, OrderManagerActivity.class);
					startActivity(intent5);
					break;
				case R.id.btn_modify_password:
					Intent intent6 = new Intent(MyAccountActivity.this, ModifyPasswordActivity.class);
					startActivity(intent6);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed child screens leave the balance unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			try
			{
				switch (requestCode)
				{
					case REQUEST_TOP_UP:
						// The returned amount is added to the displayed one: "100.5" plus "20"
						// shows "120.5". Missing data or non-numeric text throws and is logged
						// below, leaving the balance as it was.
						String top_up_money = data.getStringExtra("top_up_money");
						double order_amount_double = Double.parseDouble(top_up_money);
						String account_balance_nums = account_balance_num.getText().toString().trim();
						double account_balance_nums_double = Double.parseDouble(account_balance_nums);
						double top_up_result = order_amount_double + account_balance_nums_double;
						
						account_balance_num.setText(top_up_result + "");
						break;
					case REQUEST_WITHDRAWAL:
						String money = data.getStringExtra("money");
						double money_double = Double.parseDouble(money);
						String balance_nums = account_balance_num.getText().toString().trim();
						double balance_nums_double = Double.parseDouble(balance_nums);
						// The string form of a double keeps a decimal part: "100" minus "30" shows
						// "70.0".
						double withdrawal_result = balance_nums_double - money_double;
						account_balance_num.setText(withdrawal_result + "");
						break;
				}
			}
			catch (Exception e)
			{
				
				MLog.e("yyg", "系统本科了");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object)
	{
		super.handleActionSuccess(actionName, object);

		// Other action names are ignored; the reply is handed to mHandler, so the views are
		// updated on the handler's thread.
		if ("requestMyAccount".equals(actionName))
		{
			//填充钱包余额与积分值
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = object;
			mHandler.sendMessage(msg);
		}
		
	}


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

						// The reply object is read through its toString as JSON text; a null obj
						// throws and is caught below.
						String value = msg.obj.toString();
						String money = JsonUtils.getFiledData(value, "money");
						// An empty field or the literal text "null" shows as 0. The points value
						// gets no such default.
						if(TextUtils.isEmpty(money) || "null".equals(money))
						{
							money = "0";
						}
						String cents = JsonUtils.getFiledData(value, "cents");
						account_balance_num.setText(money);
						my_integral_value.setText(cents);

						break;
					case -100:
						
						DownLineDialog dialog = new DownLineDialog(MyAccountActivity.this);
						dialog.show();
						
						break;
				}
			}
			catch (Exception e)
			{
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onAppDownLine()
	{
		// Only posts a message; the -100 case in mHandler creates and shows the dialog.
		mHandler.sendEmptyMessage(-100);
	}
}
