// Part of the replacement for the missing com.pami base library: request callbacks (Start, then Success or Error, then Finish).
package com.pami.listener;

public interface HttpActionListener {
	void handleActionStart(String actionName, Object object);

	void handleActionSuccess(String actionName, Object object);

	void handleActionError(String actionName, Object object);

	void handleActionFinish(String actionName, Object object);
}
