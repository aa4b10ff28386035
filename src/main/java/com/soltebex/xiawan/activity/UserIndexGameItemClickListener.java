/*
 * Opens the detail screen of a game tapped in the user's game list, identified by its game id.
 */
package com.soltebex.xiawan.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.util.GameUtils;

final class UserIndexGameItemClickListener implements AdapterView.OnItemClickListener {
    UserIndexGameItemClickListener(UserIndexActivity activity) {
        this.activity = activity;
    }

    final UserIndexActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are offset by one from games, so position 1 opens games.get(0).
        GameUtils.openGameDetail((Context) activity, activity.games.get(position - 1).getGame_id());
    }
}
