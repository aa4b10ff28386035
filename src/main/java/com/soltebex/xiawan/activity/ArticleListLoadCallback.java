/*
 * Applies a page of articles from a request code 9003 reply to ArticleListActivity. A missing or
 * failed reply shows the load-error state when no articles are held yet, and otherwise a network
 * toast. A good reply replaces the list when page is 1 or appends to it otherwise. It builds one
 * adapter row per article with toItemMap so articles and dataList stay in step, then sets the
 * footer to load-more or no-more and advances page.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ArticleBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.List;

final class ArticleListLoadCallback extends HttpCallback {
    final ArticleListActivity activity;

    ArticleListLoadCallback(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        DataObject dataObject;
        switch (response.requestCode) {
            case 9003:
                // These run before the result is checked, so a failed reply also stops the refresh
                // indicator and resets hasMore.
                activity.hasMore = true;
                activity.hideLoading();
                activity.listView.setRefreshing(false);
                if (response.result == null || !((DataObject) response.result).isOk()) {
                    if (CollectionUtils.isEmpty(activity.articles)) {
                        activity.showLoading();
                        activity.setLoadingState(2);
                    } else {
                        PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
                    }
                    // page is left unchanged here, so the next request asks for the same page
                    // again.
                    return;
                }
                dataObject = (DataObject) response.result;
                if (activity.page == 1) {
                    //首次加载或者下拉刷新的时候page为1
                    activity.dataList.clear();
                    activity.articles.clear();
                    activity.articles.addAll((List<ArticleBean>) dataObject.getData());
                    for (ArticleBean articleBean : (ArrayList<ArticleBean>) dataObject.getData()) {
                        activity.dataList.add(ArticleListActivity.toItemMap(activity, articleBean));
                    }
                    activity.adapter.notifyDataSetChanged();
                    // 此处代码是基于page的获取的处理
                    if (activity.articles.size() < activity.pageSize) {
                        // A first page shorter than pageSize marks the end. For example, 12
                        // articles with pageSize 20 show the no-more footer.
                        activity.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                    } else {
                        activity.listView.loadMoreComplete();
                    }
                } else {
                    //只是load more的时候
                    activity.articles.addAll((List<ArticleBean>) dataObject.getData());
                    for (ArticleBean articleBean : (ArrayList<ArticleBean>) dataObject.getData()) {
                        activity.dataList.add(ArticleListActivity.toItemMap(activity, articleBean));
                    }
                    activity.adapter.notifyDataSetChanged();
                    // 此处代码是基于page的获取的处理
                    if (!CollectionUtils.isEmpty((List) dataObject.getData()) && ((ArrayList) dataObject.getData()).size() >= activity.pageSize) {
                        // Only the newly fetched page is measured here, not the whole list. 20 new
                        // items with pageSize 20 keep load-more on, while 0 or 19 end it.
                        activity.listView.loadMoreComplete();
                    } else {
                        activity.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                    }
                }
                activity.updateEmptyView();
                // Incremented only after a good reply, so page names the next page to fetch.
                activity.page++;
                break;
        }
    }
}
