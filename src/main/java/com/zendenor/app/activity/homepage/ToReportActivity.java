/*
 * Lets the user file a complaint against a company, whose id arrives in the "compid" intent extra.
 * Three option views act as a single-choice group: switchMethod records the picked type (1 to 3)
 * and moves the active icon. Commit sends the type and the trimmed text through MePorvider under
 * the action name "requestToReport". handleActionSuccess matches that name, shows a toast and
 * closes the screen. An offline callback posts message -100 to mHander, which shows a
 * DownLineDialog.
 */
package com.zendenor.app.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

/**
 * 投诉公司
 */
public class ToReportActivity extends BaseActivity {
	private TextView left_txt = null;
	private TextView to_report_select_1 = null;
	private TextView to_report_select_2 = null;
	private TextView to_report_select_3 = null;
	private EditText to_report_content = null;
	private TextView btn_commit = null;
	/**
	 * Holds 1, 2 or 3 once the screen is built, because initViewFromXML calls switchMethod(1), so
	 * a user who never taps an option submits type 1.
	 */
	private int selectType = 0; // 投诉类型
	private MePorvider porvider = null;
	/**
	 * Read once from the intent in initViewFromXML and passed unchanged with every report request;
	 * it is null if the caller gave no "compid" extra.
	 */
	private String compid = null;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		// Built with this activity twice, as context and as the listener whose handleActionSuccess
		// receives the result.
		porvider = new MePorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		// Every view registered here is assigned in initViewFromXML, so that method must have run
		// first or these calls hit null fields.
		to_report_select_1.setOnClickListener(this);
		to_report_select_2.setOnClickListener(this);
		to_report_select_3.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		left_txt.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.to_report_activity);

		compid = getIntent().getStringExtra("compid");
		((TextView) findViewById(R.id.title)).setText("投诉");
		left_txt = (TextView) findViewById(R.id.left_txt);
		left_txt.setText("返回");
		left_txt.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.back_btn_select, 0, 0, 0);
		left_txt.setVisibility(View.VISIBLE);
		to_report_select_1 = (TextView) findViewById(R.id.to_report_select_1);
		to_report_select_2 = (TextView) findViewById(R.id.to_report_select_2);
		to_report_select_3 = (TextView) findViewById(R.id.to_report_select_3);
		to_report_content = (EditText) findViewById(R.id.to_report_content);
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		btn_commit.getPaint().setFakeBoldText(true);
		// Must come after the three findViewById calls above, since switchMethod changes the icons
		// on those views.
		switchMethod(1);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_txt:
				finish();
				break;
			case R.id.to_report_select_1:
				switchMethod(1);
				break;
			case R.id.to_report_select_2:
				switchMethod(2);
				break;
			case R.id.to_report_select_3:
				switchMethod(3);
				break;
			case R.id.btn_commit:
				// Text made only of spaces counts as empty, so "   " gets the toast and no
				// request; the same trimmed text is what gets sent.
				if (to_report_content.getText() == null
						|| TextUtils.isEmpty(to_report_content.getText()
								.toString().trim())) {
					showToast("请输入举报的内容");
				} else {
					// The action name passed here must equal the string checked in
					// handleActionSuccess, or success never closes the screen.
					porvider.requestToReport("requestToReport", compid,
							selectType, to_report_content.getText().toString()
									.trim());
				}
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
	 * Stores the type and gives only the chosen option the active icon; a value outside 1 to 3 is
	 * stored but leaves the icons as they were.
	 */
	private void switchMethod(int type) {
		selectType = type;
		switch (selectType) {
		case 1:
			to_report_select_1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon_act, 0, 0, 0);
			to_report_select_2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			to_report_select_3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			break;
		case 2:
			to_report_select_1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			to_report_select_2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon_act, 0, 0, 0);
			to_report_select_3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			break;
		case 3:
			to_report_select_1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			to_report_select_2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			to_report_select_3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon_act, 0, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("requestToReport".equals(actionName)) {
			showToast("举报成功");
			finish();
		}
	}

	// 处理掉线
	public Handler mHander = new Handler() {
		// Runs on the thread that created the Handler, here the one that built the activity, so
		// the dialog is shown from there whatever thread reported the drop.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog d = new DownLineDialog(ToReportActivity.this);
				d.show();
				break;

			}
		};
	};

	@Override
	public void onAppDownLine() {
		// The what-code -100 is the only value the handler reacts to, so both sides must use it.
		mHander.sendEmptyMessage(-100);
	}

}
