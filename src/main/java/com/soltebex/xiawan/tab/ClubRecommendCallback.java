/*
 * Applies the recommended-club reply to the recommend fragment's club list, panel and adapter,
 * then refreshes the fragment's empty state.
 */
package com.soltebex.xiawan.tab;

import android.view.View;

import com.soltebex.xiawan.beans.ClubRecommendList;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class ClubRecommendCallback extends HttpCallback {

	ClubRecommendCallback(RecommendFragment fragment) {
		tabFragment = fragment;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
		tabFragment.onRequestFinished();
		// On success the list is replaced and the panel shows only if the new list is non-empty.
		// On a null or failed result the old clubs stay, and the panel hides only if there are
		// none.
		if (null != response.result && ((DataObject) response.result).isOk()) {
			DataObject dataObject = (DataObject) response.result;
			tabFragment.clubs.clear();
			tabFragment.clubs.addAll(((ClubRecommendList) dataObject.getData()).getList());
			tabFragment.clubPanel.setVisibility(tabFragment.clubs.isEmpty() ? View.GONE : View.VISIBLE);
			tabFragment.clubAdapter.notifyDataSetChanged();
		} else if (tabFragment.clubs.isEmpty()) {
			tabFragment.clubPanel.setVisibility(View.GONE);
		}
		tabFragment.refreshEmptyState();
	}

	final RecommendFragment tabFragment;
}
