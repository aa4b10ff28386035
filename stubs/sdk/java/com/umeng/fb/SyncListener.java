/* Stand-in for the Umeng feedback SDK's sync listener (Conversation.sync); the app passes null. */
package com.umeng.fb;

import java.util.List;

public interface SyncListener {
	void onSynced(List<String> replies);
}
