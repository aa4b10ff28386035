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
    public final void onResponse(HttpResponse2 paramHttpResponse2) {
        // Only responses to request 400113 are handled; any other request id is ignored entirely.
        if (paramHttpResponse2.requestCode == 400113) {
            if (paramHttpResponse2.result != null) {
                DataObject localDataObject = (DataObject) paramHttpResponse2.result;
                if ((localDataObject.isOk()) && (localDataObject.getData() != null)) {
                    // The stored user's id, verify, password, last login time and both tag lists
                    // are copied onto the fetched bean before it replaces the stored user, so
                    // those fields survive the refresh.
                    UserBean localUserBean = this.host.app.accountManager.getUser();
                    UserBean refreshI = (UserBean) localDataObject.getData();
                    refreshI.setId(localUserBean.getId());
                    refreshI.setVerify(localUserBean.getVerify());
                    refreshI.setUser_pass(localUserBean.getUser_pass());
                    refreshI.setLast_login_time(localUserBean.getLast_login_time());
                    refreshI.setInterest_list(localUserBean.getInterest_list());
                    refreshI.setTrend_list(localUserBean.getTrend_list());
                    this.host.app.accountManager.saveUser(refreshI);
                }
            }
            // The view updates run even when the fetch failed or returned nothing, but only while
            // the fragment is attached to an activity.
            if (this.host.getActivity() != null) {
                LocalBroadcastHelper.send(this.host.attachedActivity, "com.soltebex.xiawan.game.edit_user_info");
                this.host.updateAuthButton();
            }
        }
    }
}
