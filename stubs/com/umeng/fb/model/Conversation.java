/*
 * Stand-in for Umeng feedback's com.umeng.fb.model.Conversation (the feedback SDK and its service
 * are not available here). The user's replies are kept in order; sync hands the unsent ones on by
 * writing them to the Android log (there is no feedback service to send them to), marks them
 * sent and reports them; no developer replies ever arrive.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

import com.umeng.fb.SyncListener;

public class Conversation {

	private final List<Reply> replies = new ArrayList<Reply>();

	public void addUserReply(String content) {
		replies.add(new Reply(content));
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		for (Reply reply : replies) {
			if (Reply.STATUS_NOT_SENT.equals(reply.status)) {
				android.util.Log.i("UmengFeedback", reply.content);
				reply.status = Reply.STATUS_SENT;
				sent.add(reply);
			}
		}
		listener.onSendUserReply(sent);
		listener.onReceiveDevReply(new ArrayList<Reply>());
	}
}
