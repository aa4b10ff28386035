/*
 * Handles the club list response for request code 8001 and merges each page into
 * ClubListFragment's clubs list. A failed result shows either the loading view or a toast,
 * depending on whether any clubs are already listed. A good result replaces the list on page 1 or
 * appends clubs not yet present on later pages, then advances page. It re-arms needsReload, which
 * ClubLoadMoreListener clears before each request, and turns it off again when a short page shows
 * no more data remains.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ClubBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.List;

final class ClubHttpCallback extends HttpCallback {
    final ClubListFragment fragment;

    @Override
    public final void onResponse(HttpResponse2 httpRequest) {
        // Only request code 8001 is acted on; any other code leaves the fragment untouched.
        switch (httpRequest.requestCode) {
            case 8001:
                fragment.listView.setRefreshing(false);
                fragment.showContent();
                // Set before the result is examined, so even a failed request allows the next
                // load-more attempt.
                fragment.needsReload = true;
                if (httpRequest.result != null) {
                    DataObject data = (DataObject)httpRequest.result;
                    if (!data.isOk()) {
                        if (CollectionUtils.isEmpty(fragment.clubs)) {
                            fragment.showLoading();
                            // With no clubs yet, a failure goes to the loading view with progress
                            // state 2; with clubs already shown, they stay and only a toast
                            // appears.
                            fragment.setLoadingProgress(2);
                        } else {
                            PoastToast.createToast(fragment.activity,
                                    R.string.toast_network_unavailable).show();
                        }
                        // Leaves the switch, so after a failure the page is not advanced and the
                        // list is not changed.
                        break;
                    }
                    List<ClubBean> items = (List)data.getData();
                    if (fragment.page == 1) {

                        // 如果第一页没数据显示为空
                        if (items.size() > 0) {
                            fragment.clubs = items;
                        } else {
                            fragment.clubs.clear();
                        }
                    } else {
                        for (ClubBean item : items) {
                            // Later pages skip clubs already present by ClubBean equality, so
                            // overlap between pages does not duplicate rows.
                            if (!fragment.clubs.contains(item)) {
                                fragment.clubs.add(item);
                            }
                        }
                    }
                    fragment.adapter.setItems(fragment.clubs);
                    ClubListFragment.updateListBackground(fragment);
                    fragment.page++;
                    // A page whose size differs from pageSize ends paging: with pageSize 20, a
                    // reply of 7 items sets the no-more footer and keeps needsReload false, while
                    // 20 items just completes the load and waits for the next scroll.
                    if (items.size() != fragment.pageSize) {
                        fragment.needsReload = false;
                        fragment.listView
                                .setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                    } else {
                        fragment.listView.loadMoreComplete();
                    }
                }
                break;
        }
    }

    ClubHttpCallback(ClubListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
