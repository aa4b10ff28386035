package com.soltebex.xiawan.fragment;

final class ClubRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ClubListFragment fragment;

    @Override
    public final void onRefresh() {
        // Pull-to-refresh calls loadClubs directly, not refreshClubs as the menu does.
        fragment.loadClubs();
    }

    ClubRefreshListener(ClubListFragment clublistfragment) {
        fragment = clublistfragment;
    }
}
