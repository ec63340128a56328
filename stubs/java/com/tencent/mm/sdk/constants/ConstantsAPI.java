// Stand-in for the messaging-app SDK (com.tencent.mm.sdk.constants): request/response types.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;
}
