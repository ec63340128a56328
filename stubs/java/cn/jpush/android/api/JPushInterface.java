// Stand-in for the JPush SDK (cn.jpush.android.api): keeps alias and tags in memory; no push message ever
// arrives. Answers are posted once to the main looper with code 0.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static String alias;
	private static Set<String> tags = new LinkedHashSet<String>();

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		final String a = alias;
		final Set<String> t = new LinkedHashSet<String>(tags);
		if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, a, t);
			}
		});
	}

	/** A null alias keeps the current one; the tags are replaced. */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		if (newAlias != null) alias = newAlias;
		tags = newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(newTags);
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}
}
