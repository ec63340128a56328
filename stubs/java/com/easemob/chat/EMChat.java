// Stand-in for the Easemob chat SDK (com.easemob.chat): keeps the application context that the in-process
// chat service sends its broadcasts through.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAppInited() {
		appInited = true;
	}
}
