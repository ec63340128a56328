// Stand-in for the Umeng share SDK (com.umeng.socialize.media): what a share carries.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
	protected String title, content, targetUrl;
	protected UMImage image;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + title + "|" + content + "|" + targetUrl + "|" + image + "]";
	}
}
