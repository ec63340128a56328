/*
 * Single-method callback delivering an Android Intent; ListenerManager stores one alongside
 * receiverId.
 */
package com.zendenor.app.listenerts;

import android.content.Intent;

public interface ReceiverMessageListener {
	public void onReceive(Intent intent);
}
