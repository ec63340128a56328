/*
 * Static screen with a titled header and a back button. It loads no data; at runtime it only
 * finishes when back is pressed and shows the offline dialog when onAppDownLine posts message -100
 * to mHander.
 */
package com.zendenor.app.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.zendenor.app.R;
import com.zendenor.app.widget.DownLineDialog;

/**
 * 功能介绍界面
 */
public class FunctionIntroducedActivity extends  BaseActivity{
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		setContentView(R.layout.function_introduced_activity_layout);
		findViewById(R.id.left_img).setVisibility(View.VISIBLE);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("功能介绍");
		tv.getPaint().setFakeBoldText(true);
		tv.setTextColor(getResources().getColor(R.color.black3));
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
	}

	@Override
	protected void onButtonClick(View v) {
		
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Handles only -100 and builds a new DownLineDialog for each such message; other codes are
	 * ignored.
	 */
	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(FunctionIntroducedActivity.this);
				dialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts a message rather than showing the dialog directly, so the dialog is created in
	 * mHander's message handling.
	 */
	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}
}
