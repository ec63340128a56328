package com.zendenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zendenor.app.activity.LoginActivity;
import com.zendenor.app.http.HttpJsonProvider;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.LocationManager;
import com.zendenor.server.AppServer;
import com.zendenor.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** The tests' one helper: the replacement server, the main looper, launching screens and clicks. */
public class AppDriver {
	public static AppServer server;

	/** Starts a fresh replacement server, points the app's HTTP at it and forgets the last test's user. */
	public static AppServer startServer() {
		if (server != null) {
			server.stop();
		}
		server = AppServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("http.nonProxyHosts", "");
		UserInfo.userInfo = null;
		ReflectionHelpers.setStaticField(LocationBean.class, "instance", null);
		ReflectionHelpers.setStaticField(LocationManager.class, "intance", null);
		return server;
	}

	/** Sends one command to the server as the app would, and returns the reply. */
	public static String post(String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.jobs.example/api/app.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		Scanner in = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8");
		return in.useDelimiter("\\A").hasNext() ? in.next() : "";
	}

	/** A new account made through the server's code and register commands; returns its id. */
	public static String register(String phone, String password, String iscompany) throws Exception {
		post("cmd", "203", "phone", phone);
		return post("cmd", "202", "phone", phone, "pword", password, "iscompany", iscompany, "code", server.getCode(phone))
				.replaceAll("(?s).*\"userid\":\"([^\"]*)\".*", "$1");
	}

	/** The server's stored user with that phone, or null. */
	public static Store.Rec user(String phone) {
		for (Store.Rec u : server.getStore().users.values()) {
			if (u.s("phone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** Registers the account and logs it in through the login screen. */
	public static void login(String phone, String password, String iscompany) throws Exception {
		register(phone, password, iscompany);
		Activity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.phone, phone);
		type(login, R.id.password, password);
		click(login, R.id.btn_login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UserInfo.getInstance().isLoging();
			}
		});
	}

	/** Runs the main looper, letting time pass, until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Lets the requests in flight come back and the looper settle. */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		for (int i = 0; i < 20 || busy() && System.currentTimeMillis() < end; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(15);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether requests or image loads are still running on the app's worker threads. */
	private static boolean busy() {
		return ((ThreadPoolExecutor) ReflectionHelpers.getStaticField(HttpJsonProvider.class, "POOL")).getActiveCount()
				+ ((ThreadPoolExecutor) ReflectionHelpers.getStaticField(ImageLoaderUtils.class, "POOL")).getActiveCount() > 0;
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Opens the screen an intent names, as the platform would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	public static void click(Activity activity, int id) throws Exception {
		click(activity.findViewById(id));
	}

	public static void click(View view) throws Exception {
		view.performClick();
		settle();
	}

	/** A view of a dialog fragment that the activity shows under the tag. */
	public static View dialogView(Activity activity, String tag, int id) {
		DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentByTag(tag);
		return dialog.getView().findViewById(id);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Saves what the activity shows as target/screens/NAME.png. */
	public static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
	/** Hands the result the picker finished with back to the caller that started it with that intent. */
	public static void returnResult(Activity caller, Intent started, Activity picker) throws Exception {
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
	}

	/** Position of the first row of the list that shows the text, or -1. */
	public static int rowShowing(android.widget.AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			java.util.ArrayList<View> found = new java.util.ArrayList<View>();
			list.getAdapter().getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return i;
			}
		}
		return -1;
	}

	public static void tapRow(Activity activity, int listId, String text) throws Exception {
		tapRow(activity.getWindow().getDecorView(), listId, text);
	}

	/** Taps the row of the list (by id in the root) that shows the text. */
	public static void tapRow(View root, int listId, String text) throws Exception {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root.findViewById(listId);
		int i = rowShowing(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		settle();
	}

	/** The view of the activity's fragment of that class. */
	public static View fragmentView(Activity activity, Class<?> cls) {
		for (android.support.v4.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	/** Taps the form's row, taps the rows showing the texts in the picker it opens ("确定" after them when confirm), and returns the picker's answer to the form. */
	public static void pick(Activity form, View row, int listId, boolean confirm, String... texts) throws Exception {
		click(row);
		Intent started = nextStarted(form);
		Activity picker = open(started);
		for (String t : texts) {
			tapRow(picker, listId, t);
		}
		if (confirm) {
			click(picker, R.id.right_txt);
		}
		returnResult(form, started, picker);
	}

	/** Writes the resume fields a complete resume needs through cmd 603 (it then waits for review). */
	public static void completeResume(String usid) throws Exception {
		post("cmd", "603", "usid", usid, "name", "王小明", "sex", "男", "age", "20", "tall", "175", "school", "北京大学",
				"profess", "数学", "phone", "13800000000");
	}

	/** Saves a one-colour image and adds it to the device's image store, as the media scanner would; returns its path. */
	public static String putImage(String name, int color) throws Exception {
		ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		Cursor row = store.query(store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(0));
		row.close();
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
