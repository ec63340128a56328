// Stand-in for the Umeng share SDK (com.umeng.socialize.media): share content, a value object.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
