/*
 * Applies a page of search results to the search page when the HTTP reply arrives. A reply with
 * request code 7007 re-enables paging. A valid list then replaces the results on page 1 or is
 * appended on later pages, the footer state is set, and the page counter advances.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.gsonwrap.SearchReslut;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.AnanFooterRefreshListView;

/** 搜索结果回调 */
final class SearchResultCallback extends HttpCallback {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchResultCallback(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse2 response) {
		activity.hideLoading();
		// Replies with any other request code only hide the loading view.
		if (response.requestCode == 7007) {
			activity.hasMore = true;
			if (response.result != null) {
				DataObject dataObject = (DataObject) response.result;
				// Invalid or missing data returns with hasMore already true and page unchanged, so
				// the next load asks for the same page.
				if (!dataObject.isOk() || dataObject.getData() == null || (((SearchReslut) dataObject.getData()).getList() == null))
					return;

				if (activity.page == 1) {
					activity.results.clear();
				}
				// Any count other than pageSize ends paging: with pageSize 10, a reply of 7 items
				// shows the no-more footer, while 10 items only finishes the loading state.
				if (((SearchReslut) dataObject.getData()).getList().size() != activity.pageSize) {
					activity.resultList.setNoMoreHandler(AnanFooterRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
				} else {
					activity.resultList.finishLoading();
				}

				activity.results.addAll(((SearchReslut) dataObject.getData()).getList());
				activity.resultAdapter.notifyDataSetChanged();
				activity.resultList.setVisibility(View.VISIBLE);

				// When no results exist after this page, the loading view is shown again in state
				// 0.
				if (activity.results.isEmpty()) {
					activity.showLoading();
					activity.setLoadingState(0);
				}
				activity.page++;
			}
		}
	}
}
