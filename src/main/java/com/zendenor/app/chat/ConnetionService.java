/*
 * Keeps the app logged in to the Easemob chat server with the userid and chat password from
 * UserInfo. Once logged in, it registers receivers for incoming calls and new messages and adds a
 * connection listener. onStartCommand first registers this service with ListenerManager. It logs
 * in only when both credentials are non-empty and the client is not yet connected; if already
 * connected it goes straight to registerListener. A successful login loads groups and
 * conversations, then registers. onConnection starts a fresh login.
 */
package com.zendenor.app.chat;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.pami.listener.AppDownLineListener;
import com.pami.listener.AppLisntenerManager;
import com.pami.utils.MLog;
import com.zendenor.app.broadcast.CallReceiver;
import com.zendenor.app.broadcast.ReceiverMessageBroadcastReceiver;
import com.zendenor.app.listenerts.HXConnectionListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.UserInfo;

public class ConnetionService extends Service implements HXConnectionListener {
	
	// 接收消息广播接收器
	private ReceiverMessageBroadcastReceiver msgReceiver = null;
	
	private CallReceiver callReceiver = null;
	 
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	MLog.e("yyghx", "环信是否已经连接：" + EMChatManager.getInstance().isConnected());
    	MLog.e("yyghx", "环信连接用户名：" + UserInfo.getInstance().getUserid());
    	MLog.e("yyghx", "环信连接密码：******");
    	
    	ListenerManager.getInstence().setConnectionListener(this);
    	if (!TextUtils.isEmpty(UserInfo.getInstance().getUserid()) && !TextUtils.isEmpty(UserInfo.getInstance().getChatpass())) {
    		if (!EMChatManager.getInstance().isConnected()) {
    			connectionEase(UserInfo.getInstance().getUserid(), UserInfo.getInstance().getChatpass());
    		} else {
    			registerListener();
    			MLog.e("yyghx", "环信已经登录 直接注册监听");
    		}
    	}
        // Returns the superclass's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 登陆环信
     * @param userName 环信用户名
     * @param password 环信密码
     */
    public void connectionEase(String userName, String password) {
    	// Repeats the connection check so that any caller of this public method skips a second
    	// login when already connected.
    	if (EMChatManager.getInstance().isConnected()) {
			registerListener();
			MLog.e("yyghx", "环信已经登录 直接注册监听");
			return;
		} else {
			MLog.e("yyghx", "开始登录环信:【用户名:" + userName + "】【密码:******】");
			connection(userName, password);
		}
    }
    
	private void connection(String userName, String password) {
		// Login runs asynchronously, and its outcome arrives through the EMCallBack below.
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			
			// 登陆成功
			@Override
			public void onSuccess() {
				 try {
						// Groups are fetched from the server before the locally stored groups and
						// conversations are loaded.
						EMGroupManager.getInstance().getGroupsFromServer(); 
						// 登录成功之后，获取数据
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						// 更新用户昵称
						EMChatManager.getInstance().updateCurrentUserNick(UserInfo.getInstance().getUsername());
						
						registerListener();
						MLog.e("yyghx", "登陆聊天服务器成功！");
					} catch (EaseMobException e) {
						MLog.e("yyghx", "登录环信出现异常。");
						e.printStackTrace();
						// Listeners are still registered when loading fails, because the login
						// itself has already succeeded.
						registerListener();
					}
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				// Nothing is registered on failure, and no retry happens here. Another login
				// happens only through onConnection or a new start of the service.
				MLog.e("yyghx", "登陆聊天服务器失败！【" + code + "】【" + message + "】");
			}
		});
	}
	
	private void registerListener() {
		// 1.注册来电广播监听
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}
		// The call receiver is created once and reused. The message receiver and connection
		// listener below are registered only once.
		getApplication().registerReceiver(callReceiver, callFilter);
		
		MLog.e("yyghx", "注册接收消息的广播");
		// 2.注册消息监听
		// 注册消息receiver
		if (msgReceiver == null) {
			msgReceiver = new ReceiverMessageBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Sets the priority this receiver gets among receivers of the same new-message
			// broadcast.
			intentFilter.setPriority(3);
			registerReceiver(msgReceiver, intentFilter);

			// 设置连接监听
			EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
		}
		
		// 设置通知不提示
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);

		// 通知环信sdk应用已初始化完成
		EMChat.getInstance().setAppInited();
	}

	/**
	 * Because of the msgReceiver null check, registerListener adds one instance of this listener
	 * per service instance.
	 */
	private class MyConnectionListener implements EMConnectionListener {

		/**
		 * Counts the -1014 disconnects seen by this listener instance.
		 */
		int num = 0;
		
		@Override
		public void onConnected() {
			
		}

		// 监听环信sdk的处理
		@Override
		public void onDisconnected(int error) {
			// -1014：帐号在其他设备登陆
			if (error == -1014) {
				num++;
				MLog.e("yyghx", "环信在其他地方登陆");
				// The offline callback fires only for this listener's first -1014 disconnect.
				// Disconnects with other codes do not affect it.
				if (num <= 1) {
					AppDownLineListener listener = AppLisntenerManager.getInstance().getAppDownLineListener();
					if (listener != null) {
						listener.onDowLine();
					}
				}
			}
		}
	}

	@Override
	public void onConnection() {
		// Calls connection directly and bypasses the connected check in connectionEase.
		connection(UserInfo.getInstance().getUserid(), UserInfo.getInstance().getChatpass());
	}

}
