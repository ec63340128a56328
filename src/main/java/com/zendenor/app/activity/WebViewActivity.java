/*
 * Shows one web page. initViewFromXML finds the title, back icon, progress bar and WebView.
 * initData enables JavaScript and ties the progress bar to load progress, and fillView loads the
 * URL. The views must therefore be found before the other two steps run.
 */
package com.zendenor.app.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.zendenor.app.R;
import com.zendenor.app.widget.DownLineDialog;

/**
 * Shows the page of "contentUrl" under the "title" extra. Back goes back in the page history
 * first.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webview = null;
	private ProgressBar progressBar = null;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.web_view);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		ImageView left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		// The click reaches onButtonClick, where the back icon closes the screen at once and skips
		// the page history.
		left_img.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initData() throws Exception {
		webview.getSettings().setJavaScriptEnabled(true);
		// links open inside this screen
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar shows while loading and hides once progress reaches 100.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public void fillView() throws Exception {
		webview.loadUrl(getIntent().getStringExtra("contentUrl"));
	}

	@Override
	public void initListener() throws Exception {
	}

	@Override
	protected void onButtonClick(View v) {
		if (v.getId() == R.id.left_img) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onAppDownLine() {
		// The dialog is created on the UI thread, whatever thread calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				new DownLineDialog(WebViewActivity.this).show();
			}
		});
	}
}
