/*
 * Grid item click handler. The clicked position indexes the fragment's cityGames list, and that
 * GameBrief's game id opens the game detail screen. The grid must stay in step with cityGames.
 */
package com.soltebex.xiawan.tab;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.util.GameUtils;

final class GameGridItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment fragment;
    GameGridItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        GameBrief game = (GameBrief) fragment.cityGames.get(position);
        GameUtils.openGameDetail(fragment.activity, game.getGame_id());
    }
}
