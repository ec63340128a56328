/*
 * Drives the chat feature end to end under Robolectric against the replacement server from
 * AppDriver. Users are registered or logged in, the ConnetionService is started by hand, and
 * screens are launched and tapped through AppDriver's helpers. The EMChatManager used here can be
 * reset, can simulate a disconnect and can deliver incoming messages. That lets each test check
 * the conversation store, the list rows, the registered receivers, the offline dialog and the
 * notifications. Tests are independent only because setUp rebuilds that shared state first.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pami.listener.AppLisntenerManager;
import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.activity.me.MeMessageManagerActivity;
import com.zendenor.app.broadcast.CallReceiver;
import com.zendenor.app.broadcast.ReceiverMessageBroadcastReceiver;
import com.zendenor.app.chat.ChatActivity;
import com.zendenor.app.chat.ChatLocationActivity;
import com.zendenor.app.chat.ConnetionService;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.MeMessageManagerBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.widget.DownLineDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Chat: messages, the message list, the connection service and new-message notifications (J37, J46, J47). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Two accounts with one password: in j37 A sends and B receives; j46 and j47 log in as A only.
	 */
	private static final String A = "13800000001", B = "13800000002", PW = "123456";

	@Before
	public void setUp() {
		// Restarts the server, empties the chat manager's conversations and connection, and drops
		// the ListenerManager singleton so nothing from the previous test reaches this one.
		startServer();
		EMChatManager.reset();
		ReflectionHelpers.setStaticField(ListenerManager.class, "instance", null);
	}


	/** Starts the chat connection service as MainActivity does. */
	private void startService(Intent intent) throws Exception {
		// create runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and start
		// id 1; the intent may be null, as j37 and j47 pass, and settle then drains the work the
		// service queued.
		Robolectric.buildService(ConnetionService.class, intent).create().startCommand(0, 1);
		settle();
	}

	/**
	 * A ListView only creates its row views during layout, so without this measure and layout
	 * getChildAt would return null; the 480 by 2000 box is tall enough for every row these tests
	 * read.
	 */
	private ListView list(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	private String rowText(ListView list, int position, int id) {
		// getChildAt counts header views too, so data position 0 is child getHeaderViewsCount();
		// this also assumes the row is on screen, which the tall layout in list ensures.
		return ((TextView) list.getChildAt(position + list.getHeaderViewsCount()).findViewById(id)).getText().toString();
	}

	@Test
	public void j37_textAndLocationReachThePeersListAndChat() throws Exception {
		// B must exist on the server before A can address it, and its userid is read back from the
		// server's record to fill receive_id.
		register(B, PW, "0");
		String bId = user(B).s("userid");
		login(A, PW, "0");
		startService(null);
		Activity chat = launch(ChatActivity.class, new Intent().putExtra("receive_id", bId).putExtra("receive_name", B));
		type(chat, R.id.et_sendmessage, "你好");
		click(chat, R.id.btn_send);
		click(chat, R.id.btn_more);
		click(chat, R.id.btn_location);
		// The location button starts the picker, whose nearby-place list fills later, so the test
		// waits until it has at least one entry before confirming with right_txt.
		final Activity picker = open(nextStarted(chat));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) picker.findViewById(R.id.location_listview)).getCount() > 0;
			}
		});
		click(picker, R.id.right_txt);
		// Robolectric does not return a finished activity's result by itself, so the picker's
		// result code and intent are handed to the chat screen here, as if it had come back from
		// ChatLocationActivity.
		shadowOf(chat).receiveResult(new Intent(chat, ChatLocationActivity.class), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		settle();
		// The last message in the conversation with B is the location, and it must have reached
		// SUCCESS, not just been queued.
		assertEquals(EMMessage.Status.SUCCESS, EMChatManager.getInstance().getConversation(bId).getLastMessage().status);
		ListView sent = list(chat, R.id.chat_content_lv);
		settle();
		// Child 1 after the headers is the second message, the location, whose preview image must
		// have been set.
		assertNotNull(((ImageView) sent.getChildAt(1 + sent.getHeaderViewsCount()).findViewById(R.id.iv_send_image)).getDrawable());

		// A logs out before B logs in, so B's message list is built from B's own conversations.
		UserInfo.getInstance().exit(chat);
		login(B, PW, "0");
		Activity messages = launch(MeMessageManagerActivity.class, new Intent());
		ListView rows = list(messages, R.id.message_list);
		assertEquals(1, rows.getCount());
		assertEquals("[位置]", rowText(rows, 0, R.id.message_content));
		assertEquals(A, rowText(rows, 0, R.id.message_nickname));
		// One conversation row with A, whose content is the last message, the location, and whose
		// unread count 2 covers both the text and the location.
		assertEquals(2, ((MeMessageManagerBean) rows.getItemAtPosition(0)).getUnreadNum());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity opened = open(nextStarted(messages));
		ListView talk = list(opened, R.id.chat_content_lv);
		assertEquals("你好", rowText(talk, 0, R.id.tv_received_text));
		// Opening the conversation from the list marks it read, so the unread count drops from 2
		// to 0.
		assertEquals(0, EMChatManager.getInstance().getConversation(user(A).s("userid")).getUnreadMsgCount());
	}

	@Test
	public void j46_serviceLogsInRegistersReceiversAndAnotherDeviceBringsTheOfflineDialog() throws Exception {
		login(A, PW, "0");
		Activity main = launch(MainActivity.class, new Intent());
		// MainActivity asks for the service on launch; that same intent is passed in so the
		// service starts the way the app starts it.
		startService(shadowOf(main).getNextStartedService());
		assertTrue(EMChatManager.getInstance().isConnected());
		assertEquals(user(A).s("userid"), EMChatManager.getInstance().getCurrentUser());
		boolean call = false, message = false;
		// Each registered receiver is checked, and both flags must end up true, so one receiver of
		// each type is enough.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			call |= w.broadcastReceiver instanceof CallReceiver;
			message |= w.broadcastReceiver instanceof ReceiverMessageBroadcastReceiver;
		}
		assertTrue(call && message);
		// MainActivity itself is the listener that is told when the account goes offline.
		assertSame(main, AppLisntenerManager.getInstance().getAppDownLineListener());
		EMChatManager.getInstance().simulateDisconnect(-1014);
		settle();
		// The first disconnect with this code shows a DownLineDialog.
		DownLineDialog dialog = (DownLineDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		EMChatManager.getInstance().simulateDisconnect(-1014);
		settle();
		// After that dialog is dismissed, the same disconnect again shows no new dialog, so the
		// latest dialog is still the first one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void j47_messageFromAnotherChatIsNotifiedAndTheNotificationOpensIt() throws Exception {
		login(A, PW, "0");
		startService(null);
		// Sender 77 has no chat screen open, so this message has to show up as a notification.
		EMChatManager.getInstance().deliverIncoming("77", text("在吗"));
		settle();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(10001);
		// The title is built from the message's send_nickname attribute and the text is the
		// message body, both set by text below.
		assertEquals("小王给您发来了消息", shadowOf(n).getContentTitle().toString());
		assertEquals("在吗", shadowOf(n).getContentText().toString());
		// The notification's pending intent, opened directly, leads to a chat that already lists
		// the message.
		Activity chat = open(shadowOf(n.contentIntent).getSavedIntent());
		assertEquals("在吗", rowText(list(chat, R.id.chat_content_lv), 0, R.id.tv_received_text));

		nm.cancelAll();
		EMChatManager.getInstance().deliverIncoming("77", text("你好"));
		settle();
		// With that chat open, a second message from 77 posts no notification and is appended as
		// row 1 instead.
		assertEquals(0, shadowOf(nm).size());
		assertEquals("你好", rowText(list(chat, R.id.chat_content_lv), 1, R.id.tv_received_text));
	}

	/**
	 * Builds a text message carrying the send_nickname and send_face attributes that the receiving
	 * side reads for the sender's name and picture; deliverIncoming hands it in as if it came from
	 * the given user.
	 */
	private EMMessage text(String s) {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody(s));
		m.setAttribute("send_nickname", "小王");
		m.setAttribute("send_face", "");
		return m;
	}
}
