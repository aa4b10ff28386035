/*
 * List item click handler. It looks up the GameBrief at the clicked position in the fragment's
 * schoolGames list and opens its detail screen by game id. The list and schoolGames must stay in
 * step.
 */
package com.soltebex.xiawan.tab;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.util.GameUtils;

final class GameListItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment fragment;

    GameListItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameBrief game = (GameBrief) fragment.schoolGames.get(position);
        GameUtils.openGameDetail(fragment.activity, game.getGame_id());

    }
}
