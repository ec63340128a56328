// Stand-in for the Easemob chat SDK (com.easemob): connection events of the in-process chat service.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
