package com.zendenor.app.chat.bigimage;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * This is the SDK16 implementation of the SDK compatibility wrapper.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    /**
     * Call only on API 16 or later, because View.postOnAnimation does not exist before Jelly Bean.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
