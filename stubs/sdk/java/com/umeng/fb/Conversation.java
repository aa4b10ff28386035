/*
 * Stand-in for the Umeng feedback SDK's conversation (FeedbackAgent.getDefaultConversation()). Replies
 * are kept in memory; there is no feedback server, so sync brings nothing new and gives the listener
 * the replies held.
 */
package com.umeng.fb;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final List<String> replies = new ArrayList<String>();

	/** Adds the user's text to the conversation (FeedBackActivity). */
	public synchronized void addUserReply(String text) {
		replies.add(text);
	}

	public synchronized void sync(SyncListener listener) {
		if (listener != null) {
			listener.onSynced(new ArrayList<String>(replies));
		}
	}
}
