/*
 * Handles both trend-tag requests for TrendTagsActivity. Code 7010 fills the grid with all
 * available tags, and code 7011 reports the result of the edit sent by TrendTagSubmitListener.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.beans.TrendTags;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class TrendTagsResponseHandler extends HttpCallback {
    TrendTagsResponseHandler(TrendTagsActivity activity) {
        this.activity = activity;
    }
    final TrendTagsActivity activity;

    @Override
    public void onResponse(HttpResponse2 response) {
        // The loading view is hidden for every response before the code is checked, including for
        // unknown codes.
        activity.hideLoading();
        switch (response.requestCode) {
        case 7010:
            // A failed or empty 7010 response leaves allTags and the grid as they were.
            if (response.result != null && ((DataObject) response.result).isOk()) {
                activity.allTags.clear();
                DataObject d = (DataObject) response.result;
                activity.allTags.addAll(((TrendTags) d.getData()).getTrend());
                activity.adapter.notifyDataSetChanged();
            }
            break;
        case 7011:
            if (response.result != null && ((DataObject) response.result).isOk()) {
                activity.showToast("设置成功");
                activity.finish();
                // The trend_tag_changed broadcast is what UserIndexBroadcastReceiver reacts to by
                // calling subscribeUserData.
                LocalBroadcastHelper.send(activity, "com.soltebex.xiawan.game.trend_tag_changed");
            } else {
                activity.showToast("设置失败");
            }
            break;
        }
    }
}
