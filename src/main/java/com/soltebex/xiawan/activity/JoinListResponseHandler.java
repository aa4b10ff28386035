package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameAdmin;
import com.soltebex.xiawan.beans.GameMemberListInfo;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

/**
 * Fills the join list and its title count from response 303.
 */
final class JoinListResponseHandler extends HttpCallback {
    final JoinListActivity activity;

    JoinListResponseHandler(JoinListActivity paramJoinListActivity) {
        this.activity = paramJoinListActivity;
    }

    @Override
    public final void onResponse(HttpResponse2 paramHttpResponse2) {
        switch (paramHttpResponse2.requestCode) {
        default:
            break;
        case 303:
            // A missing or failed body shows load error 2 instead of the list.
            if ((paramHttpResponse2.result == null)
                    || (!((DataObject) paramHttpResponse2.result).isOk())) {
                this.activity.setLoadingState(2);
            } else {
                this.activity.hideLoading();
                DataObject localObject = (DataObject) paramHttpResponse2.result;
                GameMemberListInfo localGameMemberListInfo = (GameMemberListInfo) localObject
                        .getData();
                // Members are appended, so members already in the list are kept.
                this.activity.members.addAll(localGameMemberListInfo
                        .getMembers());
                int i = this.activity.members.size();
                // Only the first admin in the list is used.
                if ((localGameMemberListInfo.getAdmin() != null)
                        && (!localGameMemberListInfo.getAdmin().isEmpty())) {
                    this.activity.admin = (GameAdmin) localGameMemberListInfo
                            .getAdmin().get(0);
                    JoinListActivity.showGameAdmin(this.activity);
                    // The admin counts toward the title: 12 members plus an admin gives "(13)".
                    if (this.activity.admin != null)
                        i++;
                }
                this.activity.setTitleText(this.activity.getResources()
                        .getString(R.string.join_person) + "(" + i + ")");
                this.activity.memberAdapter.setItems(this.activity.members);
            }
            break;
        }
    }

}
