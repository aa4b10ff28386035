/*
 * Keeps the reply target row visible when the keyboard shifts the list. It reads the row's
 * on-screen top, the row height, the screen height and the input panel height, then smooth-scrolls
 * the activity's list over 400 ms.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

final class GameShowKeyboardScrollListener implements FanrRefreshListView.OnKeyboardShiftListener {
    final GameShowActivity activity;

    GameShowKeyboardScrollListener(GameShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShift(int before, int after) {
        if (this.activity.replyItemView != null) {
            int[] location = new int[2];
            this.activity.replyItemView.getLocationOnScreen(location);
            int itemHeight = this.activity.replyItemView.getMeasuredHeight();
            int screenHeight = DensityUtils.getScreenSize(this.activity).y;
            int panelHeight = this.activity.commentInputPanel.getMeasuredHeight();
            // Scroll the list so the reply item stays visible above the input panel
            if (after > before) {
                // Space below the row is screenHeight - top - itemHeight; e.g. screen 1920, top
                // 1200, height 200 gives 520, so a 100 px panel and a 600 px rise scroll 100 + 600
                // - 520 = 180 px.
                int scrollDistance = panelHeight + (after - before) - (screenHeight - location[1] - itemHeight);
                this.activity.listView.smoothScrollBy(scrollDistance, 400);
            } else {
                // When after is not larger than before, the list scrolls by the space below the
                // row minus the panel height; with the numbers above that is 520 - 100 = 420 px.
                this.activity.listView.smoothScrollBy(screenHeight - location[1] - itemHeight
                        - panelHeight, 400);
            }
            // The flag is set only after a scroll; nothing happens while replyItemView is null.
            this.activity.pendingSend = true;
        }
    }
}
