// Part of the replacement for the missing com.pami base library: told when the account logged in on another device.
package com.pami.listener;

public interface AppDownLineListener {
	void onDowLine();
}
