package com.zendenor.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pami.utils.MLog;
import com.zendenor.app.chat.VideoCallActivity;

/**
 * Incoming call of the chat SDK (extras "from" and "type"): a video call opens the call screen.
 * There is no voice-call screen.
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		MLog.e("yyghx", "来电【" + from + "】【" + type + "】");
		if ("video".equals(type)) {
			Intent ii = new Intent(context, VideoCallActivity.class);
			ii.putExtra("username", from);
			ii.putExtra("receive_id", from);
			ii.putExtra("isComingCall", true);
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(ii);
		}
	}
}
