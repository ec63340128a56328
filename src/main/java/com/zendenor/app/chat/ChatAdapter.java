/*
 * Binds each chat message into one reusable row layout that holds both a sent and a received
 * variant. getViews first decides whether to show a timestamp, then hides every sub-view, then
 * reveals only the pieces for the message's direction and type (text, image, voice or location).
 * Sent rows show a status mark chosen from the message status; a message with any other status is
 * sent from here. The send callbacks update that status and redraw the list, which runs getViews
 * again and picks the new marks. Images and avatars load through a shared loader, and tapping an
 * image opens a zoom screen.
 */
package com.zendenor.app.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.activity.ZoomImageActivity;
import com.zendenor.app.adapter.VoicePlayClickListener;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends PMBaseAdapter<EMMessage> {
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Set only by the five-argument constructor, which the three-argument one leaves null; it is
	 * used for received avatars, voice listeners and posting redraws to the UI thread.
	 */
	private FragmentActivity activity;

	public ChatAdapter(Context context, List<EMMessage> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	public ChatAdapter(FragmentActivity activity, List<EMMessage> mData, int layoutId, int deviceWidth,
			int deviceHeight) {
		this(activity, mData, layoutId);
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.activity = activity;
	}

	/**
	 * Order matters here: the handlers only turn views on, so hidAllView must run first or a
	 * recycled row would keep views from its previous message. The time label is set before hiding
	 * because hidAllView leaves it alone. Types other than the four handled leave the row showing
	 * at most the time.
	 */
	public void getViews(ViewHolder view, EMMessage message, int position) {
		isShowTime(view, message, position);

		hidAllView(view);

		if (message.direct == EMMessage.Direct.SEND) {

			if (message.getType() == EMMessage.Type.TXT) {
				handleSendTxtMessage(view, message);
			} else if (message.getType() == EMMessage.Type.IMAGE) {
				handleSendImageMessage(view, message);
			} else if (message.getType() == EMMessage.Type.VOICE) {
				handleSendVoiceMessage(view, message);
			} else if (message.getType() == EMMessage.Type.LOCATION) {
				handleSendLocationMessage(view, message);
			}

		} else {
			MLog.e("chat_log", "走接收消息1111");
			if (message.getType() == EMMessage.Type.TXT) {

				// The boolean attribute is_video_call defaults to false when absent; a true value
				// is passed on as 1 so the call mark is shown.
				if (message.getBooleanAttribute("is_video_call", false)) {
					handleReceiveTxtMessage(view, message, 1);
				} else {
					handleReceiveTxtMessage(view, message, 0);
				}

			} else if (message.getType() == EMMessage.Type.IMAGE) {
				handleReceiveImageMessage(view, message);

			} else if (message.getType() == EMMessage.Type.VOICE) {
				handleReceiveVoiceMessage(view, message);
			} else if (message.getType() == EMMessage.Type.LOCATION) {
				handleReceiveLocationMessage(view, message);
			}
		}
	}

	/**
	 * Received rows set no status marks. They show only the content, an optional nickname and the
	 * sender avatar, taken from the message's send_face string attribute (empty when missing).
	 */
	private void handleReceiveLocationMessage(ViewHolder view, EMMessage message) {
		final LocationMessageBody body = (LocationMessageBody) message.getBody();

		// set receive message root view
		ImageView iv_received_image = (ImageView) view.setVisible(R.id.receive_root_layout).setVisible(R.id.receive_content)
				.setVisible(R.id.iv_received_image).getView(R.id.iv_received_image);

		String url = getLocationUrl(body);
		MLog.e("chat_log", "接收到的图片【显示】:" + url);
		ImageLoaderUtils.getinstance(context).getImage(iv_received_image, url);

		// receive group chat nick name
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			// In group chats a fixed nickname string is shown, not a name read from the message.
			view.setVisible(R.id.tv_received_nick_name).setText(R.id.tv_received_nick_name, "用户昵称");
		}

		// set received head face view
		ImageView iv_received_avatar = (ImageView) view.setVisible(R.id.iv_received_avatar).getView(R.id.iv_received_avatar);
		ImageLoaderUtils.getinstance(activity).getImage(iv_received_avatar,
				message.getStringAttribute("send_face", ""));

	}

	/**
	 * Sent rows take the avatar from the current user's profile instead of from a message
	 * attribute.
	 */
	private void handleSendLocationMessage(ViewHolder view, EMMessage message) {
		final LocationMessageBody body = (LocationMessageBody) message.getBody();

		ImageView iv_send_image = (ImageView) view.setVisible(R.id.send_root_layout).setVisible(R.id.send_content)
				.setVisible(R.id.iv_send_image).getView(R.id.iv_send_image);

		ImageLoaderUtils.getinstance(context).getImage(iv_send_image, getLocationUrl(body));

		ImageView iv_send_avatar = (ImageView) view.setVisible(R.id.iv_send_avatar).getView(R.id.iv_send_avatar);
		ImageLoaderUtils.getinstance(context).getImage(iv_send_avatar, UserInfo.getInstance().getFace());
		// Same switch in every send handler: SUCCESS hides both marks, FAIL shows the failure
		// mark, and INPROGRESS shows the sending mark. Any other status starts a real send through
		// handleSendMessage, so binding a row is what sends a newly added message.
		switch (message.status) {
		case SUCCESS:
			view.setGone(R.id.send_status_mark).setGone(R.id.sending_status_mark);
			break;
		case FAIL:
			view.setGone(R.id.sending_status_mark).setVisible(R.id.send_status_mark);
			break;
		case INPROGRESS:
			view.setGone(R.id.send_status_mark).setVisible(R.id.sending_status_mark);
			break;
		default:
			handleSendMessage(message, view);
			break;
		}

	}

	private void handleReceiveVoiceMessage(ViewHolder view, EMMessage message) {
		final VoiceMessageBody body = (VoiceMessageBody) message.getBody();

		final ImageView iv_voice_received_voice = (ImageView) view.setVisible(R.id.receive_root_layout)
				.setVisible(R.id.receive_content).setVisible(R.id.iv_voice_received_voice)
				.getView(R.id.iv_voice_received_voice);

		// Each bind installs a fresh listener, replacing the one a recycled view kept from its
		// previous message. It receives this adapter and the activity.
		iv_voice_received_voice.setOnClickListener(
				new VoicePlayClickListener(message, iv_voice_received_voice, null, this, activity, null));
		// receive group chat nick name
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			view.setVisible(R.id.tv_received_nick_name).setText(R.id.tv_received_nick_name, "用户昵称");
		}

		ImageView iv_received_avatar = (ImageView) view.setVisible(R.id.iv_received_avatar).getView(R.id.iv_received_avatar);

		ImageLoaderUtils.getinstance(activity).getImage(iv_received_avatar,
				message.getStringAttribute("send_face", ""));

		// The length is shown with a trailing double quote, so a body length of 7 reads 7".
		view.setVisible(R.id.reveive_voice_play_time).setText(R.id.reveive_voice_play_time,
				new StringBuilder(String.valueOf(body.getLength())).append("\"").toString());
	}

	private void handleSendVoiceMessage(ViewHolder view, EMMessage message) {
		final VoiceMessageBody body = (VoiceMessageBody) message.getBody();

		final ImageView iv_send_voice = (ImageView) view.setVisible(R.id.send_root_layout).setVisible(R.id.send_content)
				.setVisible(R.id.iv_send_voice).getView(R.id.iv_send_voice);

		iv_send_voice
				.setOnClickListener(new VoicePlayClickListener(message, iv_send_voice, null, this, activity, null));

		ImageView iv_send_avatar = (ImageView) view.setVisible(R.id.iv_send_avatar).getView(R.id.iv_send_avatar);
		ImageLoaderUtils.getinstance(context).getImage(iv_send_avatar, UserInfo.getInstance().getFace());
		switch (message.status) {
		case SUCCESS:
			view.setGone(R.id.send_status_mark).setGone(R.id.sending_status_mark);
			// The duration label appears only after a successful send; the failed and in-progress
			// branches hide it.
			view.setVisible(R.id.send_voice_play_time).setText(R.id.send_voice_play_time,
					new StringBuilder(String.valueOf(body.getLength())).append("\"").toString());
			break;
		case FAIL:
			view.setGone(R.id.sending_status_mark).setVisible(R.id.send_status_mark).setGone(R.id.send_voice_play_time);
			break;
		case INPROGRESS:
			view.setGone(R.id.send_status_mark).setVisible(R.id.sending_status_mark).setGone(R.id.send_voice_play_time);
			break;
		default:
			handleSendMessage(message, view);
			break;
		}
	}

	private void handleReceiveImageMessage(ViewHolder view, final EMMessage message) {
		final ImageMessageBody body = (ImageMessageBody) message.getBody();
		ImageView iv_received_image = (ImageView) view.setVisible(R.id.receive_root_layout).setVisible(R.id.receive_content)
				.setVisible(R.id.iv_received_image).getView(R.id.iv_received_image);

		// Prefers a URL derived from the local file and falls back to the remote URL only when the
		// local result is empty.
		String url = Utils.getHXImageUrl(body.getLocalUrl());
		if (TextUtils.isEmpty(url)) {
			url = Utils.getImageUrl(body.getRemoteUrl());
		}
		MLog.e("chat_log", "接收到的图片【显示】:" + url);
		ImageLoaderUtils.getinstance(context).getImage(iv_received_image, url);

		// receive group chat nick name
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			view.setVisible(R.id.tv_received_nick_name).setText(R.id.tv_received_nick_name, "用户昵称");
		}

		iv_received_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The URL is recomputed at click time with the same local-then-remote rule, so it
				// reflects the body as it is when tapped. The zoom screen gets a one-item list,
				// index 0 and type 1.
				ArrayList<String> url = new ArrayList<String>();
				String urlStr = Utils.getHXImageUrl(body.getLocalUrl());
				if (TextUtils.isEmpty(urlStr)) {
					urlStr = Utils.getImageUrl(body.getRemoteUrl());
				}

				url.add(urlStr);
				Intent intent = new Intent(context, ZoomImageActivity.class);
				intent.putExtra("image_urls", url);
				intent.putExtra("image_index", 0);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});
		// set received head face view
		ImageView iv_received_avatar = (ImageView) view.setVisible(R.id.iv_received_avatar).getView(R.id.iv_received_avatar);
		ImageLoaderUtils.getinstance(activity).getImage(iv_received_avatar,
				message.getStringAttribute("send_face", ""));

	}

	private void handleSendImageMessage(ViewHolder view, final EMMessage message) {
		final ImageMessageBody body = (ImageMessageBody) message.getBody();
		ImageView iv_send_image = (ImageView) view.setVisible(R.id.send_root_layout).setVisible(R.id.send_content)
				.setVisible(R.id.iv_send_image).getView(R.id.iv_send_image);

		MLog.e("chat_log", "发送出去的图片信息：" + body.getLocalUrl());
		// For display, the local path goes through Utils.getImageUrl, while the click below passes
		// the raw local path to the zoom screen.
		ImageLoaderUtils.getinstance(context).getImage(iv_send_image, Utils.getImageUrl(body.getLocalUrl()));
		iv_send_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				ArrayList<String> url = new ArrayList<String>();
				url.add(body.getLocalUrl());
				Intent intent = new Intent(context, ZoomImageActivity.class);
				intent.putExtra("image_urls", url);
				intent.putExtra("image_index", 0);
				intent.putExtra("type", 1);
				context.startActivity(intent);

			}
		});

		// set send avatar view
		ImageView iv_send_avatar = (ImageView) view.setVisible(R.id.iv_send_avatar).getView(R.id.iv_send_avatar);
		ImageLoaderUtils.getinstance(context).getImage(iv_send_avatar, UserInfo.getInstance().getFace());
		switch (message.status) {
		case SUCCESS:
			view.setGone(R.id.send_status_mark).setGone(R.id.sending_status_mark);
			break;
		case FAIL:
			view.setGone(R.id.sending_status_mark).setVisible(R.id.send_status_mark);
			break;
		case INPROGRESS:
			view.setGone(R.id.send_status_mark).setVisible(R.id.sending_status_mark);
			break;
		default:
			handleSendMessage(message, view);
			break;
		}
	}

	private void handleReceiveTxtMessage(ViewHolder view, final EMMessage message, int isVideo) {
		TextMessageBody body = (TextMessageBody) message.getBody();

		TextView tv_received_text = (TextView) view.setVisible(R.id.receive_root_layout).setVisible(R.id.receive_content)
				.setVisible(R.id.receive_txt_layout).setVisible(R.id.tv_received_text)
				.getView(R.id.tv_received_text);

		// The text goes through SmileUtils.getSmiledText and is set as SPANNABLE so any spans it
		// returns are kept.
		Spannable span = SmileUtils.getSmiledText(context, body.getMessage());
		// 设置内容
		tv_received_text.setText(span, TextView.BufferType.SPANNABLE);

		// receive group chat nick name
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			view.setVisible(R.id.tv_received_nick_name).setText(R.id.tv_received_nick_name, "用户昵称");
		}
		// Only the flag value 1 shows the call mark; hidAllView has already hidden it for every
		// other row.
		if (isVideo == 1) {
			view.setVisible(R.id.call_receive_mark);
		}
		// set received head face view
		ImageView iv_received_avatar = (ImageView) view.setVisible(R.id.iv_received_avatar).getView(R.id.iv_received_avatar);
		ImageLoaderUtils.getinstance(activity).getImage(iv_received_avatar,
				message.getStringAttribute("send_face", ""));
	}

	private void handleSendTxtMessage(ViewHolder view, final EMMessage message) {
		TextMessageBody body = (TextMessageBody) message.getBody();

		TextView tv_send_text = (TextView) view.setVisible(R.id.send_root_layout).setVisible(R.id.send_content)
				.setVisible(R.id.tv_send_text).getView(R.id.tv_send_text);

		Spannable span = SmileUtils.getSmiledText(context, body.getMessage());
		// 设置内容
		tv_send_text.setText(span, TextView.BufferType.SPANNABLE);

		// set send avatar view
		ImageView iv_send_avatar = (ImageView) view.setVisible(R.id.iv_send_avatar).getView(R.id.iv_send_avatar);
		// Unlike the other send handlers, this one passes the avatar through Utils.getImageUrl
		// before loading.
		ImageLoaderUtils.getinstance(context).getImage(iv_send_avatar, Utils.getImageUrl(UserInfo.getInstance().getFace()));
		switch (message.status) {
		case SUCCESS:
			view.setGone(R.id.send_status_mark).setGone(R.id.sending_status_mark);
			break;
		case FAIL:
			view.setGone(R.id.sending_status_mark).setVisible(R.id.send_status_mark);
			break;
		case INPROGRESS:
			view.setGone(R.id.send_status_mark).setVisible(R.id.sending_status_mark);
			break;
		default:
			MLog.e("chat_log", "发送文本");
			handleSendMessage(message, view);
			break;
		}

	}

	/**
	 * Shows the sending mark at once, then hands the message to the chat manager. Each callback
	 * only sets message.status and asks for a full redraw. The redraw rebinds the row, and since
	 * the status is now SUCCESS, FAIL or INPROGRESS, the send handlers' switch picks the matching
	 * marks instead of sending again.
	 */
	private void handleSendMessage(final EMMessage message, final ViewHolder view) {
		view.setGone(R.id.send_status_mark).setVisible(R.id.sending_status_mark);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				MLog.e("chat_log", "发送成功");
				message.status = EMMessage.Status.SUCCESS;
				updateSendedView(message, view);
			}

			@Override
			public void onError(int code, String error) {
				MLog.e("chat_log", "发送失败");
				message.status = EMMessage.Status.FAIL;
				updateSendedView(message, view);

			}

			@Override
			public void onProgress(int progress, String status) {
				MLog.e("chat_log", "进度:" + progress + "   状态:" + status);
				message.status = EMMessage.Status.INPROGRESS;
				updateSendedView(message, view);
			}
		});
	}

	/**
	 * Posts notifyDataSetChanged through the activity so it runs on the UI thread. The message and
	 * view arguments are not read, because rebinding the whole list shows the new status.
	 */
	private void updateSendedView(final EMMessage message, final ViewHolder view) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * The time shows above the first row and above any message at least five minutes (300000 ms)
	 * after the previous one. For example, a gap of 299999 ms hides the label and 300000 ms shows
	 * it. A negative gap from out-of-order times also hides it.
	 */
	private void isShowTime(ViewHolder view, EMMessage message, int position) {
		long time = message.getMsgTime();
		if (position == 0) {
			view.setVisible(R.id.message_time).setText(R.id.message_time, Constants.FORMAT_2.format(new Date(time)));
		} else {
			// Reads mData directly, so position must index the same list the adapter is binding.
			long upTime = mData.get(position - 1).getMsgTime();
			if (time - upTime >= 1000 * 60 * 5) {
				view.setVisible(R.id.message_time).setText(R.id.message_time, Constants.FORMAT_2.format(new Date(time)));
			} else {
				view.setGone(R.id.message_time);
			}
		}
	}

	/**
	 * Resets every send and receive sub-view to gone so a recycled row starts empty; message_time
	 * is excluded because isShowTime handles it. A view id added to the layout must also be added
	 * here, or it can stay visible on rows that never set it.
	 */
	private void hidAllView(ViewHolder view) {
		view.setGone(R.id.send_root_layout).setGone(R.id.send_status_mark).setGone(R.id.sending_status_mark)
				.setGone(R.id.send_content).setGone(R.id.tv_send_text).setGone(R.id.iv_send_image)
				.setGone(R.id.iv_send_voice).setGone(R.id.send_file_layout).setGone(R.id.iv_send_avatar)
				.setGone(R.id.send_voice_play_time).setGone(R.id.receive_txt_layout)
				.setGone(R.id.call_receive_mark);

		view.setGone(R.id.receive_root_layout).setGone(R.id.iv_received_avatar).setGone(R.id.tv_received_nick_name)
				.setGone(R.id.receive_content).setGone(R.id.tv_received_text).setGone(R.id.iv_received_image)
				.setGone(R.id.iv_voice_received_voice).setGone(R.id.receive_file_layout)
				.setGone(R.id.reveive_status_mark).setGone(R.id.reveive_voice_play_time);
	}

	/**
	 * 地理位置图地址
	 */
	private String getLocationUrl(LocationMessageBody body) {
		// Builds a 300x200 static map image URL at zoom 15. Both the center and the single marker
		// use the body's coordinates, written longitude first, then latitude, and the marker style
		// points to a fixed icon URL.
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.map.baidu.com/staticimage?");
		sb.append("width=300&height=200&center=");
		sb.append(body.getLongitude());
		sb.append(",");
		sb.append(body.getLatitude());
		sb.append("&zoom=15&markers=");
		sb.append(body.getLongitude());
		sb.append(",");
		sb.append(body.getLatitude());
		sb.append("&markerStyles=-1,");
		sb.append("http://assets.example/static/de_tencent.png,-1,0,0");

		return sb.toString();
	}
}
