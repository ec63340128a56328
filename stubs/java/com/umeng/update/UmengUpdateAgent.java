// Stand-in for the Umeng update SDK (com.umeng.update): every check answers "no update" (status 1),
// posted once to the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void forceUpdate(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onUpdateReturned(1, null);
			}
		});
	}

	/** There is never an update, so there is nothing to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
