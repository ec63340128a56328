// Stand-in for the Umeng share SDK (com.umeng.socialize.weixin.media): share content, a value object.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {
	public void setShareMedia(UMImage image) {
		this.image = image;
	}
}
