// Stand-in for the messaging-app SDK (com.tencent.mm.sdk.modelbase): an answer of the messaging app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
