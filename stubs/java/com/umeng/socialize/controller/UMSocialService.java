// Stand-in for the Umeng share SDK (com.umeng.socialize.controller): nothing can be shared, so every post
// reports a failure code (40000).
// onStart and onComplete are posted once to the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final String descriptor;
	private BaseShareContent shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia = content;
	}

	public void postShare(Context context, final SHARE_MEDIA media, final SocializeListeners.SnsPostListener listener) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(media, 40000, new SocializeEntity(descriptor));
			}
		});
	}
}
