/*
 * Copies the club's unique code to the clipboard when its control is tapped. The club is fixed
 * when the listener is built, and the adapter's activity serves as the context.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.util.AppUtil;

final class CopyUniqueCodeClickListener implements View.OnClickListener {
    final MyClubBean club;
    final MyClubActivity.MyClubAdapter adapter;

    CopyUniqueCodeClickListener(MyClubActivity.MyClubAdapter adapter, MyClubBean club) {
        this.adapter = adapter;
        this.club = club;
    }

    @Override
    public final void onClick(View v) {
        AppUtil.copyToClipboard(adapter.activity, club.getUnique_code());
    }
}
