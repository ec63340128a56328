// Stand-in for the Umeng share SDK (com.umeng.socialize.sso): a share platform handler; adding one only
// records it.
package com.umeng.socialize.sso;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
	/** Handlers added so far, for tests. */
	public static final List<UMSsoHandler> added = new ArrayList<UMSsoHandler>();

	public void addToSocialSDK() {
		added.add(this);
	}
}
