/*
 * Settings screen whose rows open the about, feedback and app-market pages, run a manual update
 * check and log the user out. The update check shows a spinner, registers a listener with the
 * Umeng update agent and starts a check; the listener reports the outcome and closes the spinner.
 * Logout disconnects the chat client if connected, blanks the stored profile preferences, clears
 * UserInfo and opens LoginActivity with flag 1. An offline notice is posted to mHander, which
 * shows DownLineDialog on the main thread.
 */
package com.zendenor.app.activity.me;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zendenor.app.R;
import com.zendenor.app.activity.LoginActivity;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.SystemPreferences;
import com.zendenor.app.widget.DownLineDialog;

public class SystemSettingActivity extends BaseActivity {

	private ImageView left_img = null;// 返回按钮

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.system_setting_activity_layout);

		// 标题栏
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		findViewById(R.id.appraise_app).setOnClickListener(this);
		findViewById(R.id.checkversion_linearLayout).setOnClickListener(this);
		findViewById(R.id.about_linearlayout).setOnClickListener(this);
		findViewById(R.id.feedback_linearlayout).setOnClickListener(this);
		findViewById(R.id.exit_login).setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.checkversion_linearLayout:
				// 是否更新
				loadingDialog("检查更新中！");
				break;
			case R.id.about_linearlayout: // 关于
				Intent intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.appraise_app:
				// 跳转到应用市场的本应用详情页
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				break;
			case R.id.feedback_linearlayout: // 意见反馈
				intent = new Intent(this, FeedBackActivity.class);
				startActivity(intent);
				break;
			case R.id.exit_login: // 退出登录
				// Chat logout runs only on a live connection; the preference and UserInfo clearing
				// below runs either way.
				if(EMChatManager.getInstance().isConnected()){
					EMChatManager.getInstance().logout();
				}
				// Each profile key is set to an empty string rather than removed, so later reads
				// get "" for it.
				SystemPreferences.setParam(getApplicationContext(), "companyName", "");
				SystemPreferences.setParam(getApplicationContext(), "Linkman", "");
				SystemPreferences.setParam(getApplicationContext(), "Phone", "");
				SystemPreferences.setParam(getApplicationContext(), "Email", "");
				SystemPreferences.setParam(getApplicationContext(), "Address", "");
				SystemPreferences.setParam(getApplicationContext(), "Fixtel", "");
				SystemPreferences.setParam(getApplicationContext(), "getRname", "");
				SystemPreferences.setParam(getApplicationContext(), "sex", "");
				UserInfo.getInstance().exit(this);
				intent = new Intent(this,LoginActivity.class);
				intent.putExtra("flag", 1);  //1代表退出登录
				SystemPreferences.setParam(getApplicationContext(), "iscompany", "");
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	/**
	 * 检查更新时显示的进度对话框
	 */
	ProgressDialog dialog;

	/**
	 * Each call builds a new spinner and stores it in the shared dialog field, which the update
	 * listener later dismisses; the field must be set before updataVersion runs, because the
	 * callback reads it.
	 */
	public void loadingDialog(String message) {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		dialog.show();
		int versionCode = getVersion();
		updataVersion(versionCode);
	}

	/**
	 * 检查版本
	 * 
	 * @param version_num
	 *            版本号
	 */
	private void updataVersion(int version_num) {
		// 是否提醒用户更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// Auto popup is off, so this listener alone decides what the user sees for each status.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SystemSettingActivity.this, updateInfo);
					break;
				case 1: // has no update
					SystemSettingActivity.this.showToast("当前为最新版本");
					break;
				case 2: // none wifi
					SystemSettingActivity.this.showToast("没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					SystemSettingActivity.this.showToast("连接超时,请检查网络连接");
					break;
				}
				// Dismissed after every status, including codes with no matching case.
				dialog.dismiss();
			}
		});
		// Starts the check; its result arrives in the listener registered above.
		UmengUpdateAgent.forceUpdate(this);
	}

	/**
	 * 返回当前程序版本号
	 */
	public int getVersion() {
		// Falls back to 0 if the package lookup fails.
		int i = 0;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			i = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public void onAppDownLine() {
		// Posted to the handler so the dialog is shown on the main thread whichever thread reports
		// going offline.
		mHander.sendEmptyMessage(-100);
	}

	/**
	 * Only message -100 does anything, showing DownLineDialog; other codes are ignored.
	 */
	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(SystemSettingActivity.this);
				dialog.show();
				break;
			default:
				break;
			}

		};
	};
}
