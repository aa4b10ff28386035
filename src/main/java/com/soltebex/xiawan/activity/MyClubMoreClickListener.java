/*
 * Builds and shows the options dialog for one club row. It offers a delete entry for some
 * relations, then quit and share for every club. Each entry's listener receives this object, so it
 * can reach the club, the adapter and the popup.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.util.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

final class MyClubMoreClickListener implements View.OnClickListener {
    final MyClubBean club;
    final MyClubActivity.MyClubAdapter adapter;
    final ViewHolders.ViewHolder popup;

    MyClubMoreClickListener(MyClubActivity.MyClubAdapter adapter, MyClubBean club,
            ViewHolders.ViewHolder popup) {
        this.adapter = adapter;
        this.club = club;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // Order of insertion is the order shown, so delete, when present, comes first.
        final List<DialogBuilder.DialogItem> items = new ArrayList<DialogBuilder.DialogItem>();
        // only these relations may delete the club
        if (club.getRelation() == 3 || club.getRelation() == 1) {
            items.add(new DialogBuilder.DialogItem(adapter.activity.getString(
                    R.string.delete), new DeleteClubItemListener(this)));
        }
        items.add(new DialogBuilder.DialogItem(adapter.activity.getString(R.string.quit),
                new QuitClubItemListener(this)));
        items.add(new DialogBuilder.DialogItem(adapter.activity.getString(R.string.share),
                new ShareClubItemListener(this)));
        // A new DialogBuilder is created on every click and stored on the adapter, replacing any
        // earlier one.
        adapter.dialogBuilder = new DialogBuilder(
                adapter.activity, adapter.activity.getString(R.string.hint), items);
        adapter.dialogBuilder.show();
    }
}
