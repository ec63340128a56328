/*
 * Sends user feedback text. A logged-in user's trimmed input goes to MePorvider under the action
 * name requestFeedBack, while a guest is shown a toast and sent to the login screen instead. When
 * the base class reports success for that action, handleActionSuccess closes the screen. Going
 * offline is posted to mHander, which shows DownLineDialog.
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
import com.zendenor.app.R;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.utils.Utils;
import com.zendenor.app.widget.DownLineDialog;

/**
 * 我的－》意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	private ImageView left_img = null;

	private EditText feed_content = null;

	private MePorvider porvider = null;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.feed_back_activity_layout);

		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("意见反馈");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

		feed_content = (EditText) findViewById(R.id.feed_content);
	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(this, this);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_commit:
				// Login is checked before the content, so a guest who has typed text still gets
				// the login prompt and nothing is sent.
				if (UserInfo.getInstance().isLoging()) {
					// A null text and a text that is blank after trimming both give the same
					// toast.
					if (feed_content.getText() == null) {
						showToast("请输入反馈内容");
					} else {
						if (TextUtils.isEmpty(feed_content.getText().toString().trim())) {
							showToast("请输入反馈内容");
						} else {
							// No loading dialog is shown for this request, and handleActionFinish
							// only defers to the base class.
							porvider.requestFeedBack("requestFeedBack", feed_content.getText().toString().trim());
						}
					}
				} else {
					showToast("请先登录");
					Utils.skipToLoginActivity(FeedBackActivity.this);
				}
				break;
			case R.id.left_img:
				finish();
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Only the feedback action closes the screen; other action names are left to the base
		// class.
		if ("requestFeedBack".equals(actionName)) {
			showToast("提交成功");
			finish();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
	}

	// 线程控制
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -100 comes from onAppDownLine, so the dialog is created and shown on this handler's
			// looper rather than on the calling thread.
			case -100:
				// 程序断线
				DownLineDialog dialog = new DownLineDialog(
						FeedBackActivity.this);
				dialog.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}

}
