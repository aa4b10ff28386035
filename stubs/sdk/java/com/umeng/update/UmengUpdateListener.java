/* Stand-in for the Umeng update SDK's result listener (see UmengUpdateAgent). */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
