/*
 * Screen for requesting a cash withdrawal. It reads the withdrawable ceiling from the launching
 * intent and, as the user types, limits the amount field to that ceiling and to two decimals. When
 * the commit button is pressed it sends the amount, bank name and account through MePorvider. The
 * request is tagged "requestWithdrawal", and handleActionSuccess matches the same tag to return
 * RESULT_OK and close the screen. A downline notice is posted through mHander, whose handler shows
 * the dialog.
 */
package com.zendenor.app.activity.me;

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
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

/**
 * 取现
 * */
public class WithdrawalActivity extends BaseActivity {

	private ImageView left_img = null;
	
	private EditText bank_account_et = null;//银行账号
	
	private EditText bank_name_et = null;//银行名称
	
	private EditText money_et = null;//提现多少钱
	
	private MePorvider porvider = null;
	
	/**
	 * Upper limit for the amount, parsed from the "money" intent extra in initViewFromXML; the
	 * amount watcher rejects any value above it.
	 */
	private double money;
	
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		// left_img and money_et are assigned in initViewFromXML, so this method relies on that
		// having run first.
		left_img.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		money_et.addTextChangedListener(new TextWatcher() {
			
			// Value of the field just before the current edit, restored when the new value exceeds
			// money.
			double oldMoney;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// An empty field or a lone dot cannot be parsed, so either counts as 0.
				if (s == null || TextUtils.isEmpty(s.toString()) || ".".equals(s.toString().trim())) {
					oldMoney = 0d;
				} else {
					oldMoney = Double.parseDouble(s.toString().trim());
				}
			}
			
			@Override
			public void afterTextChanged(Editable edt) {
				String temp = edt.toString();
				// The same unparseable cases are skipped here, so a user can start an amount with
				// a dot without an exception.
				if (TextUtils.isEmpty(temp) || ".".equals(temp)) return;
				double tempD = Double.parseDouble(temp);
				// Example: with money 100 and the field going from 15 to 150, 150 > 100, so the
				// text becomes "15.0", the double's string form; that setText fires the watcher
				// again, and 15.0 passes.
				if(tempD > money) {
					// 超过可提现金额时恢复为修改前的值
					money_et.setText(oldMoney + "");
				} else {
					// 小数点后最多保留两位
					int posDot = temp.indexOf(".");
					// posDot is -1 when there is no dot and 0 for a leading dot; both return
					// without trimming.
					if (posDot <= 0) return;
						// Example: "3.456" has posDot 1 and three digits after it, so delete(4, 5)
						// drops the "6" to give "3.45"; only one character is removed per change,
						// which is enough when digits arrive one at a time.
						if (temp.length()-posDot-1 > 2) {
						edt.delete(posDot + 3, posDot + 4);
					}
				}
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.withdrawal_activity_layout);
		money = Double.parseDouble(getIntent().getStringExtra("money"));
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("提现");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		
		bank_account_et = (EditText)findViewById(R.id.bank_account_et);
		
		bank_name_et = (EditText)findViewById(R.id.bank_name_et);
		
		money_et = (EditText)findViewById(R.id.money_et);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
			try
			{
				switch (v.getId()) {
				case R.id.left_img:
					finish();
					break;
				case R.id.btn_commit:
					// Checks run in the order amount, bank name, bank account; the first empty
					// field shows its prompt and no request is sent.
					if(money_et.getText() == null || TextUtils.isEmpty(money_et.getText().toString()))
					{
						showToast("请输入提现金额");
						break;
					}
					if(bank_name_et.getText() == null || TextUtils.isEmpty(bank_name_et.getText().toString()))
					{
						showToast("请输入银行名称");
						break;
					}
					if(bank_account_et.getText() == null || TextUtils.isEmpty(bank_account_et.getText().toString()))
					{
						showToast("请输入银行账号");
						break;
					}
					showLoadingDialog("正在提现···");
					// The action name passed here is the key handleActionSuccess compares against.
					porvider.requestWithdrawal("requestWithdrawal", money_et.getText().toString().trim(), bank_name_et.getText().toString().trim(), 
							bank_account_et.getText().toString().trim());
							break;
				default:
					break;
				}
			}
			catch(Exception e)
			{
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("requestWithdrawal".equals(actionName))
		{
			showToast("申请提现成功");
			Intent intent = new Intent();
			// Returns "0" to the caller under the same "money" key the screen was launched with.
			intent.putExtra("money", "0");
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Closes the loading dialog opened before requestWithdrawal.
		dismissDialog();
	}
	
	@Override
	public void onAppDownLine() {
		// Code -100 is the only case mHander handles; it shows a DownLineDialog.
		mHander.sendEmptyMessage(-100);
	}
	
	public Handler mHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(WithdrawalActivity.this);
				dialog.show();
				break;
			}
		};
	};
}
