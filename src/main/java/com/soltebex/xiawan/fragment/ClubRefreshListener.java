package com.soltebex.xiawan.fragment;

final class ClubRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ClubListFragment fragment;

    @Override
    public final void onRefresh() {
        // Pull-to-refresh calls loadClubs directly, as the retry listener does.
        fragment.loadClubs();
    }

    ClubRefreshListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
