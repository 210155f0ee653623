/*
 * Stand-in for Umeng feedback's com.umeng.fb.SyncListener (the feedback SDK is not available
 * here): what Conversation.sync reports back.
 */
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {

	void onReceiveDevReply(List<Reply> replyList);

	void onSendUserReply(List<Reply> replyList);
}
