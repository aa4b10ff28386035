/*
 * Applies hot-game list responses to GamesHotFragment. Request code 7001 carries the list: a
 * non-empty result replaces fragment.games, an empty one clears it and shows state 0, and a failed
 * one shows state 2. Request code 22 only ends the refresh and uncovers an empty grid.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.gsonwrap._GameList;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

import java.util.List;

final class HotGamesCallback extends HttpCallback {

    final GamesHotFragment fragment;

    HotGamesCallback(GamesHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
            case 7001:
                fragment.gridView.setRefreshing(false);
                // The loading view is hidden only if it was covering an empty grid; the branches
                // below may show it again.
                if (fragment.games.size() == 0) {
                    fragment.showContent();
                }
                // A null result leaves the spinner stopped and the view as set above.
                if (response.result != null) {
                    DataObject resp = (DataObject) response.result;
                    if (resp.isOk()) {
                        List<GameBrief> games = ((_GameList) resp.getData()).getList();
                        if (games != null && games.size() > 0) {
                            // The fetched list object becomes the fragment's list, so the adapter
                            // is rebound to it.
                            fragment.games = games;
                            fragment.adapter.setItems(fragment.games);
                        } else {
                            // Clearing the list and rebinding empties the grid before the empty
                            // state 0 covers it.
                            fragment.games.clear();
                            fragment.adapter.setItems(fragment.games);
                            fragment.showLoading();
                            fragment.setLoadingProgress(0);
                        }
                    } else {
                        fragment.showLoading();
                        fragment.setLoadingProgress(2);
                    }
                }
                break;
            case 22:
                fragment.gridView.setRefreshing(false);
                if (fragment.games.size() == 0) {
                    fragment.showContent();
                }
                break;
        }
    }
}
