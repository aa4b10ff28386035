package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

import java.util.Collection;
import java.util.List;

/**
 * Appends one page of clubs to the creator list and advances the page counter.
 */
final class CreatorListCallback extends HttpCallback {
    final SelectCreatorActivity activity;

    CreatorListCallback(SelectCreatorActivity selectcreatoractivity) {
        activity = selectcreatoractivity;
    }

    @Override
    public final void onResponse(HttpResponse2 httpresponse2) {
        // Only request code 8002 is handled. Any other code returns before hasMore is touched.
        switch (httpresponse2.requestCode) {
            default:
                return;
            case 8002:
                break;
        }
        // The latch reopens even when the response carries no data, so the page can be requested
        // again.
        activity.hasMore = true;
        if (httpresponse2.result != null) {
            DataObject dataobject = (DataObject) httpresponse2.result;
            if (dataobject.isOk() && dataobject.getData() != null) {
                // A short page means the end, so load-more is switched off. For example, pageSize
                // 10 with 7 items returned.
                if (((List) dataobject.getData()).isEmpty() || ((List) dataobject.getData()).size() < activity.pageSize) {
                    activity.creatorList.setLoadMoreEnabled(false);
                }
                activity.clubs.addAll((Collection<MyClubBean>) dataobject.getData());
                for (Object myClubBean : (List) dataobject.getData())
                    activity.data.add(SelectCreatorActivity.createItemMap(activity, (MyClubBean) myClubBean));

                activity.creatorAdapter.notifyDataSetChanged();
                activity.page = activity.page + 1;
            }
        }
    }
}
