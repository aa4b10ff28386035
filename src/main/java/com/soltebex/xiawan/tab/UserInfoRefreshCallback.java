/*
 * Merges a freshly fetched user profile into the stored account and then tells the rest of the app
 * that user info changed. Fields the fetched object does not carry reliably are copied over from
 * the stored user before it replaces the stored one.
 */
package com.soltebex.xiawan.tab;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class UserInfoRefreshCallback extends HttpCallback {
    final MyIndexFragment host;

    UserInfoRefreshCallback(MyIndexFragment host) {
        this.host = host;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        // Only request 400113 is handled. Other codes are ignored.
        if (response.requestCode == 400113) {
            if (response.result != null) {
                DataObject dataObject = (DataObject) response.result;
                if ((dataObject.isOk()) && (dataObject.getData() != null)) {
                    UserBean storedUser = this.host.app.accountManager.getUser();
                    UserBean fetchedUser = (UserBean) dataObject.getData();
                    // The stored user must be non-null here. Id, verify, password, last login time
                    // and both tag lists are kept from it, and the other fields come from the
                    // fetched copy.
                    fetchedUser.setId(storedUser.getId());
                    fetchedUser.setVerify(storedUser.getVerify());
                    fetchedUser.setUser_pass(storedUser.getUser_pass());
                    fetchedUser.setLast_login_time(storedUser.getLast_login_time());
                    fetchedUser.setInterest_list(storedUser.getInterest_list());
                    fetchedUser.setTrend_list(storedUser.getTrend_list());
                    this.host.app.accountManager.saveUser(fetchedUser);
                }
            }
            // The broadcast and the auth-button refresh run even when the fetch failed. They are
            // skipped only when the fragment is no longer attached to an activity.
            if (this.host.getActivity() != null) {
                LocalBroadcastHelper.send(this.host.attachedActivity, "com.soltebex.xiawan.game.edit_user_info");
                this.host.updateAuthButton();
            }
        }
    }
}
