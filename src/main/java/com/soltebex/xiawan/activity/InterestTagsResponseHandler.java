/*
 * Handles the interest tag screen's two HTTP results, picked by request code. Code 7009 refills
 * the full tag list and refreshes the grid. Code 7012 answers the modify request sent by
 * InterestTagsSaveClickListener; on success it closes the screen and broadcasts the
 * interest_tag_changed action.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.beans.InterestTags;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class InterestTagsResponseHandler extends HttpCallback {
    final InterestTagsActivity activity;

    InterestTagsResponseHandler(InterestTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        // Loading is hidden before the code is checked, so it ends for every response, including
        // unknown codes.
        this.activity.hideLoading();
        switch (response.requestCode) {
        default:
            break;
        case 7009:
            if ((response.result != null)
                    && (((DataObject) response.result).isOk())) {
                // The list is cleared only on a good result, so a failed reload keeps the tags
                // already shown.
                this.activity.allTags.clear();
                DataObject dataObject = (DataObject) response.result;
                InterestTags interestTags = (InterestTags) dataObject.getData();
                this.activity.allTags.addAll(interestTags.getInterest());
                this.activity.tagAdapter.notifyDataSetChanged();
            }
            break;

        case 7012:
            if ((response.result != null)
                    && (((DataObject) response.result).isOk())) {
                this.activity.showToast("\u8bbe\u7f6e\u6210\u529f");
                this.activity.finish();
                LocalBroadcastHelper
                        .send(this.activity,
                                "com.soltebex.xiawan.game.interest_tag_changed");
            } else {
                // A null or failed 7012 result shows a toast and leaves the screen open so the
                // user can try again.
                this.activity.showToast("\u8bbe\u7f6e\u5931\u8d25");
            }
            break;
        }
    }
}
