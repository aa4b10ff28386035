/*
 * Opens a join list member's user page on tap, passing the uid parsed as an int and the member's
 * user type. Members with user type 3 do nothing when tapped.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.GameMember;
import com.soltebex.xiawan.util.AppUtil;

final class JoinMemberClickListener implements View.OnClickListener {
    final JoinListActivity.JoinMemberAdapter adapter;
    final GameMember member;

    JoinMemberClickListener(JoinListActivity.JoinMemberAdapter adapter,
            GameMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        if (this.member.getUser_type() != 3) {
            // parseInt throws NumberFormatException if the uid is not a plain integer.
            AppUtil.openUserIndex(adapter.context,
                    Integer.parseInt(this.member.getUid()), member.getUser_type());
        }
    }
}
