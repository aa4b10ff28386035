package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

/**
 * Keeps the item being replied to in sight while the soft keyboard opens or closes.
 */
final class GameShowKeyboardScrollListener implements FanrRefreshListView.OnKeyboardShiftListener {
    final GameShowActivity activity;

    GameShowKeyboardScrollListener(GameShowActivity paramGameShowActivity) {
        this.activity = paramGameShowActivity;
    }

    @Override
    public final void onKeyboardShift(int before, int after) {
        // Without a reply item nothing is scrolled and pendingSend stays as it was.
        if (this.activity.replyItemView != null) {
            int[] arrayOfInt = new int[2];
            this.activity.replyItemView.getLocationOnScreen(arrayOfInt);
            int i = this.activity.replyItemView.getMeasuredHeight();
            int j = DensityUtils.getScreenSize(this.activity).y;
            int k = this.activity.commentInputPanel.getMeasuredHeight();
            // Scroll the list so the reply item stays visible above the input panel
            if (after > before) {
                // Scroll = panel height + keyboard growth - space below the item. Screen 1920,
                // item top 1200, height 200 gives 520 below; panel 100 and growth 700 give 280.
                int m = k + (after - before) - (j - arrayOfInt[1] - i);
                this.activity.listView.smoothScrollBy(m, 400);
            } else {
                this.activity.listView.smoothScrollBy(j - arrayOfInt[1] - i
                        - k, 400);
            }
            this.activity.pendingSend = true;
        }
    }
}
