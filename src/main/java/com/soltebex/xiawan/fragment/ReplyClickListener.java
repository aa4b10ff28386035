/*
 * Marks a game's new replies as seen when tapped. If the bean has a positive reply count, the
 * count is zeroed, the name list is cleared and the bean goes to UnreadMsgManager.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.beans.GameNewMsgBean;
import com.soltebex.xiawan.manager.UnreadMsgManager;

final class ReplyClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		if (reply != null && reply.getReply_count() > 0) {
			reply.setReply_count(0);
			reply.setReply_name_list(null);
			// The static app field is set before the singleton instance is used.
			UnreadMsgManager.app = owner.fragment.app;
			UnreadMsgManager.Holder.INSTANCE.addMessage(reply);
		}
	}

	final GameNewMsgBean reply;
	final JoinedGamesFragment.JoinedGameAdapter owner;

	ReplyClickListener(JoinedGamesFragment.JoinedGameAdapter owner, GameNewMsgBean reply) {
		this.owner = owner;
		this.reply = reply;
	}
}
