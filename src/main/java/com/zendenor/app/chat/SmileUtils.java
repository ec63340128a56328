package com.zendenor.app.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.zendenor.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticon codes "[ee_1]" to "[ee_35]" inside message text; each stands for drawable ee_N.
 */
public class SmileUtils {

	public static final int[] EMOTICONS = { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4,
			R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10,
			R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15,
			R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20,
			R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25,
			R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30,
			R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35 };

	private static final Pattern CODE = Pattern.compile("\\[ee_(\\d{1,2})\\]");

	/** The code the emoticon picker inserts for position (0-based). */
	public static String getCode(int position) {
		return "[ee_" + (position + 1) + "]";
	}

	/** Text with every known code replaced by its image; null gives an empty Spannable. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable span = new SpannableString(text == null ? "" : text);
		Matcher m = CODE.matcher(span);
		while (m.find()) {
			int n = Integer.parseInt(m.group(1));
			if (n >= 1 && n <= EMOTICONS.length) {
				span.setSpan(new ImageSpan(context, EMOTICONS[n - 1]), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
