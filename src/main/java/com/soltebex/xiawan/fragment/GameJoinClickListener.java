/*
 * Opens GameJoinDetailActivity for the game bound to a created-games row, passing its GameInfo as
 * "game_info". If the row's new-message record has unread joins, the join count is zeroed first
 * and the updated record is passed to UnreadMsgManager.addMessage.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.GameJoinDetailActivity;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameNewMsgBean;
import com.soltebex.xiawan.manager.UnreadMsgManager;

final class GameJoinClickListener implements View.OnClickListener {

    final CreatedGamesFragment.CreatedGamesAdapter adapter;
    final GameNewMsgBean comment;
    final GameInfo info;

    GameJoinClickListener(CreatedGamesFragment.CreatedGamesAdapter adapter, GameNewMsgBean comment, GameInfo info) {
        this.adapter = adapter;
        this.comment = comment;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // Only a positive join count triggers the update; the comment count in the same record is
        // left as it is.
        if (comment != null && comment.getJoin_count() > 0) {
            comment.setJoin_count(0);
            // The static app field is filled before the Holder instance is used, as in
            // GameCommentClickListener.
            UnreadMsgManager.app = adapter.fragment.app;
            UnreadMsgManager.Holder.INSTANCE.addMessage(comment);
        }
        Intent intent = new Intent(adapter.fragment.activity, GameJoinDetailActivity.class);
        intent.putExtra("game_info", info);
        adapter.fragment.startActivity(intent);
    }
}
