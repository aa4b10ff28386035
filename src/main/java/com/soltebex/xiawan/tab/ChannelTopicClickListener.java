/*
 * Topic click handler bound to a single ChannelBean. If AppUtil reports a network, it clears the
 * wiki red-dot value, hides the tip view and opens the article list with topic_id and topic_name
 * extras. Otherwise it shows the network-unavailable toast.
 */
package com.soltebex.xiawan.tab;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.ArticleListActivity;
import com.soltebex.xiawan.beans.ChannelBean;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class ChannelTopicClickListener implements View.OnClickListener {

    final ExploreFragment fragment;
    final ChannelBean channel;

    ChannelTopicClickListener(ExploreFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        // The badge reset and the navigation happen together or not at all, depending only on this
        // check.
        if (AppUtil.isNetworkAvailable(fragment.activity)) {
            fragment.app.redDotManager.setValue("KEY_EXPLORE_WIKI_NEW", 0);
            fragment.wikiNewTip.setVisibility(View.GONE);
            Intent intent = new Intent(fragment.activity, ArticleListActivity.class);
            // Extras are read from the channel when clicked, so they reflect the bean's current
            // getters.
            intent.putExtra("topic_id", channel.getTopic_id());
            intent.putExtra("topic_name", channel.getTopic_name());
            fragment.startActivity(intent);
        } else {
            PoastToast.createToast(fragment.activity, R.string.toast_network_unavailable).show();
        }
    }
}
