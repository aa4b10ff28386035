/*
 * Opens the article list for a tapped wiki topic, passing its id and name as the topic_id and
 * topic_name extras. When the network is unavailable it shows the network-unavailable toast
 * instead.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class WikiItemClickListener implements AdapterView.OnItemClickListener {
    WikiItemClickListener(WikiActivity activity) {
        this.activity = activity;
    }

    final WikiActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, ArticleListActivity.class);
            // The adapter position indexes topicList directly, so position 0 reads
            // topicList.get(0).
            intent.putExtra("topic_id", activity.topicList.get(position).getTopic_id());
            intent.putExtra("topic_name", activity.topicList.get(position).getTopic_name());
            activity.startActivity(intent);
        } else {
            PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
        }
    }
}
