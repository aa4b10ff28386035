package com.soltebex.xiawan.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide pages are image views built on first request and kept in pageViews for reuse.
 */
final class GuidePagerAdapter extends PagerAdapter {
    final GuidePageActivity activity;

    GuidePagerAdapter(GuidePageActivity paramGuidePageActivity) {
        this.activity = paramGuidePageActivity;
    }

    @Override
    public final boolean isViewFromObject(View paramView, Object paramObject) {
        // The page object handed out is the view itself, so identity is the whole test.
        if (paramView == paramObject)
            return true;
        return false;
    }

    @Override
    public final int getCount() {
        return GuidePageActivity.guidePageImages.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        // Views are appended, so list index equals page position only if positions are first asked
        // for in order 0, 1, 2 and so on.
        if (this.activity.pageViews.size() <= paramInt) {
            ImageView localImageView = new ImageView(this.activity);
            // -1 is MATCH_PARENT for both width and height.
            ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            localImageView.setImageResource(GuidePageActivity.guidePageImages[paramInt]);
            this.activity.pageViews.add(localImageView);
        }
        paramViewGroup.addView((View) this.activity.pageViews.get(paramInt));
        return this.activity.pageViews.get(paramInt);
    }

    @Override
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt,
            Object paramObject) {
        // The view is taken out of the pager but stays cached, so coming back to the page reuses
        // it.
        if (this.activity.pageViews.size() > paramInt)
            paramViewGroup.removeView((View) this.activity.pageViews
                    .get(paramInt));
    }
}
