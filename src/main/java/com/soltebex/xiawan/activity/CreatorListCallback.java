/*
 * Appends one page of clubs from a list reply to SelectCreatorActivity and advances its page
 * counter. It pairs with LoadMoreListener, which clears hasMore when it requests a page; this
 * callback sets the flag again so the next load-more can run.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

import java.util.Collection;
import java.util.List;

final class CreatorListCallback extends HttpCallback {
    final SelectCreatorActivity activity;

    CreatorListCallback(SelectCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        // Only replies with request code 8002 are handled; any other code returns without touching
        // hasMore.
        switch (response.requestCode) {
            default:
                return;
            case 8002:
                break;
        }
        // hasMore is restored even when the reply is null or failed, so a later load-more can
        // retry.
        activity.hasMore = true;
        if (response.result != null) {
            DataObject dataObject = (DataObject) response.result;
            if (dataObject.isOk() && dataObject.getData() != null) {
                // A page shorter than pageSize counts as the last one. For example, with pageSize
                // 10 and 7 clubs returned, load-more is switched off.
                if (((List) dataObject.getData()).isEmpty() || ((List) dataObject.getData()).size() < activity.pageSize) {
                    activity.creatorList.setLoadMoreEnabled(false);
                }
                // clubs and data grow together, one map per club, which keeps them index-aligned
                // for ClubItemClickListener and ClubCodeCheckCallback.
                activity.clubs.addAll((Collection<MyClubBean>) dataObject.getData());
                for (Object myClubBean : (List) dataObject.getData())
                    activity.data.add(SelectCreatorActivity.createItemMap(activity, (MyClubBean) myClubBean));

                activity.creatorAdapter.notifyDataSetChanged();
                // page only advances after a successful reply that carries data.
                activity.page = activity.page + 1;
            }
        }
    }
}
