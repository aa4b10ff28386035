/*
 * Handles the server reply to deleting a club. On success, the club is removed from the activity's
 * list and the adapter is refreshed, and the empty view is shown if no clubs remain. Otherwise a
 * toast appears, with a separate message for status 30014.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class DeleteClubCallback extends HttpCallback {
    final DeleteClubConfirmListener parent;

    DeleteClubCallback(DeleteClubConfirmListener parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(HttpResponse2 response) {
        if (response.result != null
                && ((DataObject<Void>) response.result).isOk()) {
            // List.remove matches by equals against the bean held by the confirm listener. If
            // nothing matches, the list is unchanged but the adapter is still refreshed.
            parent.adapter.activity.clubList.remove(parent.club);
            parent.adapter.activity.clubAdapter
                    .notifyDataSetChanged();
            if (parent.adapter.activity.clubList.isEmpty()) {
                parent.adapter.activity.showEmptyView();
            }
        } else if (response.result != null) {
            if (((DataObject<Void>) response.result)
                    .getStatus() == 30014) {
                parent.adapter.activity.showToast(
                        "\u53d1\u8d77\u8fc7\u6d3b\u52a8\u7684\u793e\u56e2\u4e0d\u80fd\u5220\u9664");
            } else {
                parent.adapter.activity.showToast(
                        "\u64cd\u4f5c\u5931\u8d25");
            }
        } else {
            // A null result gets the same generic failure toast as a non-OK status other than
            // 30014.
            parent.adapter.activity
                    .showToast("\u64cd\u4f5c\u5931\u8d25");
        }
    }
}
