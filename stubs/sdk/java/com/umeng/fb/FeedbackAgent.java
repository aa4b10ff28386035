/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent: hands out the default conversation, which is
 * kept in memory for the life of the process.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	private static final Conversation defaultConversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return defaultConversation;
	}
}
