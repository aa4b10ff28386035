/*
 * Wiki click handler. With a network available, it resets the explore wiki red-dot value to 0,
 * hides the new tip and starts WikiActivity from activity6. Without one, it shows the network
 * toast only.
 */
package com.soltebex.xiawan.tab;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.WikiActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class WikiClickListener implements View.OnClickListener {

    final ExploreFragment fragment;
    WikiClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtil.isNetworkAvailable(fragment.activity)) {
            // Resetting the stored value and hiding the tip together keeps the badge and its value
            // in step.
            fragment.app.redDotManager.setValue("KEY_EXPLORE_WIKI_NEW", 0);
            fragment.wikiNewTip.setVisibility(View.GONE);
            Intent intent = new Intent(fragment.activity6, WikiActivity.class);
            fragment.activity6.startActivity(intent);
        } else {
            PoastToast.createToast(fragment.activity, R.string.toast_network_unavailable).show();
        }
    }
}
