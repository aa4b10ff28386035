/*
 * The search icon in the hot-games title bar opens GameSearchActivity with a plain intent, using
 * the activity captured in onAttach as the context.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.GameSearchActivity;

final class GameSearchClickListener implements View.OnClickListener {

    final GamesHotFragment fragment;

    GameSearchClickListener(GamesHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.activity4, GameSearchActivity.class);
        fragment.startActivity(intent);
    }
}
