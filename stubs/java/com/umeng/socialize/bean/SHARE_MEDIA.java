// Stand-in for the Umeng share SDK (com.umeng.socialize.bean): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, SINA, SMS, QQ, QZONE, EMAIL }
