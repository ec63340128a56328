package com.zendenor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendenor.app.activity.LoginActivity;

import java.io.File;

public class Utils {

	/** Opens the login screen; a successful login just closes it again. */
	public static void skipToLoginActivity(Context c) {
		Intent intent = new Intent(c, LoginActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	/** A remote URL as is; a local path as a "file://" URL. */
	public static String getImageUrl(String pathOrUrl) {
		if (TextUtils.isEmpty(pathOrUrl)) {
			return "";
		}
		String lower = pathOrUrl.toLowerCase();
		if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")) {
			return pathOrUrl;
		}
		return "file://" + pathOrUrl;
	}

	/** The local file of a received chat image as a "file://" URL, or "" while it is not there. */
	public static String getHXImageUrl(String localPath) {
		if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
			return "";
		}
		return "file://" + localPath;
	}
}
