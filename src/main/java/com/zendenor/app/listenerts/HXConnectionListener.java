/*
 * No-argument callback with one method; ListenerManager stores one implementation.
 */
package com.zendenor.app.listenerts;

public interface HXConnectionListener {
	public void onConnection();
}
