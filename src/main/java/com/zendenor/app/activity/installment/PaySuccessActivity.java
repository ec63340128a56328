/*
 * Shows a fixed payment-success screen. The back arrow only finishes the screen. "Back to home"
 * and "view orders" both finish with RESULT_OK, and "view orders" first opens
 * OrderManagerActivity, so whoever started this screen for a result can close as well.
 * onAppDownLine posts -100 to mHander, which shows a DownLineDialog.
 */
package com.zendenor.app.activity.installment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.activity.me.OrderManagerActivity;
import com.zendenor.app.widget.DownLineDialog;

/***
 * 支付结果展示页面
 * */
public class PaySuccessActivity extends BaseActivity {

	private ImageView left_img=null;
	private TextView pay_result_value=null;
	
	private TextView btn_back_home_page=null;
	private TextView btn_look_order=null;

	@Override
	public void fillView() throws Exception {
		
		
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		
		left_img.setOnClickListener(this);
		btn_back_home_page.setOnClickListener(this);
		btn_look_order.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.pay_result_activity);
		
		LinearLayout relative_title=(LinearLayout)findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("支付");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img=(ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		
		pay_result_value=(TextView)findViewById(R.id.pay_result_value);
		// Puts the success icon to the left of the text, with 10 px between them.
		pay_result_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_success_icon, 0, 0, 0);
		pay_result_value.setCompoundDrawablePadding(10);
		pay_result_value.getPaint().setFakeBoldText(true);
		
		btn_back_home_page=(TextView)findViewById(R.id.btn_back_home_page);
		btn_back_home_page.getPaint().setFakeBoldText(true);
		btn_look_order=(TextView)findViewById(R.id.btn_look_order);
		btn_look_order.getPaint().setFakeBoldText(true);
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		
		try {
			
			switch (v.getId()) {
			case R.id.left_img:
				// Finishes without setting a result, so the calling screen gets no RESULT_OK and
				// stays open.
				finish();
				break;
			case R.id.btn_back_home_page:
				
				// RESULT_OK tells the caller to close too, which leads back toward the home
				// screen.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case R.id.btn_look_order:
				
				Intent intent=new Intent(this, OrderManagerActivity.class);
				startActivity(intent);
				
				setResult(Activity.RESULT_OK);
				// Finishing after startActivity means pressing back from the order list does not
				// return to this screen.
				finish();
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
	 * Only message -100 is handled; any other message is ignored.
	 */
	public Handler mHander=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
				
			case -100:
				
				DownLineDialog dialog=new DownLineDialog(PaySuccessActivity.this);
				dialog.show();
				break;
			}
			
			
		}
		
	};
	
	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}
	
}
