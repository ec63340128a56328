// Part of the replacement for the missing com.pami base library: base fragment running the four hooks once its view exists.
package com.pami.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pami.activity.BaseActivity;
import com.pami.listener.HttpActionListener;
import com.pami.utils.MLog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpActionListener {
	private Dialog loadingDialog;

	public abstract void initViewFromXML() throws Exception;

	public abstract void initData() throws Exception;

	public abstract void fillView() throws Exception;

	public abstract void initListener() throws Exception;

	// Runs after onCreateView and before onResume, again each time the view is recreated.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		for (int i = 0; i < 4; i++) {
			try {
				switch (i) {
				case 0: initViewFromXML(); break;
				case 1: initData(); break;
				case 2: fillView(); break;
				default: initListener();
				}
			} catch (Exception e) {
				MLog.e("pami", getClass().getSimpleName() + " hook " + i + " failed: " + e);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroyView() {
		dismissDialog();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		dismissDialog();
		super.onDestroy();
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
		showToast(BaseActivity.errorText(object));
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
	}

	protected void showToast(String msg) {
		BaseActivity.toast(getActivity(), msg);
	}

	protected void showLoadingDialog() {
		showLoadingDialog(null);
	}

	protected void showLoadingDialog(String message) {
		loadingDialog = BaseActivity.loadingDialog(getActivity(), loadingDialog, message);
	}

	protected void dismissDialog() {
		BaseActivity.dismiss(loadingDialog);
		loadingDialog = null;
	}
}
