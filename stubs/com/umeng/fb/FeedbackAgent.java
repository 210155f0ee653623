/*
 * Stand-in for Umeng feedback's com.umeng.fb.FeedbackAgent (the feedback SDK and its service are
 * not available here): hands out the app's one default conversation.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private static Conversation defaultConversation;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		if (defaultConversation == null) {
			defaultConversation = new Conversation();
		}
		return defaultConversation;
	}
}
