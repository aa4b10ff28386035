/*
 * Reacts to red-dot count changes by rebinding the created-games adapter and, when games are
 * already listed, reloading them through refresh. onCleared does nothing.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.manager.RedDotManager;

final class CreatedGamesRedDotListener implements RedDotManager.RedDotListener {

    final CreatedGamesFragment fragment;

    CreatedGamesRedDotListener(CreatedGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCountChanged(int count) {
        // The null check lets count changes arrive before the adapter is set.
        if (fragment.adapter != null) {
            fragment.adapter.setItems(fragment.games);
        }
        if (fragment.games.size() > 0) {
            fragment.refresh();
        }
    }

    @Override
    public final void onCleared() {

    }
}
