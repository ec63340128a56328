// Stand-in for the Easemob chat SDK (com.easemob.chat): a working in-process chat service. One process is
// one device, but every account keeps its own conversations, so a test can log in as A, send to B, then
// log in as B and read. A message that reaches the logged-in account raises its unread count and is
// announced by an ordered broadcast (extras "msgid", "from", "type") through the context given to
// EMChat.init. Callbacks are posted once to the main looper.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	// account -> peer -> conversation
	private final Map<String, Map<String, EMConversation>> stores = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions options = new EMChatOptions();
	private String currentUser;
	private boolean connected;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Hook for tests: forget every account, message and listener. */
	public static void reset() {
		instance = new EMChatManager();
	}

	public void login(final String user, String pwd, final EMCallBack callBack) {
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
			post(new Runnable() {
				public void run() {
					callBack.onError(-1005, "用户名或密码错误");
				}
			});
			return;
		}
		currentUser = user;
		connected = true;
		post(new Runnable() {
			public void run() {
				for (EMConnectionListener l : new ArrayList<EMConnectionListener>(connectionListeners)) l.onConnected();
				callBack.onSuccess();
			}
		});
	}

	public void logout() {
		connected = false;
		currentUser = null;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) return false;
		nicks.put(currentUser, nick);
		return true;
	}

	public String getNewMessageBroadcastAction() {
		return action("newmsg");
	}

	/** No call ever comes in: nothing is sent with this action. */
	public String getIncomingCallBroadcastAction() {
		return action("incomingcall");
	}

	private String action(String kind) {
		Context c = EMChat.getInstance().context;
		return "easemob." + kind + "." + (c == null ? "" : c.getPackageName());
	}

	public void addConnectionListener(EMConnectionListener l) {
		if (l != null) connectionListeners.add(l);
	}

	/** Hook for tests: the connection drops with the given code (-1014: signed in on another device). */
	public void simulateDisconnect(final int code) {
		connected = false;
		post(new Runnable() {
			public void run() {
				for (EMConnectionListener l : new ArrayList<EMConnectionListener>(connectionListeners)) l.onDisconnected(code);
			}
		});
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	private Map<String, EMConversation> store(String account) {
		String key = account == null ? "" : account;
		Map<String, EMConversation> s = stores.get(key);
		if (s == null) stores.put(key, s = new LinkedHashMap<String, EMConversation>());
		return s;
	}

	private EMConversation conversation(String account, String peer) {
		Map<String, EMConversation> s = store(account);
		EMConversation c = s.get(peer);
		if (c == null) s.put(peer, c = new EMConversation(peer));
		return c;
	}

	public EMConversation getConversation(String user) {
		return conversation(currentUser, user);
	}

	/** The current account's conversations that hold at least one message. */
	public Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
		for (EMConversation c : store(currentUser).values())
			if (c.getMsgCount() > 0) all.put(c.getUserName(), c);
		return all;
	}

	public EMMessage getMessage(String msgId) {
		if (msgId == null) return null;
		for (EMConversation c : store(currentUser).values()) {
			EMMessage m = c.find(msgId);
			if (m != null) return m;
		}
		return null;
	}

	/**
	 * Adds the message to the conversation with its receiver (unless already there) and, once posted,
	 * marks it sent and stores a received copy in the receiver's account.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callBack) {
		if (!connected || TextUtils.isEmpty(message.getTo())) {
			message.status = EMMessage.Status.FAIL;
			post(new Runnable() {
				public void run() {
					if (callBack != null) callBack.onError(-2, connected ? "没有接收者" : "未连接聊天服务器");
				}
			});
			return;
		}
		message.from = currentUser;
		message.direct = EMMessage.Direct.SEND;
		EMConversation c = getConversation(message.getTo());
		if (!c.getAllMessages().contains(message)) c.getAllMessages().add(message);
		message.status = EMMessage.Status.INPROGRESS;
		post(new Runnable() {
			public void run() {
				message.status = EMMessage.Status.SUCCESS;
				receive(message.getTo(), message.receivedCopy());
				if (callBack != null) callBack.onSuccess();
			}
		});
	}

	/**
	 * Hook for tests: a message from another user reaches the current account. It is stored as received
	 * and announced by the new-message broadcast; the stored copy is returned.
	 */
	public EMMessage deliverIncoming(String from, EMMessage message) {
		message.from = from;
		message.to = currentUser;
		final EMMessage m = message.receivedCopy();
		post(new Runnable() {
			public void run() {
				receive(m.getTo(), m);
			}
		});
		return m;
	}

	private void receive(String account, EMMessage m) {
		EMConversation c = conversation(account, m.getFrom());
		c.getAllMessages().add(m);
		c.unread++;
		Context ctx = EMChat.getInstance().context;
		if (connected && TextUtils.equals(account, currentUser) && ctx != null) {
			Intent i = new Intent(getNewMessageBroadcastAction());
			i.putExtra("msgid", m.getMsgId());
			i.putExtra("from", m.getFrom());
			i.putExtra("type", m.getType().ordinal());
			ctx.sendOrderedBroadcast(i, null);
		}
	}

	private void post(Runnable r) {
		handler.post(r);
	}
}
