/*
 * HTTP callback for the explore channel list. A reply with request code 9001 whose result is ok
 * replaces the fragment's channels and redraws them. A missing or failed result hides the channel
 * container. Replies with any other request code are ignored.
 */
package com.soltebex.xiawan.tab;

import android.view.View;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

import java.util.Collection;

final class ExploreDataHandler extends HttpCallback {

    final ExploreFragment fragment;
    ExploreDataHandler(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
            case 9001:
                if (response.result != null && ((DataObject) response.result).isOk()) {
                    DataObject dataObject = (DataObject) response.result;
                    // Clearing before addAll replaces the list rather than appending, so a
                    // repeated request cannot duplicate channels.
                    fragment.channels.clear();
                    fragment.channels.addAll((Collection) dataObject.getData());
                    ExploreFragment.showChannels(fragment);
                } else {
                    fragment.channelContainer.setVisibility(View.GONE);
                }
                break;
        }
    }
}
