/*
 * Shows the per-game options dialog for a created-games row, with edit, delete and share entries
 * in that order. Each entry's listener is given this object, through which it can reach the row's
 * adapter, GameInfo and view holder. The dialog is stored on the fragment as dialog, replacing any
 * earlier one.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.util.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

final class GameMenuClickListener implements View.OnClickListener {

    final CreatedGamesFragment.CreatedGamesAdapter adapter;
    final GameInfo info;
    /**
     * holder is not read here; it is carried for the entry listeners that receive this object.
     */
    final ViewHolders.ViewHolder holder;

    GameMenuClickListener(CreatedGamesFragment.CreatedGamesAdapter adapter, GameInfo info, ViewHolders.ViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        List<DialogBuilder.DialogItem> items = new ArrayList<>();
        items.add(new DialogBuilder.DialogItem(adapter.fragment.getString(R.string.edit), new GameEditClickListener(this)));
        items.add(new DialogBuilder.DialogItem(adapter.fragment.getString(R.string.delete), new GameDeleteClickListener(this)));
        items.add(new DialogBuilder.DialogItem(adapter.fragment.getString(R.string.share), new GameShareClickListener(this)));
        // The dialog uses the comment string as its title.
        adapter.fragment.dialog = new DialogBuilder(adapter.fragment.activity, adapter.fragment.getString(R.string.comment), items);
        adapter.fragment.dialog.show();
    }

}
