/*
 * Handles the server reply to quitting a club, in the same way as the delete reply. Success
 * removes the club from the list, refreshes the adapter, and shows the empty view if no clubs
 * remain. Failures show a toast, with a separate message for status 30017.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class QuitClubCallback extends HttpCallback {
    final QuitClubConfirmListener parent;

    QuitClubCallback(QuitClubConfirmListener parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(HttpResponse2 response) {
        if (response.result != null
                && ((DataObject<Void>) response.result).isOk()) {
            parent.adapter.activity.clubList.remove(parent.club);
            parent.adapter.activity.clubAdapter.notifyDataSetChanged();
            if (parent.adapter.activity.clubList.isEmpty()) {
                parent.adapter.activity.showEmptyView();
            }
        } else if (response.result != null) {
            if (((DataObject<Void>) response.result).getStatus() == 30017) {
                parent.adapter.activity
                        .showToast("您已退出该社团");
            } else {
                parent.adapter.activity
                        .showToast("操作失败");
            }
        } else {
            // A null result gets the same failure toast as a non-OK status other than 30017.
            parent.adapter.activity.showToast("操作失败");
        }
    }
}
