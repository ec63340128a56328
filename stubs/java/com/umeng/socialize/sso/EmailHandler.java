// Stand-in for the Umeng share SDK (com.umeng.socialize.sso): the e-mail share handler.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
