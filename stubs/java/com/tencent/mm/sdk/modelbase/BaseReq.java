// Stand-in for the messaging-app SDK (com.tencent.mm.sdk.modelbase): a request to the messaging app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
