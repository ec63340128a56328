// Stand-in for the Easemob chat SDK (com.easemob.chat): chat options, only stored.
package com.easemob.chat;

public class EMChatOptions {
	private boolean showNotification = true;

	public void setShowNotificationInBackgroud(boolean show) {
		showNotification = show;
	}
}
