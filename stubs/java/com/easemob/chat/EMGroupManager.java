// Stand-in for the Easemob chat SDK (com.easemob.chat): groups; the in-process chat service has none.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Group ids of the current account: none. Fails when nobody is logged in. */
	public List<String> getGroupsFromServer() throws EaseMobException {
		if (!EMChatManager.getInstance().isConnected()) throw new EaseMobException(-1001, "未登录");
		return new ArrayList<String>();
	}

	public void loadAllGroups() {
	}
}
