// Stand-in for the Umeng update SDK (com.umeng.update): receives the answer of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
