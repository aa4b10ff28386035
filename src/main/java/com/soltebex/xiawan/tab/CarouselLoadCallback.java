/*
 * Applies the carousel reply to the recommend fragment. It replaces and sorts the carousel list,
 * rebuilds the banner pages, moves the dot indicator and starts auto-scroll, then refreshes the
 * fragment's empty state.
 */
package com.soltebex.xiawan.tab;

import android.view.View;

import com.soltebex.xiawan.beans.GameCarouselList;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

import java.util.Collections;

final class CarouselLoadCallback extends HttpCallback {

	CarouselLoadCallback(RecommendFragment fragment) {
		tabFragment = fragment;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
		// Reported before any result check, so it runs whether or not the reply is usable.
		tabFragment.onRequestFinished();
		// If the reply fails, carousels that were shown before stay on screen; the banner hides
		// only when none were ever loaded.
		if (null != response && ((DataObject) response.result).isOk()) {
			DataObject dataObject = (DataObject) response.result;
			tabFragment.carousels.clear();
			tabFragment.carousels.addAll(((GameCarouselList) dataObject.getData()).getList());
			tabFragment.bannerLayout.setVisibility(tabFragment.carousels.isEmpty() ? View.GONE : View.VISIBLE);
			if (!tabFragment.carousels.isEmpty()) {
				Collections.sort(tabFragment.carousels);
				// 滚动显示图片
				tabFragment.createCarouselFrame();
				// The page list is rebuilt with two frames from getCarouselFrame, and the dot
				// index wraps the pager position by the carousel count. For example, item 7 with 3
				// carousels gives dot 1.
				tabFragment.carouselPages.clear();
				tabFragment.carouselPages.add(tabFragment.getCarouselFrame());
				tabFragment.carouselPages.add(tabFragment.getCarouselFrame());
				tabFragment.bannerAdapter.notifyDataSetChanged();
				tabFragment.updateBannerDot(
						tabFragment.bannerPager.getCurrentItem() % tabFragment.carousels.size());
				// Auto-scroll is scheduled only when there is more than one carousel, as message 1
				// delivered after 5000 ms.
				if (tabFragment.carousels.size() > 1) {
					tabFragment.bannerHandler.sendEmptyMessageDelayed(1, 5 * 1000);
				}
			}
		} else if (tabFragment.carousels.isEmpty()) {
			tabFragment.bannerLayout.setVisibility(View.GONE);
		}
		tabFragment.refreshEmptyState();
	}

	final RecommendFragment tabFragment;
}
