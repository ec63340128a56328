// Stand-in for the Umeng share SDK (com.umeng.socialize.media): a share image, a resource id or a URL;
// nothing is loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private int resId;
	private String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url != null ? url : "res:" + resId;
	}
}
