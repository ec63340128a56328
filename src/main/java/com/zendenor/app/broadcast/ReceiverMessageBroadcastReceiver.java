/*
 * Handles a broadcast that carries a chat message id ("msgid") and its sender ("from"). It fetches
 * the message and the sender's conversation from EMChatManager, then checks ListenerManager. If a
 * ReceiverMessageListener is registered and ListenerManager's receiverId equals the sender, the
 * intent goes only to that listener. Otherwise it posts a system notification that opens
 * ChatActivity for the sender, then logs a summary of the message: chat type, message type,
 * status, direction and ids.
 */
package com.zendenor.app.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.chat.ChatActivity;
import com.zendenor.app.chat.SmileUtils;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.ReceiverMessageListener;

import java.util.Date;

/** 
* 检测当前有没有要接受的消息 
*/
public class ReceiverMessageBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgId = intent.getStringExtra("msgid");
		String username = intent.getStringExtra("from");
 
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		// 小心空指针
		EMConversation conversation = EMChatManager.getInstance().getConversation(username);
		ReceiverMessageListener listener = ListenerManager.getInstence().getReceiverMessageListener();
		// The listener path needs all three: a registered listener, a non-empty receiverId, and
		// that id equal to the sender. If any of them fails, the code falls through to the
		// notification.
		if(listener!=null)
		{
			String receiveId = ListenerManager.getInstence().receiverId;
			if(!TextUtils.isEmpty(receiveId))
			{
				// For example, with receiverId "alice" and a sender of "alice", only the listener
				// runs. No notification is posted and no summary is logged.
				if (receiveId.equals(username)) {
					listener.onReceive(intent);
					MLog.e("yyg", "消息【1】");
					// 如果是当前正在聊天的对象
					return;
				}

			}
			

		} 

		MLog.e("yyg", "消息【2】");
		showNotification(context, message);
		StringBuffer sb = new StringBuffer();
		message.getChatType();
		sb.append("【单聊/群聊:" + message.getChatType() + "】");
		message.getType();
		sb.append("【消息类型:" + message.getType() + "】");
		// A status outside these four adds no status text to the log.
		if (message.status == EMMessage.Status.SUCCESS)// 消息发送成功
		{
			sb.append("onReceive");
		} else if (message.status == EMMessage.Status.FAIL)// 消息发送失败
		{
			sb.append("【发送失败】");
		} else if (message.status == EMMessage.Status.CREATE)// 消息被创建
		{
			sb.append("【创建成功待发送】");
		} else if (message.status == EMMessage.Status.INPROGRESS)// 消息正在发送接收中。。。。
		{
			sb.append("【 发送/接收过程中】");
		}

		if (message.direct == EMMessage.Direct.RECEIVE)// 收到的信息
		{
			sb.append("【 这是一条接收到的消息】");
		} else// 发送出去的信息
		{
			sb.append("【 这是一条发送出去的消息】");
		}
		sb.append("  发送者的用户名:" + message.getFrom());
		sb.append("  接收者的用户名:" + message.getTo());
		sb.append("  消息时间:" + message.getMsgTime());// 单位是毫秒数
		sb.append("  消息ID:" + message.getMsgId());
		sb.append("  获取通话对象:" + message.getUserName());
		// The conversation was looked up by the intent's "from" extra, so this name comes from the
		// intent rather than from the message itself.
		sb.append("  获取通话对象[conversation]:" + conversation.getUserName());
		MLog.e("yyg","----有消息来了-->"+sb.toString());

	}
	
	

	/**
	 * Puts the extras that ChatActivity is opened with: the sender id, the nickname and face
	 * attributes (empty when absent), and chatMode, which is 1 for group chat and 0 otherwise.
	 */
	private void showNotification(Context context,EMMessage message) {
		NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Intent ii = new Intent(context,ChatActivity.class);
		ii.putExtra("receive_id", message.getFrom());
		ii.putExtra("receive_name", message.getStringAttribute("send_nickname", ""));
		ii.putExtra("receive_avatart", message.getStringAttribute("send_face", ""));
		if(message.getChatType()==EMMessage.ChatType.GroupChat)
		{
			ii.putExtra("chatMode", 1);
		}else
		{
			ii.putExtra("chatMode", 0);
		}
		
		// This default text stays for VOICE and for any type not listed below.
		String contextStr = "不认识";
		switch(message.getType())
		{
		case VOICE:// 语音消息
			break;
		case TXT: // 文本消息
		{
			// The cast depends on a TXT message having a TextMessageBody as its body.
			TextMessageBody tmb = (TextMessageBody) message.getBody();
			contextStr = tmb.getMessage();
			break;
		}
		case IMAGE: // 图片消息
			contextStr = "发来一张图片";
			break;
		case VIDEO: // 视频消息
			contextStr = "发来视频请求";
			break;
		case LOCATION: // 位置消息
			contextStr = "分享给您一个位置";
			break;
		case FILE: // 文件消息
			contextStr = "发来一个文件";
			break;
		default:
				break;
		
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new message
		// overwrites its extras and a tap opens the latest sender's chat.
		PendingIntent contentIntent = PendingIntent.getActivity(context,0,ii,PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		builder.setContentTitle(message.getStringAttribute("send_nickname", "") + "给您发来了消息");
		builder.setContentText(SmileUtils.getSmiledText(context, contextStr));
		builder.setSmallIcon(R.drawable.ic_launcher);

		// The notification time is the moment of posting, not the message's own timestamp.
		Date dd = new Date(System.currentTimeMillis());
		builder.setWhen(dd.getTime());
		builder.setTicker(SmileUtils.getSmiledText(context,message.getStringAttribute("send_nickname", "") + "给您发来了一个" + contextStr));
		// -1 equals DEFAULT_ALL, which turns on the default sound, vibration and lights.
		builder.setDefaults(-1);
		builder.setAutoCancel(true);
		Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Because the id 10001 is fixed, each new notification replaces the previous one instead
		// of stacking.
		manger.notify(10001, notification);

	}
}
