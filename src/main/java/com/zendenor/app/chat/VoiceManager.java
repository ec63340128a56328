/*
 * Plays one chat voice message at a time through static state shared by every caller: a single
 * MediaPlayer and a single animated ImageView. play picks the outgoing or incoming frame animation
 * from isTo, prepares voiceUrl synchronously and starts it. If a clip is already playing, play
 * stops it first and then calls itself again. When a clip finishes or is stopped, the static icon
 * is restored and the view reference is cleared. puasePlay and startPlay act on the current
 * player, so play must have created one first.
 */
package com.zendenor.app.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.pami.utils.MLog;
import com.zendenor.app.R;

public class VoiceManager {

	private static Context MContext = null;

	/**
	 * True from the start of play until the clip completes, stopPlayVoice runs or play fails.
	 */
	private static boolean is_paly = false;

	private static MediaPlayer mp = null;

	// 播放动画资源对象
	private static AnimationDrawable animationDrawable = null;

	// 正在播放动画的View
	private static ImageView mPlayAnimView = null;

	// 是否为发送方的语音
	private static boolean mIsTO = false;

	// voiceUrl 可以是网络地址或本地文件路径
	public static void play(Context context, ImageView playAnimView,
			String voiceUrl, boolean isTo) {
		try {

			mIsTO = isTo;

			MContext = context;

			MLog.e("yyg", "----------play方法-----" + is_paly);

			// stopPlayVoice sets is_paly to false. The recursive call in the else branch therefore
			// takes this branch, so the recursion is at most one level deep.
			if (!is_paly) {

				// 将正在播放动画的View存入临时变量
				mPlayAnimView = playAnimView;

				// 将是否播放状态从false改为true，表示正在播放动画
				is_paly = true;

				// 设置动画资源
				if (!isTo) {
					animationDrawable = (AnimationDrawable) MContext
							.getResources().getDrawable(
									R.drawable.voice_from_icon);
				} else {
					animationDrawable = (AnimationDrawable) MContext
							.getResources().getDrawable(
									R.drawable.voice_to_icon);
				}

				// 设置动画资源
				mPlayAnimView.setImageDrawable(animationDrawable);
				// 开始播放动画
				animationDrawable.start();

				// 已经拿到播放动画资源，现在需要的是播放音乐资源了
				// 音频播放 -- 系统框架
				if (mp != null) {
					// Releases the previous player before a new one replaces it.
					mp.release();
				}
				mp = new MediaPlayer();
				mp.setDataSource(voiceUrl);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {

						// The player is left in place here. Only stopPlayVoice or a failed play
						// sets mp to null.
						is_paly = false;

						// 将动画文件停止播放
						animationDrawable.stop();

						// 播放结束，恢复静态语音图标
						if (mIsTO) {
							mPlayAnimView
									.setImageResource(R.drawable.chatto_voice_playing_f3);
						} else {
							mPlayAnimView
									.setImageResource(R.drawable.chatfrom_voice_playing_f3);
						}

						// 释放View的Resource
						mPlayAnimView.clearAnimation();
						mPlayAnimView = null;

					}
				});
				// prepare blocks until the source is ready, which includes buffering when voiceUrl
				// is a network address.
				mp.prepare();
				mp.start();

			} else {
				// 正在播放语音
				stopPlayVoice();
				play(context, playAnimView, voiceUrl, isTo);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			// Resets the state so the next play starts fresh. The view keeps whatever drawable was
			// last set on it.
			is_paly = false;
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			if (mp != null) {
				mp.release();
				mp = null;
			}
		}

	}

	// 暂停播放
	public static void puasePlay() {
		// Needs mp to be non-null: after play has created a player and before stopPlayVoice or a
		// failed play clears it.
		mp.pause();
	}

	// 重新播放
	public static void startPlay() {
		mp.start();
	}

	// 停止播放
	public static void stopPlayVoice() {
		// 将是否播放状态设置成false
		is_paly = false;

		// 恢复静态语音图标
		if (mIsTO) {
			mPlayAnimView
					.setImageResource(R.drawable.chatto_voice_playing_f3);
		} else {
			mPlayAnimView
					.setImageResource(R.drawable.chatfrom_voice_playing_f3);
		}

		// A released player cannot be reused, which is why mp is set to null below.
		mp.stop();
		mp.release();
		// 释放View的Resource
		mPlayAnimView.clearAnimation();
		mPlayAnimView = null;
		mp = null;
	}

}
