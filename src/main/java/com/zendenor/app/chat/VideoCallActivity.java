package com.zendenor.app.chat;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

/**
 * Video call screen: calling "receive_id" ("isComingCall" false) or answering / refusing an
 * incoming call. Media is not carried; the screen shows the call state and its duration. When the
 * caller hangs up, the call is stored as a chat message marked "is_video_call" and logged with
 * cmd 713 (status "1" answered, "0" not).
 */
public class VideoCallActivity extends BaseActivity {

	private TextView tv_call_state = null;
	private Chronometer chronometer = null;
	private View btn_hangup_call = null;
	private View ll_coming_call = null;

	private String username = null;
	private String receiveId = null;
	private boolean isComingCall = false;
	private boolean answered = false;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.activity_video_call);
		username = getIntent().getStringExtra("username");
		receiveId = getIntent().getStringExtra("receive_id");
		isComingCall = getIntent().getBooleanExtra("isComingCall", false);
		tv_call_state = (TextView) findViewById(R.id.tv_call_state);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		btn_hangup_call = findViewById(R.id.btn_hangup_call);
		ll_coming_call = findViewById(R.id.ll_coming_call);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
		((TextView) findViewById(R.id.tv_nick)).setText(username);
		tv_call_state.setText(isComingCall ? "邀请您进行视频通话" : "正在呼叫对方...");
		ll_coming_call.setVisibility(isComingCall ? View.VISIBLE : View.GONE);
		btn_hangup_call.setVisibility(isComingCall ? View.GONE : View.VISIBLE);
	}

	@Override
	public void initListener() throws Exception {
		btn_hangup_call.setOnClickListener(this);
		findViewById(R.id.btn_refuse_call).setOnClickListener(this);
		findViewById(R.id.btn_answer_call).setOnClickListener(this);
	}

	@Override
	protected void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_answer_call:
			answered = true;
			ll_coming_call.setVisibility(View.GONE);
			btn_hangup_call.setVisibility(View.VISIBLE);
			tv_call_state.setText("通话中");
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.start();
			break;
		case R.id.btn_refuse_call:
			tv_call_state.setText("已拒绝");
			finish();
			break;
		case R.id.btn_hangup_call:
			hangUp();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		hangUp();
	}

	private void hangUp() {
		chronometer.stop();
		if (!isComingCall) {
			saveCallRecord();
		}
		finish();
	}

	private void saveCallRecord() {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(answered ? "视频通话 " + chronometer.getText() : "视频通话未接通"));
		message.setReceipt(receiveId);
		message.setAttribute("is_video_call", true);
		ChatActivity.setUserAttributes(message, receiveId, username, "");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
				MLog.e("chat_log", "通话记录发送失败【" + code + "】【" + error + "】");
			}

			public void onProgress(int progress, String status) {
			}
		});
		// the caller is the company, the called party the job seeker
		new MePorvider(this, this).requestVideoRecoder("requestVideoRecoder", receiveId,
				UserInfo.getInstance().getUserid(), answered ? "1" : "0");
	}

	@Override
	public void onAppDownLine() {
		runOnUiThread(new Runnable() {
			public void run() {
				new DownLineDialog(VideoCallActivity.this).show();
			}
		});
	}
}
