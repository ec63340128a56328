/*
 * Click handler for a voice message row. It plays the message's local audio file through
 * VoiceManager, or shows a toast and returns when the path is empty or the file is not on disk
 * yet.
 */
package com.zendenor.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.zendenor.app.chat.VoiceManager;

import java.io.File;

/**
 * Plays a voice message through VoiceManager, from its local file.
 */
public class VoicePlayClickListener implements View.OnClickListener {

	private EMMessage message;
	private ImageView voiceIcon;
	private Activity activity;

	// readMark, adapter and username are passed by ChatAdapter but not needed for playing
	public VoicePlayClickListener(EMMessage message, ImageView voiceIcon, ImageView readMark, BaseAdapter adapter,
			Activity activity, String username) {
		this.message = message;
		this.voiceIcon = voiceIcon;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		String url = body.getLocalUrl();
		if (TextUtils.isEmpty(url) || !new File(url).exists()) {
			Toast.makeText(v.getContext(), "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			return;
		}
		// The view's context stands in for a null activity. The last argument is true for messages
		// this user sent.
		VoiceManager.play(activity != null ? activity : v.getContext(), voiceIcon, url,
				message.direct == EMMessage.Direct.SEND);
	}
}
