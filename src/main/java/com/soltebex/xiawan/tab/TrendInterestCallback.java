/*
 * Handles the responses that return the user's trend tags (request 7013) and interest tags
 * (request 7014). A successful result is shown on the host "my" page, then copied onto the account
 * manager's in-memory user and written to AppCache so the stored profile matches. A null result, a
 * result that is not OK, or any other request code changes nothing.
 */
package com.soltebex.xiawan.tab;

import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.manager.AccountManager;

import java.util.ArrayList;

final class TrendInterestCallback extends HttpCallback {
    final MyIndexFragment host;

    TrendInterestCallback(MyIndexFragment host) {
        this.host = host;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
            case 7013:
                if (response.result != null &&
                        ((DataObject) response.result).isOk()) {
                    // The data is used as a raw ArrayList. Its element type comes from whatever
                    // type the request was parsed with.
                    ArrayList trendTags = (ArrayList) ((DataObject) response.result).getData();
                    this.host.showTrendTags(trendTags);
                    AccountManager accountManager = host.app.accountManager;
                    // The tags are still displayed when no user is held, but nothing is saved.
                    if (accountManager.user != null) {
                        accountManager.user.setTrend_list(trendTags);
                        AppCache.getInstance(accountManager.context).saveUser(accountManager.user);
                    }
                }
                break;
            case 7014:
                if (response.result != null &&
                        ((DataObject) response.result).isOk()) {
                    // The interest case mirrors the trend case but writes to the interest list.
                    ArrayList interestTags = (ArrayList) ((DataObject) response.result).getData();
                    this.host.showInterestTags(interestTags);
                    AccountManager accountManager = host.app.accountManager;
                    if (accountManager.user != null) {
                        accountManager.user.setInterest_list(interestTags);
                        AppCache.getInstance(accountManager.context).saveUser(accountManager.user);
                    }
                }
                break;
            default:
                break;
        }
    }
}
