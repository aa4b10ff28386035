/*
 * Item click handler for recommended clubs. The clicked position indexes the fragment's clubs list
 * directly, and that ClubRecommend is opened as a club home page through AppUtil.
 */
package com.soltebex.xiawan.tab;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.beans.ClubRecommend;
import com.soltebex.xiawan.util.AppUtil;

final class ClubRecommendItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment fragment;
    ClubRecommendItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtil.openClubHome(fragment.activity, (ClubRecommend) fragment.clubs.get(position));
    }
}
