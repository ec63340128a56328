/*
 * Setters collect the share title, content, link, image and reserved text before the dialog is
 * shown, and the saved-state bundle keeps them across fragment recreation. On a tap, the pressed
 * button is mapped to its platform by index, and everything is handed to a new UmengShare.
 */
package com.zendenor.app.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zendenor.app.R;
import com.zendenor.app.umeng.UmengShare;

/**
 * Share targets; a tap shares the set title, content and link through UmengShare and closes.
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * BUTTONS and PLATFORMS are parallel arrays: button i shares on platform i, so both must keep
	 * the same order and length.
	 */
	private static final int[] BUTTONS = { R.id.btn_weixin, R.id.btn_pyq, R.id.btn_email, R.id.btn_qq, R.id.btn_qzon,
			R.id.btn_sms };
	private static final int[] PLATFORMS = { UmengShare.UMENGSHARE_WEIXIN, UmengShare.UMENGSHARE_WEIXINCIRCLE,
			UmengShare.UMENGSHARE_EMAIL, UmengShare.UMENGSHARE_QQ, UmengShare.UMENGSHARE_QZONE,
			UmengShare.UMENGSHARE_MESSAGE };

	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String bitmapUrl;
	private String reserved;

	/**
	 * Fragments are recreated through the no-argument constructor, which is why the values travel
	 * in the bundle rather than in constructor arguments.
	 */
	public ShareDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores what onSaveInstanceState wrote under the same keys; a first creation has no
		// bundle and keeps the values from the setters.
		if (savedInstanceState != null) {
			shareTitle = savedInstanceState.getString("shareTitle");
			shareContent = savedInstanceState.getString("shareContent");
			shareUrl = savedInstanceState.getString("shareUrl");
			bitmapUrl = savedInstanceState.getString("bitmapUrl");
			reserved = savedInstanceState.getString("reserved");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("shareTitle", shareTitle);
		outState.putString("shareContent", shareContent);
		outState.putString("shareUrl", shareUrl);
		outState.putString("bitmapUrl", bitmapUrl);
		outState.putString("reserved", reserved);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_layout, container, false);
		// Window features must be requested before the dialog gets content, and the fragment's
		// view is set on the dialog only after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		for (int id : BUTTONS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == v.getId()) {
				// reserved goes in as the title suffix, bitmapUrl as the image (empty: launcher icon)
				new UmengShare(getActivity()).sharePlatform(PLATFORMS[i], shareTitle, shareContent, shareUrl, reserved,
						bitmapUrl);
			}
		}
		dismiss();
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
}
