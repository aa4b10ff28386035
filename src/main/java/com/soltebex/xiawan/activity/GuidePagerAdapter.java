/*
 * Feeds the guide pages to a ViewPager, one full-screen, center-cropped image for each entry of
 * guidePageImages. Views are built lazily and cached in the activity's pageViews list. A page that
 * is destroyed and shown again reuses its ImageView.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class GuidePagerAdapter extends PagerAdapter {
    final GuidePageActivity activity;

    GuidePagerAdapter(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        if (view == object)
            return true;
        return false;
    }

    @Override
    public final int getCount() {
        return GuidePageActivity.guidePageImages.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The cache is indexed by position and grows by appending. A new view lands at the right
        // index only when position equals the current list size.
        if (this.activity.pageViews.size() <= position) {
            ImageView imageView = new ImageView(this.activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GuidePageActivity.guidePageImages[position]);
            this.activity.pageViews.add(imageView);
        }
        container.addView((View) this.activity.pageViews.get(position));
        return this.activity.pageViews.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
            Object object) {
        // Views are only detached here and stay in pageViews, ready for the next instantiateItem
        // at that position.
        if (this.activity.pageViews.size() > position)
            container.removeView((View) this.activity.pageViews
                    .get(position));
    }
}
