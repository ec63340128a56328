// Stand-in for the Umeng share SDK (com.umeng.socialize.media): text message share content, a value object.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
