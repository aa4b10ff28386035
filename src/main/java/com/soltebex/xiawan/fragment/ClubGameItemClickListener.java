/*
 * Item click handler for GameListFragment's list. It maps the clicked row to an entry in the
 * fragment's games list and opens that game's detail screen by its id.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.util.GameUtils;

final class ClubGameItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Read on every click, so the handler sees the games list as it is at that moment.
     */
    final GameListFragment fragment;

    ClubGameItemClickListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is the non-selectable header, so one is subtracted to index games. The
        // footer is also non-selectable, so every click lands on a game.
        String gameId = fragment.games.get(position-1).getGame_id();
        GameUtils.openGameDetail(fragment.getActivity(), gameId);
    }
}
