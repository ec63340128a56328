/*
 * Collects a top-up amount, sends it to the server as an order request, and hands the returned
 * order to Alipay for payment. onButtonClick validates the amount and calls requestCommitOrder
 * with the action name "requestTopUp". handleActionSuccess then starts PayAlipay with this
 * activity as its PayHandle, and pay reports the outcome and closes the page. A text watcher keeps
 * the amount to two decimals, and a disconnect notice goes through mHander to show a
 * DownLineDialog.
 */
package com.zendenor.app.activity.me;

import android.app.Activity;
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
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.pay.PayAlipay;
import com.zendenor.app.pay.PayHandle;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值页面 
 * 
 */
public class TopUpActivity extends BaseActivity implements PayHandle{
	
	
	private ImageView   left_img        =null;//左侧返回按钮
	private EditText    top_up_money    =null;//充值金额
	private HomePorvider   porvider     =null;

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		// handleActionSuccess matches on the action name that is later passed to this provider.
		porvider   =new HomePorvider(this,this);
	}

	@Override
	public void initListener() throws Exception {
		// initViewFromXML must run first, since left_img and top_up_money stay null until then.
		left_img.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		top_up_money.addTextChangedListener(new TextWatcher() {
			
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();

                // 小数点后最多保留两位
                int posDot = temp.indexOf(".");
                // With no dot, or with a dot at the very start, the text is left as it is.
                if (posDot <= 0) return;
                // Counts the digits after the dot. For "12.345" the dot is at 2, so 6 - 2 - 1 = 3
                // digits, and delete(5, 6) drops the trailing 5 to give "12.34". Each delete fires
                // this watcher again, so a longer paste is trimmed one digit at a time until two
                // remain.
                if (temp.length() - posDot - 1 > 2)
                {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.top_up_activity_layout);
		LinearLayout    relative_title     =(LinearLayout  )findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView        title              =(TextView      )findViewById(R.id.title);
		title.setText("充值");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img           =(ImageView     )findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		top_up_money       =(EditText      )findViewById(R.id.top_up_money);
	}


	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try{
			switch(v.getId()){
			case R.id.left_img:
				finish();
				break;
			case R.id.btn_commit:
				//充值
				if(top_up_money.getText()!=null&&!TextUtils.isEmpty(top_up_money.getText().toString().trim())){
					// Text that is not a number, such as a lone ".", makes parseFloat throw here,
					// and the catch below only logs it.
					if(Float.parseFloat(top_up_money.getText().toString().trim())<=0){
						showToast("充值金额不能小于零。");
						return;
					}
					showLoadingDialog("正在充值···");
					Map<String,Object>   params =new HashMap<String,Object>();
					// The amount is sent as the trimmed text, not as the parsed float.
					params.put("type", "2");
					params.put("firstpay", top_up_money.getText().toString().trim());
					porvider.requestCommitOrder("requestTopUp",params);
				}else{
					showToast("请输入充值金额");
				}
				break;
				
			}
		}catch(Exception e){
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
		
	}

	public Handler mHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// -100 is the code that onAppDownLine posts.
			case -100://掉线
				DownLineDialog   dialog     =new DownLineDialog(TopUpActivity.this);
		    	dialog.show();
				break;
			}
		}
	};

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("requestTopUp".equals(actionName)){
			// For this action the result object must be a ConfirmOrderResultBean. Its title,
			// description, price and order code are passed to the payment in that order.
			ConfirmOrderResultBean result=(ConfirmOrderResultBean)object;
			PayAlipay alipay=new PayAlipay(TopUpActivity.this, TopUpActivity.this);
			alipay.alipay(result.getTitle(),
					result.getDescription(),
					result.getPrice(),
					result.getOrdercode());
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Closes the "正在充值···" dialog opened in onButtonClick.
		dismissDialog();
	}

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}

	@Override
	public void pay(Object result) {
		MLog.e("yyg", result.toString());
		// The result is read as an integer: 0 and 1 both count as success, and any other value
		// counts as failure.
		if(Integer.parseInt(result.toString())!=1&&
		  Integer.parseInt(result.toString())!=0){
			showToast("支付失败");
		}else{
			showToast("充值成功");
			Intent  intent=new Intent();
			// The caller receives RESULT_OK with "top_up_money" set to the string "0".
			intent.putExtra("top_up_money", "0");
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void check(Object result) {
		
	}


}
