/*
 * Opens GameCommentActivity for the game bound to a created-games row, passing its GameInfo as
 * "game_info". If the row's new-message record has unread comments, the count is zeroed first and
 * the updated record is passed to UnreadMsgManager.addMessage.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.GameCommentActivity;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameNewMsgBean;
import com.soltebex.xiawan.manager.UnreadMsgManager;

final class GameCommentClickListener implements View.OnClickListener {

    final CreatedGamesFragment.CreatedGamesAdapter adapter;
    final GameNewMsgBean comment;
    final GameInfo info;

    GameCommentClickListener(CreatedGamesFragment.CreatedGamesAdapter adapter, GameNewMsgBean comment, GameInfo info) {
        this.adapter = adapter;
        this.comment = comment;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // Only a positive count triggers the update, so a click with nothing unread leaves the
        // manager alone.
        if (comment != null && comment.getComment_count() > 0) {
            comment.setComment_count(0);
            // The static app field is filled before the Holder instance is used;
            // GameJoinClickListener does the same.
            UnreadMsgManager.app = adapter.fragment.app;
            UnreadMsgManager.Holder.INSTANCE.addMessage(comment);
        }
        Intent intent = new Intent(adapter.fragment.activity, GameCommentActivity.class);
        intent.putExtra("game_info", info);
        adapter.fragment.startActivity(intent);
    }
}
