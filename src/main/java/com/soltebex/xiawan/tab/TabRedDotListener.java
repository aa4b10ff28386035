/*
 * Red-dot listener for the main activity's last tab. The dot image is found inside the tab
 * layout's last child on each callback.
 */
package com.soltebex.xiawan.tab;

import android.view.View;
import android.widget.ImageView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.manager.RedDotManager;

final class TabRedDotListener implements RedDotManager.RedDotListener {

    final MainActivity activity;

    TabRedDotListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountChanged(int newCount) {
        ImageView imageView = (ImageView) (activity.tabLayout.getChildAt(activity.tabLayout.getChildCount() - 1))
                .findViewById(R.id.tab_red_dot);
        // The dot shows only when a user is logged in, the last tab is not selected and the count
        // is positive. For example, count 3 on another tab shows it, while count 3 on the last tab
        // or count 0 hides it.
        if (activity.app.accountManager.isLoggedIn()) {
            if (activity.tabLayout.getSelectedIndex() != activity.tabLayout.getLastIndex()) {
                imageView.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing hides the dot regardless of login state or the selected tab.
     */
    @Override
    public final void onCleared() {
        ImageView imageView = (ImageView) (activity.tabLayout.getChildAt(activity.tabLayout.getChildCount() - 1))
                .findViewById(R.id.tab_red_dot);
        imageView.setVisibility(View.GONE);
    }
}
