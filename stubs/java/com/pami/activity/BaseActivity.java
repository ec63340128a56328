// Part of the replacement for the missing com.pami base library: base activity running the four hooks, with frame, dialog and toast.
package com.pami.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pami.listener.AppDownLineListener;
import com.pami.listener.AppLisntenerManager;
import com.pami.listener.HttpActionListener;
import com.pami.utils.MLog;
import com.pami.utils.ScreenManager;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, HttpActionListener, AppDownLineListener {
	protected Context mContext;
	private LinearLayout frame;
	private FrameLayout titleArea, contentArea;
	private boolean titleHidden;
	private Dialog loadingDialog;

	public abstract void initViewFromXML() throws Exception;

	public abstract void initData() throws Exception;

	public abstract void fillView() throws Exception;

	public abstract void initListener() throws Exception;

	public abstract void onAppDownLine();

	protected void fillCacheData() throws Exception {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		for (int i = 0; i < 5; i++) {
			try {
				switch (i) {
				case 0: initViewFromXML(); break;
				case 1: initData(); break;
				case 2: fillCacheData(); break;
				case 3: fillView(); break;
				default: initListener();
				}
			} catch (Exception e) {
				MLog.e("pami", getClass().getSimpleName() + " hook " + i + " failed: " + e);
				e.printStackTrace();
			}
		}
		// After the hooks, so popAllActivityExceptOne called from them spares this activity.
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLisntenerManager.getInstance().setAppDownLineListener(this);
	}

	@Override
	protected void onDestroy() {
		AppLisntenerManager m = AppLisntenerManager.getInstance();
		if (m.getAppDownLineListener() == this) {
			m.setAppDownLineListener(null);
		}
		ScreenManager.getScreenManager().popActivity(this);
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onDowLine() {
		onAppDownLine();
	}

	@Override
	public void onClick(View v) {
		onButtonClick(v);
	}

	protected void onButtonClick(View v) {
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		showToast(errorText(object));
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
	}

	protected void showToast(String msg) {
		toast(this, msg);
	}

	protected void showLoadingDialog() {
		showLoadingDialog(null);
	}

	protected void showLoadingDialog(String message) {
		loadingDialog = loadingDialog(this, loadingDialog, message);
	}

	protected void dismissDialog() {
		dismiss(loadingDialog);
	}

	protected void hideTitleBar() {
		titleHidden = true;
		if (titleArea != null) {
			titleArea.setVisibility(View.GONE);
		}
	}

	protected void setContent(int layoutResId) {
		buildFrame();
		contentArea.removeAllViews();
		getLayoutInflater().inflate(layoutResId, contentArea, true);
	}

	protected void setTitleBar(int layoutResId) {
		buildFrame();
		titleArea.removeAllViews();
		getLayoutInflater().inflate(layoutResId, titleArea, true);
		titleArea.setVisibility(titleHidden ? View.GONE : View.VISIBLE);
	}

	// Title area over content area, without ids so the app's own title views are found first.
	private void buildFrame() {
		if (frame != null) {
			return;
		}
		frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);
		titleArea = new FrameLayout(this);
		titleArea.setVisibility(titleHidden ? View.GONE : View.VISIBLE);
		contentArea = new FrameLayout(this);
		frame.addView(titleArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		frame.addView(contentArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(frame);
	}

	// The helpers below are shared with BaseFragment.
	public static String errorText(Object object) {
		return object instanceof String && ((String) object).length() > 0 ? (String) object : "网络异常，请稍后重试";
	}

	public static void toast(final Activity a, final String msg) {
		if (a == null) {
			return;
		}
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Shows the loading dialog, building it on first use; a showing dialog only gets the new text.
	public static Dialog loadingDialog(Activity a, Dialog d, String message) {
		if (a == null || a.isFinishing()) {
			return d;
		}
		if (d == null) {
			LinearLayout box = new LinearLayout(a);
			box.setOrientation(LinearLayout.VERTICAL);
			box.setGravity(Gravity.CENTER);
			int p = (int) (20 * a.getResources().getDisplayMetrics().density);
			box.setPadding(p, p, p, p);
			box.addView(new ProgressBar(a));
			TextView tv = new TextView(a);
			tv.setId(android.R.id.message);
			tv.setPadding(0, p / 2, 0, 0);
			box.addView(tv);
			d = new Dialog(a);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(box);
			d.setCanceledOnTouchOutside(false);
		}
		((TextView) d.findViewById(android.R.id.message)).setText(message == null || message.length() == 0 ? "正在加载..." : message);
		if (!d.isShowing()) {
			d.show();
		}
		return d;
	}

	public static void dismiss(Dialog d) {
		try {
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
		} catch (Exception e) {
			MLog.e("pami", "dismiss dialog: " + e);
		}
	}
}
