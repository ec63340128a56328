package com.zendenor.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pami.fragment.BaseFragment;
import com.zendenor.app.R;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.LoadDataOneCallback;

/**
 * Page "图文详情" of the goods detail: shows the rich-text content the detail screen passes in.
 */
public class MerchandiseBottomOneFragment extends BaseFragment implements LoadDataOneCallback {

	private TextView content_tv = null;
	// kept so content that arrives before the view exists is shown once it does
	private String content = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.merchandise_bottom_one_fragment_layout, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		ListenerManager.getInstence().setLoadDataOneCallback(this);
		content_tv = (TextView) getView().findViewById(R.id.content_tv);
		showContent();
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
	}

	@Override
	public void onOneCallback(String mi) {
		content = mi;
		showContent();
	}

	private void showContent() {
		if (content_tv != null) {
			content_tv.setText(content == null ? "" : Html.fromHtml(content));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ListenerManager.getInstence().setLoadDataOneCallback(null);
	}
}
