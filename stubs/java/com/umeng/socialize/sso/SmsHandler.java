// Stand-in for the Umeng share SDK (com.umeng.socialize.sso): the text message share handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
