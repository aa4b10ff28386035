/*
 * Toggles one tag in the interest tag grid. A tap on a tag already in the activity's initialTags
 * removes it and deselects the view; otherwise the tag is added and selected, as long as fewer
 * than nine are chosen.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.TagBean;

final class InterestTagClickListener implements View.OnClickListener {
    final InterestTagsActivity.TagGridAdapter adapter;
    final TagBean tag;

    InterestTagClickListener(InterestTagsActivity.TagGridAdapter adapter, TagBean tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.activity.initialTags.contains(this.tag)) {
            this.adapter.activity.initialTags.remove(this.tag);
            view.setSelected(false);
        } else if (this.adapter.activity.initialTags.size() >= 9) {
            // With nine tags already chosen, a tap on an unchosen tag only shows a toast and
            // leaves the choice unchanged.
            this.adapter.activity.showToast("\u6700\u591a\u9009\u62e99\u4e2a\u5174\u8da3\u6807\u7b7e");
        } else {
            this.adapter.activity.initialTags.add(this.tag);
            view.setSelected(true);
        }

    }

}
