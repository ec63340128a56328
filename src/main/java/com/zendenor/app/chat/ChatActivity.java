/*
 * Chat screen over the SDK conversation with receive_id. mData is the window of conversation
 * messages that ChatAdapter draws, oldest first. initData loads the newest page, onRefresh
 * prepends the page before the first row, and addNewMessages appends unseen messages on resume and
 * on each onReceive. sendMessage builds an outgoing message carrying the user attributes and
 * appends it; text, album images, locations and recordings from the press-to-speak button all pass
 * through it. The emoticon and more panels are shown one at a time.
 */
package com.zendenor.app.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.pami.activity.BaseActivity;
import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.activity.SelectPictureActivity;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.ReceiverMessageListener;
import com.zendenor.app.models.ImageItem;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.widget.ChatListView;
import com.zendenor.app.widget.DownLineDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with "receive_id". Shows the last messages of the conversation (older ones on
 * pull-down) and sends text, emoticons, album images, voice and locations. New rows start in
 * status CREATE; ChatAdapter sends them when it draws them.
 */
public class ChatActivity extends BaseActivity implements ReceiverMessageListener, ChatListView.OnRefreshListener {

	/**
	 * Request codes that tell the picture and location results apart in onActivityResult.
	 */
	private static final int REQUEST_PICTURE = 1;
	private static final int REQUEST_LOCATION = 2;
	/**
	 * Rows loaded at start and on each pull-down.
	 */
	private static final int PAGE_SIZE = 20;

	private ChatListView chat_content_lv = null;
	private EditText et_sendmessage = null;
	private ImageView btn_set_mode_voice = null;
	private View btn_press_to_speak = null;
	private ViewGroup ll_face_container = null;
	private View more = null;
	private View recording_container = null;
	private TextView recording_hint = null;

	/**
	 * 1 marks outgoing messages as group chat; any other value leaves the SDK's default chat type.
	 */
	private int chatMode = 0;
	private String receiveId = null;
	private String receiveName = null;
	private String receiveAvatar = null;
	private EMConversation conversation = null;
	/**
	 * Shared with ChatAdapter, which draws it; every change is followed by notifyDataSetChanged.
	 */
	private List<EMMessage> mData = new ArrayList<EMMessage>();
	private ChatAdapter adapter = null;

	/**
	 * Non-null only between a successful start and the next stop, which is how stopRecording knows
	 * that a recording is running.
	 */
	private MediaRecorder recorder = null;
	private File voiceFile = null;
	private long recordStart = 0;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.chat_activity_layout);
		chatMode = getIntent().getIntExtra("chatMode", 0);
		receiveId = getIntent().getStringExtra("receive_id");
		receiveName = getIntent().getStringExtra("receive_name");
		receiveAvatar = getIntent().getStringExtra("receive_avatart");

		((TextView) findViewById(R.id.title)).setText(receiveName);
		findViewById(R.id.left_img).setVisibility(View.VISIBLE);
		chat_content_lv = (ChatListView) findViewById(R.id.chat_content_lv);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_set_mode_voice = (ImageView) findViewById(R.id.btn_set_mode_voice);
		btn_press_to_speak = findViewById(R.id.btn_press_to_speak);
		ll_face_container = (ViewGroup) findViewById(R.id.ll_face_container);
		more = findViewById(R.id.more);
		recording_container = findViewById(R.id.recording_container);
		recording_hint = (TextView) findViewById(R.id.recording_hint);
	}

	@Override
	public void initData() throws Exception {
		conversation = EMChatManager.getInstance().getConversation(receiveId);
		// Opening the chat clears the conversation's unread count.
		conversation.resetUnreadMsgCount();
		List<EMMessage> all = conversation.getAllMessages();
		// With 50 messages, from is 30 and rows 30 to 49 are shown. With 12, from is 0, all rows
		// are shown and pull-down stays off.
		int from = Math.max(0, all.size() - PAGE_SIZE);
		mData.addAll(all.subList(from, all.size()));
		chat_content_lv.setIsRefresh(from > 0);
		adapter = new ChatAdapter(this, mData, R.layout.chat_item, MyApplication.getInstance().getDiaplayWidth(),
				MyApplication.getInstance().getDiaplayHeight());
	}

	@Override
	public void fillView() throws Exception {
		chat_content_lv.setAdapter(adapter);
		// Starts scrolled to the newest message.
		chat_content_lv.setSelection(chat_content_lv.getCount() - 1);
	}

	@Override
	public void initListener() throws Exception {
		// Each of these ids is handled in onButtonClick.
		int[] buttons = { R.id.left_img, R.id.btn_send, R.id.btn_set_mode_voice, R.id.iv_emoticons_checked,
				R.id.btn_more, R.id.btn_picture, R.id.btn_location, R.id.btn_video };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		chat_content_lv.setOnRefreshListener(this);
		btn_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startRecording();
					break;
				case MotionEvent.ACTION_MOVE:
					// sliding above the button cancels on release
					recording_hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
					break;
				case MotionEvent.ACTION_UP:
					// getY is relative to the button, so releasing at or below its top edge sends
					// the recording and releasing above it discards it.
					stopRecording(event.getY() >= 0);
					break;
				case MotionEvent.ACTION_CANCEL:
					stopRecording(false);
					break;
				}
				// Consuming the down event keeps the move and up events coming to this button.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration lasts from here to onPause and is keyed by receiveId.
		ListenerManager.getInstence().setReceiverMessageListener(this, receiveId);
		// messages that arrived while the screen was hidden went to the notification
		if (conversation != null) {
			addNewMessages();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ListenerManager.getInstence().setReceiverMessageListener(null, null);
		// Leaving the screen mid-recording discards the file.
		stopRecording(false);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.btn_send:
				String text = et_sendmessage.getText().toString();
				// Whitespace-only input is not sent; other text is sent untrimmed.
				if (!TextUtils.isEmpty(text.trim())) {
					sendMessage(EMMessage.Type.TXT, new TextMessageBody(text));
					et_sendmessage.setText("");
				}
				break;
			case R.id.btn_set_mode_voice:
				// The press-to-speak button's visibility marks the mode. If it was hidden, the
				// screen switches to voice and shows the keyboard icon for switching back.
				boolean toVoice = btn_press_to_speak.getVisibility() != View.VISIBLE;
				btn_press_to_speak.setVisibility(toVoice ? View.VISIBLE : View.GONE);
				et_sendmessage.setVisibility(toVoice ? View.GONE : View.VISIBLE);
				btn_set_mode_voice.setImageResource(toVoice ? R.drawable.chatting_setmode_keyboard
						: R.drawable.chatting_setmode_voice_btn);
				break;
			case R.id.iv_emoticons_checked:
				// The grid is built only on first open and kept for later opens.
				if (ll_face_container.getChildCount() == 0) {
					addEmoticonGrid();
				}
				togglePanel(ll_face_container, more);
				break;
			case R.id.btn_more:
				togglePanel(more, ll_face_container);
				break;
			case R.id.btn_picture:
				startActivityForResult(new Intent(this, SelectPictureActivity.class), REQUEST_PICTURE);
				break;
			case R.id.btn_location:
				startActivityForResult(new Intent(this, ChatLocationActivity.class), REQUEST_LOCATION);
				break;
			case R.id.btn_video:
				Intent intent = new Intent(this, VideoCallActivity.class);
				intent.putExtra("username", receiveName);
				intent.putExtra("receive_id", receiveId);
				intent.putExtra("isComingCall", false);
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			MLog.e("chat_log", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Hides the other panel first, then flips this one. With the more panel open, tapping
	 * emoticons closes it and opens the grid; tapping again closes the grid.
	 */
	private void togglePanel(View show, View hide) {
		hide.setVisibility(View.GONE);
		show.setVisibility(show.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** A grid of the emoticons; a tap inserts the code at the cursor. */
	private void addEmoticonGrid() {
		List<Integer> icons = new ArrayList<Integer>();
		// Icons are added in array order, so a grid position equals the array index that getCode
		// receives.
		for (int id : SmileUtils.EMOTICONS) {
			icons.add(id);
		}
		GridView grid = (GridView) getLayoutInflater().inflate(R.layout.expression_gridview, ll_face_container, false);
		grid.setAdapter(new PMBaseAdapter<Integer>(this, icons, R.layout.row_expression) {
			@Override
			public void getViews(ViewHolder holder, Integer icon, int position) {
				holder.setImage(R.id.iv_expression, icon);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart is -1 without a cursor, so the text is then inserted at the
				// start.
				int start = Math.max(0, et_sendmessage.getSelectionStart());
				et_sendmessage.getText().insert(start,
						SmileUtils.getSmiledText(ChatActivity.this, SmileUtils.getCode(position)));
			}
		});
		ll_face_container.addView(grid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns here and leaves the more panel open.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_PICTURE) {
			@SuppressWarnings("unchecked")
			ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("images");
			if (images != null) {
				for (ImageItem item : images) {
					// The full image is used when its path is set and the file exists, otherwise
					// the thumbnail. An item with neither path set is skipped.
					String path = TextUtils.isEmpty(item.getImagePath()) || !new File(item.getImagePath()).exists()
							? item.getThumbnailPath() : item.getImagePath();
					if (!TextUtils.isEmpty(path)) {
						sendMessage(EMMessage.Type.IMAGE, new ImageMessageBody(new File(path)));
					}
				}
			}
		} else if (requestCode == REQUEST_LOCATION) {
			// Missing coordinates default to 0.
			sendMessage(EMMessage.Type.LOCATION, new LocationMessageBody(data.getStringExtra("address"),
					data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0)));
		}
		more.setVisibility(View.GONE);
	}

	private void sendMessage(EMMessage.Type type, MessageBody body) {
		EMMessage message = EMMessage.createSendMessage(type);
		message.addBody(body);
		message.setReceipt(receiveId);
		if (chatMode == 1) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		setUserAttributes(message, receiveId, receiveName, receiveAvatar);
		mData.add(message);
		adapter.notifyDataSetChanged();
		chat_content_lv.setSelection(chat_content_lv.getCount() - 1);
	}

	/**
	 * The six attributes every message carries: the sender (own user) and the receiver. The message
	 * list and the notifications read them without defaults.
	 */
	public static void setUserAttributes(EMMessage message, String receiveId, String receiveName, String receiveFace) {
		UserInfo user = UserInfo.getInstance();
		String[] values = { "send_userid", user.getUserid(), "send_nickname", user.getUsername(), "send_face",
				user.getFace(), "receive_userid", receiveId, "receive_nickname", receiveName, "receive_face",
				receiveFace };
		// Keys and values alternate, so i steps by 2. At i = 0, "send_userid" gets the user's id.
		// A null value, such as a missing avatar, is stored as an empty string, so every key is
		// always present.
		for (int i = 0; i < values.length; i += 2) {
			message.setAttribute(values[i], values[i + 1] == null ? "" : values[i + 1]);
		}
	}

	private void startRecording() {
		// Without the microphone permission it asks for it and returns. recorder stays null, so
		// the matching stopRecording does nothing, and the user must press again once the
		// permission is granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			showToast("录音需要麦克风权限");
			return;
		}
		try {
			File dir = new File(getFilesDir(), "voice");
			dir.mkdirs();
			// Each recording gets its own file under files/voice, named by the start time in
			// milliseconds.
			voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: source, output format, encoder, output file,
			// prepare, then start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			recordStart = System.currentTimeMillis();
			recording_hint.setText("手指上滑，取消发送");
			recording_container.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			// Releasing and clearing the recorder on failure makes the coming stopRecording return
			// at once.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			showToast("录音失败");
		}
	}

	private void stopRecording(boolean send) {
		if (recorder == null) {
			return;
		}
		recording_container.setVisibility(View.GONE);
		// Whole seconds, rounded down: 1999 ms gives 1 and is sent, while 900 ms gives 0 and is
		// too short.
		int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
		try {
			// stop throws when nothing usable was captured; such a recording is then discarded.
			recorder.stop();
		} catch (Exception e) {
			send = false;
		}
		recorder.release();
		// Cleared before sending, so a second call, such as the one from onPause, returns early.
		recorder = null;
		if (send && seconds < 1) {
			showToast("录音时间太短");
			send = false;
		}
		if (send) {
			sendMessage(EMMessage.Type.VOICE, new VoiceMessageBody(voiceFile, seconds));
		} else {
			// Discarded recordings do not stay on disk.
			voiceFile.delete();
		}
	}

	@Override
	public void onRefresh() {
		List<EMMessage> all = conversation.getAllMessages();
		// The first shown row is found in the full list by message id. If it is missing, first
		// becomes 0 and nothing older is added; an empty mData starts from the end.
		int first = mData.isEmpty() ? all.size() : Math.max(0, indexOf(all, mData.get(0)));
		// Example: with first at 30, from is 10, rows 10 to 29 are prepended and pull-down stays
		// on. With first at 15, from is 0 and pull-down turns off.
		int from = Math.max(0, first - PAGE_SIZE);
		mData.addAll(0, all.subList(from, first));
		chat_content_lv.setIsRefresh(from > 0);
		chat_content_lv.refreshComplete();
		adapter.notifyDataSetChanged();
		// first - from is the number of rows added, so the row that was on top before stays on
		// top.
		chat_content_lv.setSelection(first - from);
	}

	@Override
	public void onReceive(Intent intent) {
		addNewMessages();
	}

	/** Appends the conversation's messages that are newer than the first row and not shown yet. */
	private void addNewMessages() {
		conversation.resetUnreadMsgCount();
		List<EMMessage> all = conversation.getAllMessages();
		// Scanning starts at the first shown row, so older messages not yet paged in are never
		// appended at the end.
		int from = mData.isEmpty() ? 0 : Math.max(0, indexOf(all, mData.get(0)));
		boolean added = false;
		for (int i = from; i < all.size(); i++) {
			// The id check skips rows already shown, such as messages sent from this screen. With
			// rows 30 to 49 shown and 52 messages in all, only 50 and 51 are appended.
			if (indexOf(mData, all.get(i)) < 0) {
				mData.add(all.get(i));
				added = true;
			}
		}
		if (added) {
			adapter.notifyDataSetChanged();
			chat_content_lv.setSelection(chat_content_lv.getCount() - 1);
		}
	}

	/**
	 * Matches by message id, so the list need not hold the same object.
	 */
	private static int indexOf(List<EMMessage> list, EMMessage message) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMsgId().equals(message.getMsgId())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onAppDownLine() {
		// The dialog is created on the UI thread, whatever thread calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				new DownLineDialog(ChatActivity.this).show();
			}
		});
	}
}
