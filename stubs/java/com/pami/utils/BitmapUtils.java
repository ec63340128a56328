// Part of the replacement for the missing com.pami base library: lean decoding of drawable resources.
package com.pami.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	public static Bitmap creatBitmap(Context c, int drawableResId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(c.getResources(), drawableResId, opts);
	}
}
