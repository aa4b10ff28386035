/*
 * Opens a member's user page on click, passing the uid parsed to int and the user type; members
 * whose type is 3 are not opened.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.GameMember;
import com.soltebex.xiawan.util.AppUtil;

final class MemberClickListener implements View.OnClickListener {
    final GameJoinDetailActivity.MemberAdapter adapter;

    final GameMember member;

    MemberClickListener(GameJoinDetailActivity.MemberAdapter adapter, GameMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        if (this.member.getUser_type() != 3) {
            // Integer.parseInt throws NumberFormatException if the uid string is not a plain
            // integer.
            AppUtil.openUserIndex(this.adapter.activity,
                    Integer.parseInt(this.member.getUid()), this.member.getUser_type());
        }
    }
}
