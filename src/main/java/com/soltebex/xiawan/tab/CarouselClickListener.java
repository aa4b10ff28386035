/*
 * Handles a tap on one carousel banner by acting on that banner's module value, using the
 * recommend fragment's activity as the context for the screen it opens.
 */
package com.soltebex.xiawan.tab;

import android.content.Context;
import android.view.View;

import com.soltebex.xiawan.beans.GameCarousel;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;

final class CarouselClickListener implements View.OnClickListener {

	CarouselClickListener(RecommendFragment fragment, GameCarousel gc) {
		tabFragment = fragment;
		carousel = gc;
	}

	@Override
	public final void onClick(View v) {
		int module = carousel.getModule();
		// Only modules 1 and 3 do anything; every other value falls to default and the tap is
		// ignored, so a new banner type needs its own case here.
		switch (module) {
			case 1: { // 内部浏览器打开链接
				String url = carousel.getLink();
				AppUtil.openInnerBrowser(url, tabFragment.activity);
				break;
			}
			case 3: { // 打开比赛详情
				GameUtils.openGameDetail((Context) tabFragment.activity, carousel.getModule_id());
				break;
			}
			default:
				break;
		}
	}

	final RecommendFragment tabFragment;
	final GameCarousel carousel;
}
