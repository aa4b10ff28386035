/*
 * Opens the detail screen for a tapped row of the article list, taking the article from the
 * activity's articles list at the tapped position.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.util.AppUtil;

final class ArticleListItemClickListener implements AdapterView.OnItemClickListener {

    ArticleListItemClickListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    final ArticleListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> pparent, View view, int position, long id) {
        // The adapter position indexes articles directly, so row 0 opens articles.get(0).
        AppUtil.openArticleDetail(activity, activity.articles.get(position));
    }
}
