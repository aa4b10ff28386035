/*
 * Handles each page of the club list for request code 8002. It stops the refresh and loading
 * indicators, then on success either replaces the list with the first page or appends a later
 * page. It then advances pageIndex and uses the page size to decide whether more can be loaded. A
 * non-OK status shows the loading view in state 2.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.FanrRefreshListView;

import java.util.List;

final class MyClubListCallback extends HttpCallback {
    final MyClubActivity activity;

    MyClubListCallback(MyClubActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
        case 8002:
            List<MyClubBean> data;
            activity.clubListView.setRefreshing(false);
            activity.hideLoading();
            // canLoadMore was cleared by MyClubLoadMoreListener before the request. It is set
            // again here and cleared once more below if the page is short.
            activity.canLoadMore = true;
            if (response.result != null) {
                DataObject<List<MyClubBean>> d = (DataObject<List<MyClubBean>>) response.result;
                if (d.isOk()) {
                    data = d.getData();
                    // pageIndex 1 marks a fresh load, so the list is replaced rather than appended
                    // to.
                    if (activity.pageIndex == 1) {
                        if (data.size() > 0) {
                            // The returned list becomes clubList itself, so later appends and
                            // removals change that same object.
                            activity.clubList = data;
                            activity.clubAdapter.setItems(activity.clubList);
                            activity.emptyView.setVisibility(View.GONE);
                            activity.clubListView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty first page clears the old list in place and shows the empty
                            // view instead of the list.
                            activity.clubList.clear();
                            activity.clubAdapter.setItems(activity.clubList);
                            activity.showEmptyView();
                        }

                    } else {
                        activity.clubList.addAll(data);
                        activity.clubAdapter.setItems(activity.clubList);
                    }
                    // Example: with pageSize 10, a first page of 10 items moves pageIndex to 2 and
                    // leaves loading on. A following page of 4 items turns further loads off and
                    // shows the no-more footer.
                    activity.pageIndex++;
                    // a short page means there is nothing more to load
                    if (data.size() != activity.pageSize) {
                        activity.canLoadMore = false;
                        activity.clubListView
                                .setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                    } else {
                        activity.clubListView.loadMoreComplete();
                    }
                } else {
                    // A non-OK status leaves the list untouched. A null result changes nothing
                    // beyond the indicators reset above.
                    activity.showLoading();
                    activity.setLoadingState(2);
                }
            }
            break;
        default:
            break;
        }
    }
}
