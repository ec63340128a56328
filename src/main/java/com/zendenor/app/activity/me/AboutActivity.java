/*
 * Shows an about screen: it loads the about layout and a one-title bar, sets the version label to
 * "v" plus the installed package's version name, and makes the left image a back button that
 * closes the screen. When the app is reported offline through onAppDownLine, a message with what
 * -100 goes to mHander, which shows a DownLineDialog.
 */
package com.zendenor.app.activity.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.zendenor.app.R;
import com.zendenor.app.widget.DownLineDialog;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left_img = null;
	/**
	 * Bound to the looper of the thread that built the activity, so the offline dialog is shown
	 * there even if onAppDownLine runs elsewhere; -100 is the only code it reacts to.
	 */
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(AboutActivity.this);
				dialog.show();
				break;
			}
		}
	};

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.about);
		setTitleBar(R.layout.title_one);
		((TextView) findViewById(R.id.title)).setText("关于我们");
		TextView version_text = (TextView) findViewById(R.id.version_text);
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		// If this package's info cannot be found, the label falls back to "v1.0" instead of
		// keeping the layout's text.
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			version_text.setText("v" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version_text.setText("v1.0");
		}

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		left_img.setVisibility(View.VISIBLE);

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		// Only the back image is handled; any other clicked id falls to default and does nothing.
		switch (v.getId()) {

		case R.id.left_img:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);

	}
}
