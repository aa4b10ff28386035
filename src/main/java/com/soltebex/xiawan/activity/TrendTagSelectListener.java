/*
 * Toggles one tag in the activity's initialTags selection when its grid cell is tapped, and
 * mirrors the state in the view's selected flag.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.TagBean;

final class TrendTagSelectListener implements View.OnClickListener {
    TrendTagSelectListener(TrendTagsActivity.TagGridAdapter holder, TagBean tag){
        this.holder = holder;
        this.tag = tag;
    }
    final TrendTagsActivity.TagGridAdapter holder;
    final TagBean tag;
    @Override
    public void onClick(View v) {
        if (holder.activity.initialTags.contains(tag)) {
            holder.activity.initialTags.remove(tag);
            v.setSelected(false);
        } else {
            // At most three tags may be selected. With three already chosen, tapping a fourth
            // shows a toast and changes nothing, while tapping a chosen tag still removes it.
            if (holder.activity.initialTags.size() >= 3) {
                holder.activity.showToast("最多选择3个动态标签");
            } else {
                holder.activity.initialTags.add(tag);
                v.setSelected(true);
            }
        }
    }
}
