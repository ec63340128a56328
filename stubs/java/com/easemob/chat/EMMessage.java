// Stand-in for the Easemob chat SDK (com.easemob.chat): one chat message of the in-process chat service.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public enum Direct { SEND, RECEIVE }

	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

	public enum ChatType { Chat, GroupChat }

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	public Status status = Status.CREATE;
	public Direct direct = Direct.SEND;
	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	String from, to;
	private String msgId = String.valueOf(ids.incrementAndGet());
	private long msgTime = System.currentTimeMillis();
	private Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Type type) {
		this.type = type;
	}

	/** A new outgoing message from the current account, status CREATE. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.from = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	/** The copy that the peer's store receives: new id, direction RECEIVE, status SUCCESS. */
	EMMessage receivedCopy() {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		m.chatType = chatType;
		m.body = body;
		m.from = from;
		m.to = to;
		m.msgTime = msgTime;
		m.attributes = new HashMap<String, Object>(attributes);
		return m;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	/** The peer: the receiver of a sent message, the sender of a received one. */
	public String getUserName() {
		return direct == Direct.SEND ? to : from;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object v = attributes.get(key);
		if (v == null) throw new EaseMobException("attribute " + key + " not found");
		return v.toString();
	}

	public String getStringAttribute(String key, String def) {
		Object v = attributes.get(key);
		return v == null ? def : v.toString();
	}

	public boolean getBooleanAttribute(String key, boolean def) {
		Object v = attributes.get(key);
		return v instanceof Boolean ? (Boolean) v : def;
	}
}
